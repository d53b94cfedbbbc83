/*
 * Delegates every IpaynowLoading call to the loader passed in, so that loader alone decides how
 * the message and dialog appear. It must be non-null, since each method dereferences it.
 */
package com.ad1717.sdk.dialog;

import com.ipaynow.plugin.view.IpaynowLoading;

/**
 * 现在支付的加载框，用插件默认的加载框显示
 */
public class LoadingDialog implements IpaynowLoading {

    private final IpaynowLoading loading;

    public LoadingDialog(IpaynowLoading loading) {
        this.loading = loading;
    }

    @Override
    public void setLoadingMsg(String msg) {
        loading.setLoadingMsg(msg);
    }

    @Override
    public void show() {
        loading.show();
    }

    @Override
    public void dismiss() {
        loading.dismiss();
    }
}
