/*
 * Abstract base for one-shot tasks. Callers chain setContext, setRequest and setParams, each
 * returning this, then call execute. Each subclass implements execute by reading these fields and
 * reporting a T entity to the callback.
 */
package com.ad1717.sdk.mvp;

import android.content.Context;

import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.BaseRequest;
import com.ad1717.sdk.service.net.ApiClient;

public abstract class BasePresenter<T extends BaseEntity> {

    protected Context context;
    protected String[] params;
    protected BaseRequest request;

    public abstract void execute(ApiClient.ApiCallback<T> callback);

    public BasePresenter setContext(Context context) {
        this.context = context;
        return this;
    }

    public BasePresenter setRequest(BaseRequest request) {
        this.request = request;
        return this;
    }

    public BasePresenter setParams(String... params) {
        this.params = params;
        return this;
    }
}
