/*
 * Sends a ReqSubmitAppInfo through a new SubmitAppInfoModel on each call to submitAppInfo, with no
 * request fields set by this code. All four callbacks are empty, so success, failure and error are
 * all discarded and the view is never touched.
 */
package com.ad1717.sdk.mvp.presenter;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.presenter2.SubmitAppInfoModel;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqSubmitAppInfo;

public class SubmitAppInfoPresenter extends MvpPresenter {


    public void submitAppInfo() {
        final SubmitAppInfoModel m = new SubmitAppInfoModel();
        ReqSubmitAppInfo req = new ReqSubmitAppInfo();
        m.setRequest(req);
        m.execute(new ApiClient.ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {

            }

            @Override
            public void onFailure(int status, String msg) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

}
