/*
 * Login callback from the game. SDKManagerPresenter stores it in a static field before opening the
 * login screen.
 */
package com.ad1717.sdk.listener;

// 登录回调
public interface OnLoginListener {
    void onSuccess(LoginResult result);

    void onError(int code, String msg);
}
