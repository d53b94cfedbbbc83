/*
 * Forwards a ReqToken request to ApiClient.checkToken and reports a plain BaseEntity to the typed
 * callback; setRequest must have set a ReqToken.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqToken;

public class CheckTokenTask extends BasePresenter<BaseEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<BaseEntity> callback) {

        ApiClient.getInstance().checkToken((ReqToken) request, callback);
    }
}
