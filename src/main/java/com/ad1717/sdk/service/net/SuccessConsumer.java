/*
 * Receives each parsed reply from a request's Observable and passes it to
 * ApiClient.dispatchResult, which chooses onSuccess or onFailure from the response code.
 */
package com.ad1717.sdk.service.net;

import com.ad1717.sdk.entity.BaseEntity;

import io.reactivex.functions.Consumer;

final class SuccessConsumer implements Consumer {

    private final ApiClient.ApiCallback callback;

    private SuccessConsumer(ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(ApiClient.ApiCallback callback) {
        return new SuccessConsumer(callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        ApiClient.dispatchResult(callback, (BaseEntity) o);
    }
}
