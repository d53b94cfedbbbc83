/*
 * Presenter contract that LebiSelectActivity drives on create, back press and destroy.
 */
package com.ad1717.sdk.mvp.Iface;

import android.os.Bundle;

public interface ILebiSelectPresenter {
    void onPBackPressed();

    void onPCreate(IBaseView baseView, Bundle savedInstanceState);

    void onPDestroy();
}
