/*
 * Runs the SDK's account flows for a view: checking a saved token, username and password login,
 * registration, and visitor sign-up. Each flow fills a request object, hands it to a task made by
 * PresenterFactory, and reacts in an ApiClient.ApiCallback. A successful login or registration
 * notifies SDKManagerPresenter.loginListener, stores or reads the session in LoginSession, shows
 * the floating view, and then calls isRealName, whose callback closes the view. Visitor sign-up
 * first fetches a generated username from the server, then runs the normal registration path. UI
 * work in the callbacks is guarded by isViewAttached(), so results that arrive after the view is
 * gone skip those steps.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ad1717.sdk.DeviceManager;
import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.BaseRequest;
import com.ad1717.sdk.entity.RealNameEntity;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.listener.LoginResult;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterContract;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.CheckTokenTask;
import com.ad1717.sdk.mvp.presenter2.IsVerifiedTask;
import com.ad1717.sdk.mvp.presenter2.LoginTask;
import com.ad1717.sdk.mvp.presenter2.CheckLoginRealPopTask;
import com.ad1717.sdk.mvp.presenter2.RegisterModel;
import com.ad1717.sdk.mvp.presenter2.GenerateUserTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqIsVerified;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.service.net.req.ReqUserLogin;
import com.ad1717.sdk.service.net.req.ReqUserRegister;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.DialogUtil;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.MgLog;
import com.ad1717.sdk.util.RandomUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserPresenter extends MvpPresenter<PresenterContract.View> {


    /**
     * Inclusive password length bounds checked by register: a 6-character password passes, a
     * 16-character one is rejected.
     */
    public final static int MIN_PWD_SIZE = 6;
    public final static int MAX_PWD_SIZE = 15;
    /**
     * Inclusive account name length bounds checked by register: an 11-character name passes, a
     * 12-character name is rejected.
     */
    private final int MIN_ACCOUNT_SIZE = 6;
    private final int MAX_ACCOUNT_SIZE = 11;


    /**
     * 校验已保存的 token
     */
    private void checkToken(Context mContext, String token) {
        // The request carries the saved token together with the device identifier from
        // DeviceManager.
        ReqToken req = new ReqToken();
        req.token = token;
        req.imeil = DeviceManager.getInstance(mContext).getImei(mContext);
        PresenterFactory.createPresenter(CheckTokenTask.class.getName()).setRequest(req).execute(new ApiClient.ApiCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String err) {
                // Both the error and failure paths show the message and open the username login
                // screen, which needs the view's context to be an Activity because of the cast.
                if (isViewAttached()) {
                    getView().showToast(err);
                    WebLauncher.showInActivity((Activity) getView().getContext(), "com.ad1717.sdk.ui.LoginUserNameFragment");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    getView().showToast(message);
                    WebLauncher.showInActivity((Activity) getView().getContext(), "com.ad1717.sdk.ui.LoginUserNameFragment");
                }
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                if (isViewAttached()) {
                    // A token check returns no new credentials, so the token and username passed
                    // to the listener are the ones LoginSession already holds.
                    LoginSession.getInstance().markLoggedIn();

                    FloatView.getInstance(getView().getContext()).showFloat();
                    String token = LoginSession.getInstance().getToken(getView().getContext());
                    String username = LoginSession.getInstance().getUsername(getView().getContext(), true);
                    if (SDKManagerPresenter.loginListener != null) {
                        LoginResult lr = new LoginResult();
                        lr.token = token;
                        lr.username = username;
                        SDKManagerPresenter.loginListener.onSuccess(lr);
                    }
                    //无论如何都验证是否实名
                    isRealName(token, new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSuccess) {
                            // The view closes only after the real-name check reports back, and the
                            // isSuccess flag is ignored.
                            getView().close();
                        }
                    });
                }

            }
        });
    }

    /**
     * 开始注册
     *
     * @param isyouke 是游客自动注册
     */
    final void startRegister(boolean isyouke, final String name, final String pwd) {
        // Builds the registration request; the type field is set only for visitors and is
        // otherwise left at its default.
        ReqUserRegister reqRegister = new ReqUserRegister();
        reqRegister.username = name;
        reqRegister.password = pwd;
        if (isyouke) {
            reqRegister.type = "visitor";
        }
        reqRegister.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        PresenterFactory.createPresenter(RegisterModel.class.getName()).setRequest(reqRegister).execute(new ApiClient.ApiCallback() {
            @Override
            public void onComplete() {
                // Registration dismisses the loading dialog here, whatever the outcome, while the
                // other flows hide it in their own error branches or in the real-name callback.
                if (isViewAttached()) {
                    DialogUtil.hideLoading();
                }

            }

            @Override
            public void onError(String err) {
                if (isViewAttached()) {
                    if (SDKManagerPresenter.loginListener != null) {
                        // onError carries no code, so -999 is passed to the listener as the code.
                        SDKManagerPresenter.loginListener.onError(-999, err);
                    }
                    getView().showToast(err);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    if (SDKManagerPresenter.loginListener != null) {
                        SDKManagerPresenter.loginListener.onError(code, message);
                    }
                    getView().showToast(message);
                }
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                if (isViewAttached()) {
                    // The cast assumes the registration task returns a UserEntity.
                    UserEntity userEntity = (UserEntity) entity;
                    if (SDKManagerPresenter.loginListener != null) {
                        LoginResult lr = new LoginResult();
                        lr.token = userEntity.token;
                        // The listener receives subUsername, while saveToken below stores both the
                        // server username and subUsername.
                        lr.username = userEntity.subUsername;
                        SDKManagerPresenter.loginListener.onSuccess(lr);
                    }
                    // Stores the visitor flag and the password that was sent; for a visitor this
                    // is the random 10-character password built in youkeLogin.
                    LoginSession.getInstance().saveToken(getView().getContext(), isyouke, userEntity.token, userEntity.username, pwd,userEntity.subUsername);
                    LoginSession.getInstance().setAutoLogin(getView().getContext(), true);//只有成功登陆后，才能更新自动登录

                    FloatView.getInstance(getView().getContext()).showFloat();
                    // The message resource depends on isyouke: visitor sign-up shows the
                    // login-success text, and a normal sign-up shows the register-success text.
                    getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", isyouke ? "leyou_string_login_success" : "leyou_string_register_success")));

                    //无论如何都验证是否实名
                    isRealName(userEntity.token, new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSuccess) {
                            getView().close();
                        }
                    });
                }

            }
        });
    }

    /**
     * 自动登录
     */
    public void autoLogin(Context mContext) {
        // A non-empty stored token goes to checkToken, and an empty one opens the login screen, so
        // mContext must be an Activity for the cast.
        String token = LoginSession.getInstance().getToken(mContext);
        // The log shows only whether a token exists and masks its value as "***".
        MgLog.msg("get token =" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (!TextUtils.isEmpty(token)) {
            checkToken(mContext, token);
        } else {
            //显示登录界面
            WebLauncher.showInActivity((Activity) mContext, "com.ad1717.sdk.ui.LoginUserNameFragment");
        }
    }

    @Override
    public boolean isViewAttached() {
        // The view counts as attached only when it exists and still has a context, since every
        // callback reads getView().getContext().
        return getView() != null && getView().getContext()!=null;
    }

    /**
     * 开始登录
     *
     * @param bgLogin     是否后台登录
     * @param isAutoLogin 是否自动登录
     */
    private void startLogin(final boolean bgLogin, final boolean isAutoLogin,
                            final String name, final String pwd) {
        ReqUserLogin reqUserLogin = new ReqUserLogin();
        // The device identifier is read from the view's context, so this needs an attached view
        // when called.
        reqUserLogin.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        reqUserLogin.username = name;
        reqUserLogin.password = pwd;

        PresenterFactory.createPresenter(LoginTask.class.getName()).setRequest(reqUserLogin).execute(new ApiClient.ApiCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String err) {
                if (isViewAttached()) {
                    if (SDKManagerPresenter.loginListener != null) {
                        SDKManagerPresenter.loginListener.onError(-999, err);
                    }
                    getView().showToast(err);
                    // A background login closes the view on error, while a foreground login only
                    // hides the loading dialog; login() in this class always passes false.
                    if (!bgLogin) {
                        DialogUtil.hideLoading();
                    } else {
                        getView().close();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    if (SDKManagerPresenter.loginListener != null) {
                        SDKManagerPresenter.loginListener.onError(code, message);
                    }
                    getView().showToast(message);
                    if (!bgLogin) {
                        DialogUtil.hideLoading();
                    } else {
                        getView().close();
                    }
                }
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                if (isViewAttached()) {
                    UserEntity userEntity = (UserEntity) entity;
                    if (SDKManagerPresenter.loginListener != null) {
                        LoginResult lr = new LoginResult();
                        lr.token = userEntity.token;
                        lr.username = userEntity.subUsername;
                        SDKManagerPresenter.loginListener.onSuccess(lr);
                    }
                    // Saved as a non-visitor, with the name the user typed and not the server's
                    // username field.
                    LoginSession.getInstance().saveToken(getView().getContext(), false, userEntity.token, name, pwd,userEntity.subUsername);
                    MgLog.msg("save token =" + (TextUtils.isEmpty(userEntity.token) ? "" : "***"));
                    // Auto-login follows the caller's flag, whereas registration always turns it
                    // on.
                    LoginSession.getInstance().setAutoLogin(getView().getContext(), isAutoLogin);
                    FloatView.getInstance(getView().getContext()).showFloat();
                    // Background logins show no success toast.
                    if(!bgLogin) {
                        getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "leyou_string_login_success")));
                    }
                    //无论如何都验证是否实名
                    isRealName(userEntity.token, new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSuccess) {
                            // Login has no onComplete handling, so the loading dialog shown by
                            // login() is dismissed here, just before closing.
                            DialogUtil.hideLoading();
                            getView().close();
                        }
                    });
                }
            }
        });

    }

    public void login(Context mContext, boolean isAutoLogin, String name, String pwd) {
        // Login checks only that both fields are non-empty; the length limits apply only to
        // registration.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            if (isViewAttached()) {
                DialogUtil.showLoading(mContext);
            }
            startLogin(false, isAutoLogin, name, pwd);
        } else {
            getView().showToast(mContext.getString(MResource.getIdByName(mContext, "string", "leyou_string_username_or_password_not_null")));
        }
    }

    public void register(Context context, String name, String pwd) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            // Checks run in order (empty fields, then name length, then password length), and the
            // first failure shows its toast and stops; for example, the name "abc" has length 3,
            // below 6, so the account-limit toast appears.
            if (name.length() < MIN_ACCOUNT_SIZE || name.length() > MAX_ACCOUNT_SIZE) {
                getView().showToast(context.getString(MResource.getIdByName(context, "string", "leyou_string_please_input_limit_account")));
            } else {

                if (pwd.length() < MIN_PWD_SIZE || pwd.length() > MAX_PWD_SIZE) {
                    getView().showToast(context.getString(MResource.getIdByName(context, "string", "leyou_string_error_pwd")));
                } else {
                    //提交注册
                    if (isViewAttached()) {
                        DialogUtil.showLoading(context);
                    }
                    startRegister(false, name, pwd);
                }
            }
        } else {
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "leyou_string_username_or_password_not_null")));
        }
    }

    public String youkeLogin(Context context) {
        // The loading dialog is shown without an attachment check and stays up through the
        // following registration until its onComplete hides it.
        DialogUtil.showLoading(context);
        PresenterFactory.createPresenter(GenerateUserTask.class.getName()).setRequest(new BaseRequest()).execute(new ApiClient.ApiCallback() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String err) {
                if (isViewAttached()) {
                    DialogUtil.hideLoading();
                    getView().showToast(err);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    DialogUtil.hideLoading();
                    getView().showToast(message);
                }
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                if (isViewAttached()) {
                    UserEntity userEntity = (UserEntity) entity;
                    // A random 10-character password is made on the device and registered with
                    // isyouke set to true.
                    startRegister(true, userEntity.username, RandomUtil.randomString(10));
                }
            }
        });
        // The outcome arrives only through the callbacks, so the returned string is always empty.
        return "";
    }

    /**
     * 验证是否实名
     */
    final void isRealName(String token, OnInterfaceCalled callback) {
        ReqIsVerified reqIsVerified = new ReqIsVerified();
        // The same request, holding only the token, is reused below for the popup check.
        reqIsVerified.token = token;

        PresenterFactory.createPresenter(IsVerifiedTask.class.getName()).setRequest(reqIsVerified).execute(new ApiClient.ApiCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String err) {
                if (isViewAttached()) {
                    getView().showToast(err);
                    DialogUtil.hideLoading();
                    // Errors still fire the callback with true, so the caller goes on to close the
                    // view.
                    callback.onCall(true);

                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isViewAttached()) {
                    getView().showToast(message);
                    DialogUtil.hideLoading();
                    callback.onCall(true);
                }
            }

            @Override
            public void onSuccess(BaseEntity entity) {
                RealNameEntity realEntity = (RealNameEntity) entity;
                // Only isVerified equal to 1 takes the verified branch; any other value leads to
                // the popup check.
                if (realEntity.isVerified != 1) {//未实名
                    //查询是否是需要弹出
                    PresenterFactory.createPresenter(CheckLoginRealPopTask.class.getName()).setRequest(reqIsVerified).execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onComplete() {
                            // For the popup check the callback fires from onComplete instead of
                            // from the result handlers, so closing does not depend on which
                            // handler ran.
                            if (isViewAttached()) {
                                callback.onCall(true);
                            }
                        }

                        @Override
                        public void onError(String err) {
                            if (isViewAttached()) {
                                getView().showToast(err);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (isViewAttached()) {
                                getView().showToast(message);
                            }
                        }

                        @Override
                        public void onSuccess(BaseEntity entity) {
                            if (isViewAttached()) {
                                //登录弹窗状态大于 1 时弹出实名认证页面
                                if (entity.isLoginPopup > 1) {
                                    String token = "";
                                    try {
                                        // The token is read again from LoginSession, not taken
                                        // from the method's argument, and is URL-encoded as UTF-8
                                        // before being appended to Constants.WEB_REALNAME.
                                        token = URLEncoder.encode(LoginSession.getInstance().getToken(getView().getContext()), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // An empty token stops here and shows a toast, so no page
                                    // opens.
                                    if (TextUtils.isEmpty(token)) {
                                        getView().showToast("token 不能为空");
                                        return;
                                    }
                                    String url = Constants.WEB_REALNAME + token;
                                    WebLauncher.openFloatWeb(entity.isLoginPopup != 3,url, "实名认证", getView().getContext());
                                }
                            }
                        }
                    });
                } else {
                    if (isViewAttached()) {
                        // The verified branch shows its own toast before handing control back
                        // through the callback.
                        getView().showToast("登录成功");
                        callback.onCall(true);
                    }

                }

            }
        });
    }


}
