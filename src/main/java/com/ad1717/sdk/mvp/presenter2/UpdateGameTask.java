/*
 * Calls ApiClient.updateGame with the request cast to ReqUpdateGame and hands the UpdateGameEntity
 * result to the callback; a request of another type throws ClassCastException.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.UpdateGameEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUpdateGame;

public class UpdateGameTask extends BasePresenter<UpdateGameEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<UpdateGameEntity> callback) {

        ApiClient.getInstance().updateGame((ReqUpdateGame) request, callback);
    }
}
