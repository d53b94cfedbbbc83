/*
 * Logout action, which SDKManagerPresenter.logout invokes after telling the game's listener.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Context;

public interface ILogoutPresenter {
    void logout(Context context);
}
