/*
 * Screen that sets its layout and delegates to LebiPresenter, passing itself as the IBaseView.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;

import com.ad1717.sdk.mvp.Iface.ILebiSelectPresenter;
import com.ad1717.sdk.mvp.presenter.LebiPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 乐豆选择
 */
public class LebiSelectActivity extends BaseActivity {

    private ILebiSelectPresenter mPresenter = new LebiPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_lebiselect"));
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before the default back action finishes the screen.
        mPresenter.onPBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, which in BaseActivity also hides the loading dialog.
        mPresenter.onPDestroy();
        super.onDestroy();
    }
}
