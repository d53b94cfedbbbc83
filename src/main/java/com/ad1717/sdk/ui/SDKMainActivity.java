/*
 * Login activity that sets its layout by name and then hands itself and the saved state to an
 * ISDKMainActivityPresenter, which drives the login pages. Results from activities started here go
 * to the same presenter, after the framework's own handling.
 */
package com.ad1717.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.ad1717.sdk.mvp.Iface.ISDKMainActivityPresenter;
import com.ad1717.sdk.mvp.presenter.SDKMainActivityPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 登录界面, 各登录页以 Fragment 显示在 leyou_main_container 中
 */
public class SDKMainActivity extends BaseActivity {

    private final ISDKMainActivityPresenter mPresenter = new SDKMainActivityPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_sdkmain"));
        // Called after setContentView so the presenter can find the inflated views.
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
