package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;

public class GenerateUserTask extends BasePresenter<UserEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<UserEntity> callback) {

        // Passes request uncast, so any BaseRequest, or null if unset, is forwarded.
        ApiClient.getInstance().generateUser(request, callback);
    }
}
