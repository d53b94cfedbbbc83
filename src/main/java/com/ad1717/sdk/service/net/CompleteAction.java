/*
 * Turns the Observable's completion signal into ApiCallback.onComplete through
 * ApiClient.dispatchComplete; ApiClient.subscribe creates one for each request.
 */
package com.ad1717.sdk.service.net;

import io.reactivex.functions.Action;

final class CompleteAction implements Action {

    private final ApiClient.ApiCallback callback;

    private CompleteAction(ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    public static Action create(ApiClient.ApiCallback callback) {
        return new CompleteAction(callback);
    }

    @Override
    public void run() throws Exception {
        ApiClient.dispatchComplete(callback);
    }
}
