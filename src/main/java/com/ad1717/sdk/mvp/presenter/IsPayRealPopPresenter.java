/*
 * Checks whether the logged-in user is verified for real name and, where the server asks, opens
 * the real-name web page. A progress dialog blocks the screen meanwhile. isRealName first sends
 * the session token through IsVerifiedTask. A verified user, or any error or failure in either
 * request, hides the dialog and calls the OnInterfaceCalled with true. For an unverified user a
 * second request, CheckPayRealPopTask, returns isPayPopup. Values above 1 open a floating web page
 * and hand the listener to WebViewPresenter, while lower values continue with onCall(true).
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.RealNameEntity;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.IsVerifiedTask;
import com.ad1717.sdk.mvp.presenter2.CheckPayRealPopTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqIsVerified;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.MResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IsPayRealPopPresenter extends MvpPresenter {

        /**
         * Created lazily by the first showLoading and reused after that. mTipView points into this
         * dialog's layout.
         */
        private Dialog mProgress;
        private TextView mTipView;

        @Override
        public IBaseView getView() {
            // Narrows the return type to IBaseView, so showToast can be called on the result
            // directly.
            return super.getView();
        }

        private void createDialog(Context context) {
            mProgress = new Dialog(context, MResource.getIdByName(context, "style", "leyou_style_customDialog"));
            View progressView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ad1717_fragment_progress_dialog"), null);
            // The dialog ignores back presses and outside touches, so only dismissProgress closes
            // it.
            mProgress.setCancelable(false);
            mProgress.setCanceledOnTouchOutside(false);
            mTipView = (TextView) progressView.findViewById(MResource.getIdByName(context, "id", "leyou_id_progress_tv_tip"));
            mProgress.setContentView(progressView);
        }


        private void dismissProgress() {
            // Does nothing if the dialog was never built or is already hidden.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }

        private void showProgress(String text) {
            // Needs createDialog to have run first, and showLoading makes sure of that.
            mTipView.setText(text);
            mProgress.show();
        }

        public void showLoading(Context activity) {
            if (mProgress == null) {
                createDialog(activity);
            }
            // After the first call the dialog keeps the context it was built with, and later
            // contexts are not used.
            showProgress("加载中。。");
        }


        public void hideLoading() {
            dismissProgress();
        }


        // Checks verification first; an unverified user may be sent to the real-name web page
        public void isRealName(final Context context, final OnInterfaceCalled called) {
            showLoading(context);
            final ReqIsVerified reqIsVerified = new ReqIsVerified();
            reqIsVerified.token = LoginSession.getInstance().getToken(context);
            // onComplete is empty in both requests, so every outcome branch hides the dialog
            // itself.
            PresenterFactory.createPresenter(IsVerifiedTask.class.getName()).setRequest(reqIsVerified).execute(new ApiClient.ApiCallback() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String s) {
                    hideLoading();
                    called.onCall(true);
                }

                @Override
                public void onFailure(int i, String s) {
                    hideLoading();
                    called.onCall(true);

                }

                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    RealNameEntity realNameEntity = (RealNameEntity) baseEntity;
                    // Any value other than 1, including 0, is treated as unverified.
                    if (realNameEntity.isVerified != 1) {

                        // Sends the same token request again to ask whether a popup is required.
                        PresenterFactory.createPresenter(CheckPayRealPopTask.class.getName()).setRequest(reqIsVerified).execute(new ApiClient.ApiCallback() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(String s) {
                                hideLoading();
                                called.onCall(true);

                            }

                            @Override
                            public void onFailure(int i, String s) {
                                hideLoading();
                                called.onCall(true);

                            }

                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                hideLoading();
                                // For example, 0 or 1 goes straight to onCall(true). A value of 2
                                // opens the page with the first argument true, and 3 opens it with
                                // false.
                                if (baseEntity.isPayPopup > 1) {
                                    String encodedToken = "";
                                    try {
                                        // The token is URL-encoded because it is appended to
                                        // Constants.WEB_REALNAME as plain URL text.
                                        encodedToken = URLEncoder.encode(LoginSession.getInstance().getToken(context), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // Stays empty if encoding threw. This branch returns after the
                                    // toast without calling the listener.
                                    if (TextUtils.isEmpty(encodedToken)) {
                                        getView().showToast("token 不能为空");
                                        return;
                                    } else {
                                        String url = Constants.WEB_REALNAME + encodedToken;
                                        // The static field hands the listener to WebViewPresenter,
                                        // so the result of the web flow, and not this method,
                                        // decides when onCall happens.
                                        WebViewPresenter.CALL_LISTENER = called;
                                        WebLauncher.openFloatWeb(baseEntity.isPayPopup != 3, url, "实名认证", context);
                                    }

                                } else {
                                    called.onCall(true);
                                }

                            }
                        });
                    } else {
                        hideLoading();
                        called.onCall(true);
                    }
                }
            });
        }

}
