/*
 * Sends a ReqRole request to ApiClient.updateRoleInfo, the same request type that AddRoleTask
 * passes to addRoleInfo.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqRole;

public class UpdateRoleTask extends BasePresenter {
    @Override
    public void execute(ApiClient.ApiCallback callback) {

        ApiClient.getInstance().updateRoleInfo((ReqRole) request, callback);
    }
}
