/*
 * Screen that sets its layout and hands itself, as the IBaseView, to GetPtbDescribePresenter.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;

import com.ad1717.sdk.mvp.Iface.ILebiDescribePresenter;
import com.ad1717.sdk.mvp.presenter.GetPtbDescribePresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 乐豆说明
 */
public class PTBDescribeActivity extends BaseActivity {

    private ILebiDescribePresenter mPresenter = new GetPtbDescribePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_lebidescribe"));
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, which in BaseActivity also hides the loading dialog.
        mPresenter.onPDestroy();
        super.onDestroy();
    }
}
