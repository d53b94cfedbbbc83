/*
 * Forwards the request, cast to ReqUserRegister, to ApiClient.register and reports a UserEntity to
 * the callback; only the request set through setRequest is used.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUserRegister;

public class RegisterModel extends BasePresenter<UserEntity> {

    @Override
    public void execute(ApiClient.ApiCallback<UserEntity> callback) {

        ApiClient.getInstance().register((ReqUserRegister) request, callback);
    }
}
