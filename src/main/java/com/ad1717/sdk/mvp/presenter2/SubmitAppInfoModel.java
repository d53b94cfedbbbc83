/*
 * Posts the request, cast to ReqSubmitAppInfo, through ApiClient.submitAppInfo; the raw callback
 * leaves the result entity type unchecked at compile time.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqSubmitAppInfo;

public class SubmitAppInfoModel extends BasePresenter {

    @Override
    public void execute(ApiClient.ApiCallback callback) {

        ApiClient.getInstance().submitAppInfo((ReqSubmitAppInfo) request, callback);
    }
}
