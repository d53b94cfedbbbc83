/*
 * Sends the request, cast to ReqUserLogin, to ApiClient.login and delivers a UserEntity to the
 * callback; context and params are not read.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUserLogin;

public class LoginTask extends BasePresenter<UserEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<UserEntity> callback) {

        ApiClient.getInstance().login((ReqUserLogin) request, callback);
    }
}
