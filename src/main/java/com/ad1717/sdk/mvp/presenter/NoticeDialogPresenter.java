/*
 * Builds and shows centred popups over an activity: a notice with a title, date and HTML body, and
 * an install prompt whose OK and cancel buttons run listeners passed in by the caller. Each create
 * method inflates a new layout and replaces mPopWindow and mLayoutView; show then centres that
 * popup, and dismiss or cancel closes it. Only the notice dims the host window to 0.7 alpha, and
 * its dismiss listener restores 1.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ad1717.sdk.mvp.Iface.INoticeDialogPresenter;
import com.ad1717.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示公告对话框
 */
public class NoticeDialogPresenter implements INoticeDialogPresenter {

    /**
     * The current popup; it is null before any create call and after cancel, and show and dismiss
     * need a create method to run again before they can use it.
     */
    PopupWindow mPopWindow;
    /**
     * The host activity window whose alpha the notice lowers and its dismiss listener restores, so
     * mContext must be an Activity.
     */
    Window mWindow;
    private View mLayoutView;

    public void createNotice(Context mContext, String mTitle, String mContent, String mDate) {
        mLayoutView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "ad1717_layout_dialog_notice"), null);

        TextView title = (TextView) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_notice_tv_title"));
        TextView date = (TextView) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_notice_tv_date"));
        WebView content = (WebView) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_notice_tv_content"));

        ImageButton close = (ImageButton) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_notice_ibtn_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        title.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // mDate is read as whole seconds since the epoch and multiplied by 1000 to get
        // milliseconds, e.g. "86400" gives 86400000. It must be numeric, or Long.valueOf throws;
        // an empty value leaves the date blank.
        date.setText(TextUtils.isEmpty(mDate) ? "" : format.format(new Date(Long.valueOf(mDate) * 1000)));

        content.setHorizontalScrollBarEnabled(false);//水平不显示
        content.setVerticalScrollBarEnabled(false); //垂直不显示
        // With a null base URL and history URL, mContent is rendered as UTF-8 HTML.
        content.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);

        mPopWindow = new PopupWindow(mLayoutView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set along with setOutsideTouchable so that a touch outside the
        // popup closes it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        // When the activity window is not active, its type becomes an overlay:
        // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_SYSTEM_ALERT before that.
        if (!mWindow.isActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        // The window is dimmed here at creation time, not in show, so it stays dimmed until the
        // popup is dismissed.
        mLayoutParams.alpha = 0.7f;
        mWindow.setAttributes(mLayoutParams);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = 1f;
                mWindow.setAttributes(lp);
            }
        });
    }

    /**
     * Unlike createNotice, this leaves the window alpha as it is. The two buttons only run the
     * passed listeners and do not close the popup themselves; only a touch outside does.
     */
    public void createInstallTip(Context mContext, String mContent, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        mLayoutView = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "ad1717_layout_dialog_install"), null);

        TextView title = (TextView) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_install_tv_title"));

        title.setText(TextUtils.isEmpty(mContent) ? "" : mContent);
        Button okInstall = (Button) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_install_btn_install"));
        Button cancelInstall = (Button) mLayoutView.findViewById(MResource.getIdByName(mContext, "id", "leyou_id_install_btn_cancle_installtip"));
        okInstall.setOnClickListener(okListener);
        cancelInstall.setOnClickListener(cancelListener);
        mPopWindow = new PopupWindow(mLayoutView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Unlike dismiss, this checks for null and then drops the popup, so calling it again does
     * nothing.
     */
    public void cancel() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * Centres the most recently created popup with no offset.
     */
    public void show() {
        mPopWindow.showAtLocation(mLayoutView, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }
}
