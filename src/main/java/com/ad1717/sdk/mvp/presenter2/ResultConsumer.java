/*
 * Receives each BaseEntity that AlipayTask emits and routes it to the callback. Code 9000 calls
 * onSuccess with the whole entity, and any other code, such as 6001, calls onFailure with that
 * code and msg.
 */
package com.ad1717.sdk.mvp.presenter2;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.service.net.ApiClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

class ResultConsumer implements Consumer {

    final AlipayTask presenter;
    final ApiClient.ApiCallback callback;

    ResultConsumer(AlipayTask presenter, ApiClient.ApiCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull Object response) throws Exception {
        // Any emitted item that is not a BaseEntity fails this cast.
        BaseEntity entity = (BaseEntity) response;
        if (entity.code == 9000) {
            callback.onSuccess(entity);
        } else {
            callback.onFailure(entity.code, entity.msg);
        }
    }
}
