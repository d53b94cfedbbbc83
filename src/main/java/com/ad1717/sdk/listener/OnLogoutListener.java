/*
 * Logout callback from the game. SDKManagerPresenter.logout calls onSuccess before the logout
 * request runs.
 */
package com.ad1717.sdk.listener;

// 注销回调
public interface OnLogoutListener {
    void onSuccess();
}
