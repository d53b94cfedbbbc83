/*
 * Fetches a notice by running the task that PresenterFactory creates from NoticeTask's class name,
 * with a callback that casts the result to NotifyEntity and passes its title, content and time to
 * the caller's listener. The error, failure and completion callbacks are empty, so the listener
 * hears only about a success.
 */
package com.ad1717.sdk.mvp.presenter;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.NotifyEntity;
import com.ad1717.sdk.listener.OnNoticeListener;
import com.ad1717.sdk.mvp.Iface.INoticePresenter;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter2.NoticeTask;
import com.ad1717.sdk.service.net.ApiClient;

public class NoticePresenter implements INoticePresenter {

    @Override
    public void getNotice(OnNoticeListener listener) {
        PresenterFactory.createPresenter(NoticeTask.class.getName()).execute(new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(BaseEntity entity) {
                // The cast relies on the notice task delivering a NotifyEntity; any other entity
                // type throws ClassCastException here.
                NotifyEntity notifyEntity = (NotifyEntity) entity;
                listener.onSuccess(notifyEntity.title, notifyEntity.content, notifyEntity.time);
            }

            @Override
            public void onError(String err) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
