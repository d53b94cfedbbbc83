/*
 * Submits the ReqPay request to ApiClient.pay and passes the resulting PayEntity to the callback;
 * unlike AlipayTask, it uses no context or params.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.PayEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqPay;

public class PaymentTask extends BasePresenter<PayEntity> {

    @Override
    public void execute(ApiClient.ApiCallback<PayEntity> callback) {

        ApiClient.getInstance().pay((ReqPay) request, callback);
    }

}
