/*
 * Payment result callback. SDKManagerPresenter.pay stores it in PayPresenter before the real-name
 * check.
 */
package com.ad1717.sdk.listener;

// 支付结果回调
public interface OnPayResultListenter {
    void onSuccess(int code);

    void onError(int code, String msg);
}
