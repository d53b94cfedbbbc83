/*
 * Presenter contract that PayActivity drives through its lifecycle, with activity results
 * forwarded. pay takes a context and a ReqPay request.
 */
package com.ad1717.sdk.mvp.Iface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ad1717.sdk.service.net.req.ReqPay;

public interface IPayPresenter {
    void onPCreate(IIPayBaseView view, Bundle b);

    void onPActivityResult(int requestCode, int resultCode, Intent data);

    void onPDestroy();

    void pay(Context context, ReqPay param);
}
