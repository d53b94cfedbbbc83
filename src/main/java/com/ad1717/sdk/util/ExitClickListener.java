/*
 * Handles both exit-dialog buttons by id: close only clears the dialogs, while exit clears them,
 * calls onSuccess and then ends the process with System.exit(0), so onSuccess must finish its work
 * before returning.
 */
package com.ad1717.sdk.util;

import android.view.View;

import com.ad1717.sdk.listener.OnExitListener;

/**
 * 退出对话框按钮点击监听
 */
final class ExitClickListener implements View.OnClickListener {
    final OnExitListener listener;

    ExitClickListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (DialogUtil.ibtnClose != null && v.getId() == DialogUtil.ibtnClose.getId()) {
            //退出对话框
            DialogUtil.recycle();
        }

        if (DialogUtil.ibtnExit != null && v.getId() == DialogUtil.ibtnExit.getId()) {
            //退出
            DialogUtil.recycle();
            listener.onSuccess();
            System.exit(0);
        }
    }
}
