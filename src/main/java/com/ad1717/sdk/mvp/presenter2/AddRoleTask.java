/*
 * Sends the request to ApiClient.addRoleInfo; a request set to anything but a ReqRole fails the
 * cast.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqRole;

public class AddRoleTask extends BasePresenter {

    @Override
    public void execute(ApiClient.ApiCallback callback) {

        ApiClient.getInstance().addRoleInfo((ReqRole) request, callback);
    }
}
