/*
 * Sends the stored ReqQueryOrder to ApiClient.queryWxpayOrder and returns an OrderResultEntity
 * through the callback; setRequest must supply a ReqQueryOrder, or the cast throws
 * ClassCastException.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.OrderResultEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqQueryOrder;

public class QueryOrderTask extends BasePresenter<OrderResultEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<OrderResultEntity> callback) {

        ApiClient.getInstance().queryWxpayOrder((ReqQueryOrder) request, callback);
    }
}
