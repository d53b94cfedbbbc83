/*
 * Receives the error that ends a request's Observable and forwards it to ApiClient.dispatchError,
 * which calls onError and then onComplete on the given callback.
 */
package com.ad1717.sdk.service.net;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    private final ApiClient.ApiCallback callback;

    private ErrorConsumer(ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(ApiClient.ApiCallback callback) {
        return new ErrorConsumer(callback);
    }

    @Override
    public void accept(Object o) throws Exception {
        ApiClient.dispatchError(callback, (Throwable)o);
    }
}
