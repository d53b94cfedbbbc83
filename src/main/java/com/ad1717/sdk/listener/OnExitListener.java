/*
 * Callback pair for the exit flow, handed to DialogUtil.exitDialog by SDKManagerPresenter.exit.
 */
package com.ad1717.sdk.listener;

// 退出回调
public interface OnExitListener {
    void onSuccess();

    void onError();
}
