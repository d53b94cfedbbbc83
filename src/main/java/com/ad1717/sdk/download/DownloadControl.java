/*
 * Keeps one process-wide list of downloads and starts each as a FileDownloader task. Each file is
 * saved in the library's default directory under the bean's name. Each task gets a Relay listener
 * that copies the task's status and byte counts into its bean and then passes the event to
 * whatever listener the bean holds at that moment. A screen can therefore attach late and still
 * read current progress. Completion and error also report true or false to a single shared
 * callback. FileDownloader must be set up before start is called.
 */
package com.ad1717.sdk.download;

import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理 (FileDownloader, 须先 FileDownloader.setup(context))
 */
public class DownloadControl {
    private static final DownloadControl impl = new DownloadControl();
    /**
     * A do-nothing target returned when a bean has no listener, so each Relay event can be
     * forwarded without a null check.
     */
    private static final DownloaderListener NONE = new DownloaderListener();

    /**
     * Beans stay in start order until removed. Calling start twice with the same bean adds it
     * twice and overwrites its taskId.
     */
    private final List<DownloadBean> queue = new ArrayList<>();
    /**
     * One callback for all tasks, and setting it replaces the last one. It is told only success or
     * failure, not which task.
     */
    private OnInterfaceCalled onCompleteCallback;

    public static DownloadControl getImpl() {
        return impl;
    }

    /**
     * 下载目录: FileDownloader 的默认目录 (应用的外部缓存目录)
     */
    public String getLocalPath() {
        return FileDownloadUtils.getDefaultSaveRootPath();
    }

    /**
     * 下载完成时回调 true, 出错时回调 false
     */
    public void setOnCompleteCallback(OnInterfaceCalled onCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback;
    }

    public List<DownloadBean> getDownloadQueue() {
        return queue;
    }

    public void start(DownloadBean bean) {
        queue.add(bean);
        // The id returned by start is what remove later passes to pause. The task's tag is the
        // bean itself.
        bean.taskId = FileDownloader.getImpl().create(bean.url)
                .setPath(getLocalPath() + File.separator + bean.name)
                .setTag(bean)
                .setListener(new Relay(bean))
                .start();
    }

    public void remove(DownloadBean bean) {
        // The task is paused by the id saved in start, then the bean leaves the list. The bean
        // keeps its last status and byte counts.
        FileDownloader.getImpl().pause(bean.taskId);
        queue.remove(bean);
    }

    /**
     * 记下进度和状态, 再交给 bean 此刻的监听 (界面打开后才设置)
     */
    private class Relay extends DownloaderListener {
        private final DownloadBean bean;

        Relay(DownloadBean bean) {
            this.bean = bean;
        }

        /**
         * Uses the library's int byte counts, matching the int fields on DownloadBean.
         */
        private DownloaderListener update(BaseDownloadTask task) {
            bean.status = task.getStatus();
            bean.soFar = task.getSmallFileSoFarBytes();
            bean.total = task.getSmallFileTotalBytes();
            // bean.listener is read again at every event, so a listener set or cleared later takes
            // effect from the next event.
            return bean.listener != null ? bean.listener : NONE;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            update(task).pending(task, soFarBytes, totalBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            update(task).connected(task, etag, isContinue, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            update(task).progress(task, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            update(task).completed(task);
            // The shared callback runs after the bean's own listener has seen the completion.
            if (onCompleteCallback != null) {
                onCompleteCallback.onCall(true);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            update(task).paused(task, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            update(task).error(task, e);
            // Errors report false through the same callback that completion uses for true.
            if (onCompleteCallback != null) {
                onCompleteCallback.onCall(false);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            update(task).warn(task);
        }
    }
}
