package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqIsVerified;

public class CheckPayRealPopTask extends BasePresenter {
    @Override
    public void execute(ApiClient.ApiCallback callback) {

        // Needs a ReqIsVerified request, shared with CheckLoginRealPopTask and IsVerifiedTask.
        ApiClient.getInstance().checkPayRealPop((ReqIsVerified) request, callback);
    }
}
