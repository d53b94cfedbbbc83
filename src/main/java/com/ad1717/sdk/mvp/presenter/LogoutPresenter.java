/*
 * Logs the user out by sending the stored token in a ReqToken through a LogoutTask made by
 * PresenterFactory. LoginSession.logout() runs as soon as the request is started, without waiting
 * for any reply. The stored token is cleared only in onComplete, and the error, failure and
 * success callbacks do nothing.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.Iface.ILogoutPresenter;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.LogoutTask;
import com.ad1717.sdk.service.net.ApiClient.ApiCallback;
import com.ad1717.sdk.service.net.req.ReqToken;

public class LogoutPresenter extends MvpPresenter implements ILogoutPresenter {

    public void logout(final Context context) {
        ReqToken req = new ReqToken();
        req.token = LoginSession.getInstance().getToken(context);
        PresenterFactory.createPresenter(LogoutTask.class.getName()).setRequest(req).execute(new ApiCallback() {
            @Override
            public void onError(String response) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {

            }

            @Override
            public void onComplete() {
                LoginSession.getInstance().clearToken(context);
            }
        });
        //内部清理
        LoginSession.getInstance().logout();
    }
}
