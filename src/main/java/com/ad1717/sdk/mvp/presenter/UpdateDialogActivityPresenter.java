/*
 * Fills the download dialog's list with the queue held by DownloadControl and gives each queued
 * DownloadBean a listener that redraws that bean's row on download events. A row is found by the
 * task's tag through findViewWithTag, and its holder is read from a view tag keyed by the resource
 * id named layout_download_item, so the adapter must set both tags. onPCreate must run first,
 * because it stores the activity and the list view that every listener reads. On destroy the first
 * queued item is removed and the process exits.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ad1717.sdk.download.DownloadBean;
import com.ad1717.sdk.download.DownloadControl;
import com.ad1717.sdk.download.DownloadManagerAdapter;
import com.ad1717.sdk.download.DownloaderListener;
import com.ad1717.sdk.mvp.Iface.IUpdateDialogActivityPresenter;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.util.MResource;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

public class UpdateDialogActivityPresenter extends MvpPresenter implements IUpdateDialogActivityPresenter {


    /**
     * Values sent under INTENT_EXTRA_DOWNLOAD; UpdateSDKPresenter passes the SDK value when it
     * opens the dialog.
     */
    public static final int INTENT_EXTRA_DOWNLOAD_SDK = 90001;
    public static final int INTENT_EXTRA_DOWNLOAD_GAME = 90002;
    public static final String INTENT_EXTRA_DOWNLOAD = "extra_downloan_type";

    Activity mActivity;
    private DownloadManagerAdapter mAdapter;

    ListView mLvDownload;

    /**
     * Each listener captures its own bean, so a row is redrawn from that bean's state rather than
     * from the byte counts passed to the callback.
     */
    private DownloaderListener createFileDownloadListener(final DownloadBean bean) {
        return new DownloaderListener() {
            @Override
            public void warn(BaseDownloadTask task) {
                super.warn(task);
                Log.d("DownloadListener", "warn");
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                // findViewWithTag returns null when no attached row carries the task's tag, and
                // then only the log runs.
                final View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    // The holder is stored under a resource-id key, separate from the plain tag
                    // used for the lookup above.
                    final DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity, "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Log.d("DownloadListener", "paused");
                final View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    final DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(
                            MResource.getIdByName(mActivity, "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Log.d("DownloadListener", "error");
                final View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    final DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(
                            MResource.getIdByName(mActivity, "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);

                }
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Log.d("DownloadListener", "connected");
                final View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    final DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity, "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
                Log.d("DownloadListener", "progress");
            }

            @Override
            public void completed(final BaseDownloadTask task) {
                super.completed(task);
                Log.d("DownloadListener", "completed");
                final View view = mLvDownload.findViewWithTag(task.getTag());
                if (view != null) {
                    final DownloadManagerAdapter.DownloadViewHolder holder = (DownloadManagerAdapter.DownloadViewHolder) view.getTag(MResource.getIdByName(mActivity, "id", "layout_download_item"));
                    holder.updateControlViewForStatus(bean);
                }
            }


        };
    }


    private void prepareDownloadTask() {
        mLvDownload = mActivity.findViewById(MResource.getIdByName(mActivity, "id", "rv_download_manager"));
        List<DownloadBean> list = DownloadControl.getImpl().getDownloadQueue();
        // The adapter and listeners are set only for a non-empty queue; an empty queue leaves
        // mAdapter null, which onPDestroy checks.
        if (list.size() > 0) {

            mAdapter = new DownloadManagerAdapter();
            mAdapter.setDownloads(list);
            mAdapter.setType(true);
            mLvDownload.setAdapter(mAdapter);
            for (DownloadBean data : list) {
                // Each bean gets a new listener bound to this dialog's ListView, replacing
                // whatever listener it had before.
                data.listener = createFileDownloadListener(data);
            }
        }

        Log.d("prepareDownloadTask", "setFinishOnTouchOutside");
        // Touches outside the dialog window do not finish the activity.
        mActivity.setFinishOnTouchOutside(false);
    }


    @Override
    public void onPCreate(Activity activity, Bundle saveData) {
        this.mActivity = activity;
        prepareDownloadTask();
    }

    @Override
    public void onPDestroy() {
        // Only the first adapter item is removed from DownloadControl.
        if (mAdapter != null) {
            if (mAdapter.getItem(0) != null) {
                DownloadBean data = mAdapter.getItem(0);
                DownloadControl.getImpl().remove(data);
            }
        }
        // System.exit ends the whole process, not just this activity.
        System.exit(0);
    }

}
