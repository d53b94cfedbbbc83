/*
 * Starts an Alipay payment with the order string in params[0] on an RxJava io thread. It parses
 * the returned string into a BaseEntity and delivers it on the main thread to ResultConsumer,
 * which maps it onto the callback. context must be an Activity, and setParams must have been
 * called before execute.
 */
package com.ad1717.sdk.mvp.presenter2;

import android.app.Activity;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.mvp.BasePresenter;
import com.ad1717.sdk.service.net.ApiClient;
import com.alipay.sdk.app.PayTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * MVP model层，拉起支付任务
 */
public class AlipayTask extends BasePresenter {

    @Override
    public void execute(ApiClient.ApiCallback callback) {
        final PayTask task = new PayTask((Activity) context);
        // 使用Rxjava：发射事件+切换io后台线程执行事件
        // io后台线程执行事件：开启线程处理事件
        Observable.create(emitter -> pay(task, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new ResultConsumer(this, callback));

    }

    private void pay(PayTask task, ObservableEmitter emitter) throws Exception {
        String ret = task.pay(params[0], true);
        // If task.pay returns null, nothing is emitted and the callback is never invoked.
        if (ret != null) {
            String[] result = ret.split(";");
            // Takes the text between the first '{' and the last '}' of the first two ';'-separated
            // parts, so a first part "a={9000}" gives status 9000.
            int status = Integer.parseInt(result[0].substring(result[0].indexOf("{") + 1, result[0].lastIndexOf("}")));
            String msg = result[1].substring(result[1].indexOf("{") + 1, result[1].lastIndexOf("}"));
            BaseEntity entity = new BaseEntity();
            entity.msg = msg;
            entity.code = status;
            emitter.onNext(entity);
        }
    }
}
