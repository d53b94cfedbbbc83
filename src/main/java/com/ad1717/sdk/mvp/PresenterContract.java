/*
 * Declares a View interface that adds nothing to IBaseView.
 */
package com.ad1717.sdk.mvp;

import com.ad1717.sdk.mvp.Iface.IBaseView;

public interface PresenterContract {

    interface View extends IBaseView {}
}
