/*
 * One of the create methods builds a notice or an install prompt, then show and dismiss control
 * that dialog. showNotice calls createNotice, then show.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

// 公告、安装提示弹窗
public interface INoticeDialogPresenter {
    void createNotice(Context context, String title, String content, String date);

    void createInstallTip(Context context, String content, View.OnClickListener okListener, View.OnClickListener cancelListener);

    void show();

    void dismiss();
}
