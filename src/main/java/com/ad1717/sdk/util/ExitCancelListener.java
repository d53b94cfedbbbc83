/*
 * Handles back-press cancellation of the exit dialog: it clears all held dialogs and, for a
 * logged-in user, shows the floating icon again and reports onError to the caller's listener.
 */
package com.ad1717.sdk.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.listener.OnExitListener;
import com.ad1717.sdk.ui.FloatView;

/**
 * 退出对话框关闭监听
 */
final class ExitCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final OnExitListener listener;

    ExitCancelListener(Context context, OnExitListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //取消退出
        DialogUtil.recycle();
        if (LoginSession.getInstance().isLoggedIn()) {
            FloatView.getInstance(context).showFloat();
            listener.onError();
        }

    }
}
