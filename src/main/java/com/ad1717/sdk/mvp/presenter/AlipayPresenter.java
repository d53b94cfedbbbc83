/*
 * Empty presenter type that inherits everything from MvpPresenter and declares no members.
 */
package com.ad1717.sdk.mvp.presenter;

import com.ad1717.sdk.mvp.MvpPresenter;

public class AlipayPresenter extends MvpPresenter {
}
