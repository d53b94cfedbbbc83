/*
 * Checks phone registration input and sends it to the server through a model created by
 * PresenterFactory. The result goes to the static login listener on SDKManagerPresenter, and a
 * success also stores the session, shows the floating view and closes the view. sendSms asks for a
 * registration SMS code for a number and reports success or failure through an optional
 * OnInterfaceCalled callback. Every callback branch uses getView(), so a view must still be
 * attached when the network reply arrives.
 */
package com.ad1717.sdk.mvp.presenter;

import android.text.TextUtils;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.listener.LoginResult;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.RegisterModel;
import com.ad1717.sdk.mvp.presenter2.SendSmsModel;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqSendSms;
import com.ad1717.sdk.service.net.req.ReqUserRegister;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.DeviceInfo;
import com.ad1717.sdk.util.MResource;

public class RegisterPhonePresenter extends MvpPresenter {


    /**
     * Checks run in order and stop at the first failure, each showing one toast whose text is
     * looked up by name through MResource: empty fields first, then phone format, then password
     * length.
     */
    public void register(String phone, String pwd, String validCode) {

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(validCode)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "leyou_string_phone_or_validcode_not_null")));
        } else if (!DeviceInfo.isValidPhone(phone)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "leyou_string_error_phone")));
        } else if (pwd.length() < 6 || pwd.length() > 15) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "leyou_string_error_pwd")));
        } else {

            // The loading indicator shown here is hidden in each of the success, failure and error
            // callbacks, because onComplete does nothing.
            getView().showLoading();
            final ReqUserRegister req = new ReqUserRegister();
            req.username = phone;
            req.smsCode = validCode;
            req.password = pwd;
            // The type "mobile" is sent with the phone number as the username.
            req.type = "mobile";
            PresenterFactory.createPresenter(RegisterModel.class.getName()).setRequest(req).execute(new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    // The cast assumes the register model delivers a UserEntity on success.
                    UserEntity userEntity = (UserEntity) entity;
                    // The host listener gets the token and subUsername before the session is saved
                    // and the view is closed.
                    if (SDKManagerPresenter.loginListener != null) {
                        LoginResult result = new LoginResult();
                        result.token = userEntity.token;
                        result.username = userEntity.subUsername;
                        SDKManagerPresenter.loginListener.onSuccess(result);
                    }
                    // 还需要做用户数据的保存
                    LoginSession.getInstance().saveToken(getView().getContext(), false, userEntity.token, userEntity.username, req.password, userEntity.subUsername);
                    // The session was just saved with the password taken from the request, not
                    // from the response, and false as its second argument, before the view is torn
                    // down.
                    getView().hideLoading();
                    FloatView.getInstance(getView().getContext()).showFloat();
                    getView().close();
                }

                @Override
                public void onFailure(int status, String msg) {
                    // A server failure passes its own status code on to the host listener.
                    if (SDKManagerPresenter.loginListener != null) {
                        SDKManagerPresenter.loginListener.onError(status, msg);
                    }
                    getView().showToast(msg);
                    getView().hideLoading();
                }

                @Override
                public void onError(String msg) {

                    // A transport-level error has no server status, so the listener always
                    // receives -999 for it.
                    if (SDKManagerPresenter.loginListener != null) {
                        SDKManagerPresenter.loginListener.onError(-999, msg);
                    }
                    getView().showToast(msg);
                    getView().hideLoading();
                }

                @Override
                public void onComplete() {

                }

            });

        }

    }

    /**
     * The action "register" is fixed here. A null called is allowed and then only the toasts
     * appear. onCall(true) is sent only from onSuccess.
     */
    public void sendSms(String mobile, final OnInterfaceCalled called) {

        final ReqSendSms req = new ReqSendSms();
        req.action = "register";
        req.mobile = mobile;
        PresenterFactory.createPresenter(SendSmsModel.class.getName()).setRequest(req).execute(new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(BaseEntity entity) {
                getView().showToast("短信已发送");
                if (called != null) {
                    called.onCall(true);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                getView().showToast(msg);
                if (called != null) {
                    called.onCall(false);
                }
            }

            @Override
            public void onError(String msg) {
                getView().showToast(msg);
                if (called != null) {
                    called.onCall(false);
                }
            }

            @Override
            public void onComplete() {

            }

        });


    }
}
