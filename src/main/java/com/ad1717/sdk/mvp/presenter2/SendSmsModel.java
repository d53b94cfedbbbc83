/*
 * Sends the ReqSendSms request through ApiClient.sendSms and reports a BaseEntity to the callback;
 * setRequest must have been given a ReqSendSms.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqSendSms;

public class SendSmsModel extends BasePresenter<BaseEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<BaseEntity> callback) {

        ApiClient.getInstance().sendSms((ReqSendSms) request, callback);
    }
}
