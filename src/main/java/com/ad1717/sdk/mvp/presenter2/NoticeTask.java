/*
 * Calls ApiClient.getNotify with only the callback, so no request, context or params need to be
 * set before execute.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.NotifyEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;

public class NoticeTask extends BasePresenter<NotifyEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<NotifyEntity> callback) {

        ApiClient.getInstance().getNotify(callback);
    }
}
