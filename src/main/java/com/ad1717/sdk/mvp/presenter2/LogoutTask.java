/*
 * Sends a ReqToken request to ApiClient.logout; the raw callback receives whatever entity
 * ApiClient produces, with no check from generics.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqToken;

public class LogoutTask extends BasePresenter {

    @Override
    public void execute(ApiClient.ApiCallback callback) {
        ApiClient.getInstance().logout((ReqToken) request, callback);
    }
}
