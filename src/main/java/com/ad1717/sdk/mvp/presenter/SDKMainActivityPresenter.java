/*
 * Runs the SDK's main activity. On create, on Android 6.0 up to but not including 8.0, it asks for
 * overlay permission if needed and records the grant in FloatView.isOverlayGranted. It then opens
 * either the username login fragment or the auto-login fragment, and from Android 7.0 on it
 * requests phone-state permission. onActivityResult catches the return from the overlay settings
 * screen through request code 100, the same code onPCreate uses to start it.
 */
package com.ad1717.sdk.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.mvp.Iface.ISDKMainActivityPresenter;
import com.ad1717.sdk.ui.FloatView;

public class SDKMainActivityPresenter implements ISDKMainActivityPresenter {

    public final static String TAG_VIEW = "fragment";
    public static final int TAG_LOGIN = 10001; // 登录视图
    private Activity mActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 100 matches the one used in onPCreate. The grant is read again from
        // Settings.canDrawOverlays rather than from resultCode.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(mActivity)) {
                FloatView.isOverlayGranted = true;

            } else {
                Toast.makeText(mActivity, "ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPCreate(IBaseView view, Bundle bundle) {
        // The view must be an Activity, or this cast throws.
        mActivity = (Activity) view;

        // Below M or from O on, this block is skipped and isOverlayGranted is not set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!Settings.canDrawOverlays(mActivity.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                intent.setData(uri);
                mActivity.startActivityForResult(intent, 100);
            } else {
                FloatView.isOverlayGranted = true;
            }
        }
        mActivity.getIntent().getIntExtra(TAG_VIEW, TAG_LOGIN);
        showLoginPage();

        // 运行时申请读取手机状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    private void showLoginPage() {

        // Username login is shown when no token is stored or auto-login is off. The auto-login
        // fragment opens only when a token exists and auto-login is enabled.
        if (TextUtils.isEmpty(LoginSession.getInstance().getToken(mActivity)) || !LoginSession.getInstance().isAutoLogin(mActivity)) {
            WebLauncher.showInActivity(mActivity, "com.ad1717.sdk.ui.LoginUserNameFragment");
        } else {
            WebLauncher.showInActivity(mActivity, "com.ad1717.sdk.ui.AutoLoginFragment");
        }
    }

}
