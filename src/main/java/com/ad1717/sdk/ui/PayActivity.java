/*
 * Recharge screen. It sets its layout and hands itself, as an IIPayBaseView, to PayPresenter.
 * Activity results and destruction are forwarded to the presenter.
 */
package com.ad1717.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ad1717.sdk.mvp.Iface.IIPayBaseView;
import com.ad1717.sdk.mvp.Iface.IPayPresenter;
import com.ad1717.sdk.mvp.presenter.PayPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 充值页面
 */
public class PayActivity extends BaseActivity implements IIPayBaseView {

    private IPayPresenter mPresenter = new PayPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_pay"));
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the presenter gets the results of screens it launched for a
        // result.
        mPresenter.onPActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭充值页面时若仍登录则重新显示悬浮窗
        if (isFinishing()) {
            FloatView.showIfLoggedIn(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, which in BaseActivity also hides the loading dialog.
        mPresenter.onPDestroy();
        super.onDestroy();
    }
}
