/*
 * Presenter contract for the auto-login fragment. It receives the inflated view on create and
 * onDestroy after the fragment's own.
 */
package com.ad1717.sdk.mvp.Iface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public interface IAutoLoginFragmentPresenter {
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}
