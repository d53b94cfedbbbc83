/*
 * Requests LebiEntity data through ApiClient.getLebiList; setRequest must have supplied a
 * ReqLebiList, or the cast throws ClassCastException.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqLebiList;

public class LebiListTask extends BasePresenter<LebiEntity> {
    @Override
    public void execute(ApiClient.ApiCallback<LebiEntity> callback) {

        ApiClient.getInstance().getLebiList((ReqLebiList) request, callback);
    }
}
