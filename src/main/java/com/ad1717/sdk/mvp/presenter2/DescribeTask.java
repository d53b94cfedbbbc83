/*
 * Calls ApiClient.getPtbDescribe with the request cast to ReqToken; the raw callback leaves its
 * entity type unchecked here.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqToken;

public class DescribeTask extends BasePresenter {

    @Override
    public void execute(ApiClient.ApiCallback callback) {

        ApiClient.getInstance().getPtbDescribe((ReqToken) request, callback);
    }
}
