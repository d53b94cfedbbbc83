/*
 * Stand-in for the Alipay billing SDK (com.alipay.sdk, outside code that no registry serves).
 * It pays nothing: every pay answers "cancelled" (status 6001, not 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
