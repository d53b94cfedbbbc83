/*
 * View contract that BaseActivity implements, mapping close to finish and loading to DialogUtil.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Context;

// 视图基础接口
public interface IBaseView {
    void close();

    void showToast(String msg);

    Context getContext();

    void showLoading();

    void hideLoading();
}
