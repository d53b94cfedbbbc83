/*
 * Keeps the SDK's exit dialog and loading dialog in static fields so any caller can show or tear
 * them down. recycle dismisses every held dialog and nulls it, and the exit buttons are left
 * package-visible so ExitClickListener can match clicked views by id. The loading dialog is built
 * lazily with the first context given and reused until hideLoading or recycle drops it.
 */
package com.ad1717.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ad1717.sdk.listener.OnExitListener;

/**
 * Dialog
 */
public class DialogUtil {
    private static ImageButton ibtnLogout;
    private static Dialog logoutDialog;
    /**
     * Package-visible so ExitClickListener can compare the clicked view's id against it.
     */
    static ImageButton ibtnExit;
    private static Dialog exitDialog;
    private static TextView mProgressTip;
    static ImageButton ibtnClose;
    private static boolean mIsLogin = false;
    private static Dialog mProgressDialog;

    /**
     * The dialog cannot be cancelled by back press or outside touches, so only hideLoading or
     * recycle closes it.
     */
    private static void createProgressDialog(Context context) {
        mProgressDialog = new Dialog(context, MResource.getIdByName(context, "style", "leyou_style_customDialog"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "ad1717_fragment_progress_dialog"),
                null);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressTip = (TextView) view.findViewById(MResource.getIdByName(context, "id",
            "leyou_id_progress_tv_tip"));
        mProgressDialog.setContentView(view);
    }


    /**
     * 退出
     */
    public static void exitDialog(Context context, OnExitListener listener) {
        // A new dialog is inflated on every call and replaces the stored reference.
        exitDialog = new Dialog(context, MResource.getIdByName(context, "style", "ly_exitDialog"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(MResource.getIdByName(context, "layout", "ad1717_layout_dialog_exit"), null);
        ibtnClose = (ImageButton) view.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        ibtnExit = (ImageButton) view.findViewById(MResource.getIdByName(context, "id", "ibtn_exit"));
        ExitClickListener clickListener = new ExitClickListener(listener);
        ibtnClose.setOnClickListener(clickListener);
        ibtnExit.setOnClickListener(clickListener);
        // Back press cancels the dialog and runs ExitCancelListener, which can reshow the float
        // and report onError; outside touches are ignored.
        exitDialog.setCancelable(true);
        exitDialog.setOnCancelListener(new ExitCancelListener(context, listener));
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(view);
        //设置中间显示
        exitDialog.getWindow().setGravity(Gravity.CENTER);
        if (null != exitDialog && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Hide progress.
     */
    public static void hideLoading() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            // Nulling the field makes the next showLoading rebuild the dialog with that call's
            // context.
            mProgressDialog = null;
        }
    }

    /**
     * 回收.
     */
    public static void recycle() {
        // Used by both exit listeners, so whichever exit path runs leaves no dialog held.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog.cancel();
            logoutDialog = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
            exitDialog = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * Show progress.
     */
    public static void showLoading(Context context) {
        // Created only once; later calls reuse the dialog built with the first context.
        if (null == mProgressDialog) {
            createProgressDialog(context);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Show progress.
     */
    public static void showLoading(Context context, String msg) {
        if (null == mProgressDialog) {
            createProgressDialog(context);
        }
        // The tip text only changes when the dialog is not already showing, so a second call while
        // visible keeps the old message.
        if (!mProgressDialog.isShowing()) {
            mProgressTip.setText(msg);
            mProgressDialog.show();
        }
    }

}
