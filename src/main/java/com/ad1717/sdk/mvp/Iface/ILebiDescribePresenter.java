/*
 * Presenter contract that PTBDescribeActivity drives from onCreate and onDestroy.
 */
package com.ad1717.sdk.mvp.Iface;

import android.os.Bundle;

public interface ILebiDescribePresenter {
    void onPCreate(IBaseView view, Bundle savedInstanceState);

    void onPDestroy();
}
