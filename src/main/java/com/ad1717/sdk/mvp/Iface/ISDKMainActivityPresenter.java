/*
 * Presenter contract for the main SDK activity: setup on create, plus forwarded activity results.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

public interface ISDKMainActivityPresenter {
    void onPCreate(IBaseView view, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
