/*
 * Receives a notice's title, content and time. showNotice turns them into a notice dialog.
 */
package com.ad1717.sdk.listener;

// 公告回调
public interface OnNoticeListener {
    void onSuccess(String title, String content, String time);
}
