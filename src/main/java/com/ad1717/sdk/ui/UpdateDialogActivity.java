/*
 * Shows update download progress. The layout is set before the presenter's onPCreate so the
 * presenter can reach its views, and onPDestroy runs after the framework's onDestroy.
 */
package com.ad1717.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ad1717.sdk.mvp.Iface.IUpdateDialogActivityPresenter;
import com.ad1717.sdk.mvp.presenter.UpdateDialogActivityPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 更新下载进度
 */
public class UpdateDialogActivity extends Activity {

    private IUpdateDialogActivityPresenter mPresenter = new UpdateDialogActivityPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "ad1717_activity_update_dialog"));
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onPDestroy();
    }
}
