/*
 * Checks status via ApiClient.checkVerified with a ReqIsVerified request, the same request type
 * CheckLoginRealPopTask takes, and delivers a RealNameEntity to the callback.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.RealNameEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqIsVerified;

public class IsVerifiedTask extends BasePresenter<RealNameEntity> {

    @Override
    public void execute(ApiClient.ApiCallback<RealNameEntity> callback) {
        ApiClient.getInstance().checkVerified((ReqIsVerified) request, callback);
    }
}
