/*
 * Holds at most one view. attachView replaces it and detachView clears it, so getView may return
 * null unless isViewAttached is true.
 */
package com.ad1717.sdk.mvp;

import com.ad1717.sdk.mvp.Iface.IBaseView;

public class MvpPresenter<V extends IBaseView> {

    private V bindView;

    public void attachView(V bindView) {
        this.bindView = bindView;
    }

    public void detachView() {
        bindView = null;
    }

    public V getView() {
        return bindView;
    }

    public boolean isViewAttached() {
        return bindView != null;
    }
}
