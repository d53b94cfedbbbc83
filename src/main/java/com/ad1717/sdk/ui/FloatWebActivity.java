/*
 * Hosts a web page whose behaviour lives in WebViewPresenter. The activity sets the layout and
 * forwards lifecycle, key and back events to the presenter.
 */
package com.ad1717.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ad1717.sdk.mvp.Iface.IWebActivity;
import com.ad1717.sdk.mvp.presenter.WebViewPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 网页界面: 用户中心、实名认证、密码找回、微信 H5 支付
 */
public class FloatWebActivity extends Activity {

    private final IWebActivity mPresenter = new WebViewPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_float_web"));
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onPResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭时若仍登录则重新显示悬浮窗; 微信 H5 支付 (startActivityForResult) 关闭后回到仍隐藏悬浮窗的充值页面
        if (isFinishing() && getCallingActivity() == null) {
            FloatView.showIfLoggedIn(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own onDestroy.
        mPresenter.onPDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter sees each key first. When it returns true, the default handling does not
        // run.
        return mPresenter.onPKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The presenter runs before the default back action, which finishes the activity.
        mPresenter.onPBackPressed();
        super.onBackPressed();
    }
}
