/*
 * Presenter contract for an update dialog activity, driven on create and destroy.
 */
package com.ad1717.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;

public interface IUpdateDialogActivityPresenter {
    void onPCreate(Activity activity, Bundle saveData);

    void onPDestroy();
}
