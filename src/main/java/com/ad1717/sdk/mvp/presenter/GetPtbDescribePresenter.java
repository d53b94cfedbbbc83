/*
 * Fetches an HTML description from the server and shows it in a WebView inside the calling
 * activity. onPCreate treats the view as the activity, hides the floating view, sends the
 * DescribeTask request with the session token and then binds the views. The loading indicator is
 * shown before the request and hidden on completion. Errors and failures become toasts, and
 * non-empty content on success is written into the WebView. The back image finishes the activity.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.mvp.Iface.ILebiDescribePresenter;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.presenter2.DescribeTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.MResource;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GetPtbDescribePresenter extends MvpPresenter<IBaseView> implements ILebiDescribePresenter {
    Activity mActivity;
    private WebView mContentWb;

    public void onPCreate(IBaseView view, Bundle savedInstanceState) {
        // The view passed in must be an Activity, or this cast throws ClassCastException.
        this.mActivity = (Activity) view;
        FloatView.getInstance(mActivity).hideFloat();
        getDescribe();
        initView();
    }

    public void onPDestroy() {
        // Releases the view reference held by MvpPresenter.
        detachView();
    }


    private void getDescribe() {
        ((IBaseView) mActivity).showLoading();
        DescribeTask describeTask = new DescribeTask();
        ReqToken reqToken = new ReqToken();
        reqToken.token = LoginSession.getInstance().getToken(mActivity);
        describeTask.setRequest(reqToken);
        describeTask.execute(new ApiClient.ApiCallback() {
            @Override
            public void onComplete() {
                ((IBaseView) mActivity).hideLoading();
            }

            @Override
            public void onError(String s) {
                ((IBaseView) mActivity).showToast(s);
            }

            @Override
            public void onFailure(int i, String s) {
                ((IBaseView) mActivity).showToast(s);
            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // Null or empty content leaves the WebView as it was, with no toast.
                if (!TextUtils.isEmpty(baseEntity.content)) {
                    prepareDescribe(baseEntity.content);
                }
            }
        });
    }

    private void initView() {
        mContentWb = (WebView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebidescribe_wb_content"));
        mContentWb.setHorizontalScrollBarEnabled(false);
        mContentWb.setVerticalScrollBarEnabled(false);

        ImageView imageView = (ImageView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "leyou_id_lebidescribe_iv_back"));
        // throttleFirst keeps the first click in each one-second window and drops the others, so
        // rapid taps call finish once.
        RxView.clicks(imageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                mActivity.finish();
            }
        });
    }

    final void prepareDescribe(String data) {

        // Passes null as the base URL and as the history URL. The string is loaded as HTML text in
        // UTF-8.
        mContentWb.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

}
