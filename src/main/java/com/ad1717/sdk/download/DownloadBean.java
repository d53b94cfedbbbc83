/*
 * The caller fills name, url and listener. DownloadControl writes taskId and the progress fields
 * as the task runs.
 */
package com.ad1717.sdk.download;

/**
 * 一个下载: 文件名、地址、界面的监听, 以及列表行显示的进度和状态
 */
public class DownloadBean {
    public String name;
    public String url;
    public DownloaderListener listener;

    public int taskId;
    public int soFar;
    public int total;
    public byte status;
}
