/*
 * Forwards the ReqUpdateSDK request to ApiClient.updateSdk and delivers an UpdateSDKEntity to the
 * callback; setRequest must supply that request type before execute.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.UpdateSDKEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUpdateSDK;

public class UpdateSDKModel extends BasePresenter<UpdateSDKEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<UpdateSDKEntity> callback) {

        ApiClient.getInstance().updateSdk((ReqUpdateSDK) request, callback);
    }
}
