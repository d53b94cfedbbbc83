/*
 * Calls ApiClient.getDefaultLebi with a ReqToken request and hands the LebiEntity result to the
 * callback; a request of another type fails the cast.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqToken;

public class DefaultLebiTask extends BasePresenter<LebiEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<LebiEntity> callback) {

        ApiClient.getInstance().getDefaultLebi((ReqToken) request, callback);
    }
}
