/*
 * Fetches a PayTypeEntity through ApiClient.getPayTypes by casting the stored request to
 * ReqGetPayType, so setRequest must supply that type before execute.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqGetPayType;

public class GetPayTypesTask extends BasePresenter<PayTypeEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<PayTypeEntity> callback) {

        ApiClient.getInstance().getPayTypes((ReqGetPayType) request, callback);
    }
}
