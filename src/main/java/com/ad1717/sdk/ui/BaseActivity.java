/*
 * Base screen that gives presenters an IBaseView. close finishes the activity, toasts are short,
 * and loading is shown through DialogUtil's loading dialog.
 */
package com.ad1717.sdk.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.util.DialogUtil;

/**
 * SDK 页面的 IBaseView: Toast 与加载框
 */
public class BaseActivity extends FragmentActivity implements IBaseView {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DialogUtil.hideLoading takes no activity, so it acts on whatever loading dialog
        // DialogUtil is tracking at that moment.
        DialogUtil.hideLoading();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        DialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideLoading();
    }
}
