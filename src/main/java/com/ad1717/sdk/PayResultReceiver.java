/*
 * Broadcast receiver that turns a payment result broadcast into callback calls. Only the action
 * "aidou.wx.BroadcastRecevier" is handled, and its integer "code" extra selects success, cancel or
 * error. Results are dropped while no callback is set.
 */
package com.ad1717.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayResultReceiver extends BroadcastReceiver {
    private PayCallback callback;

    public interface PayCallback {
        void onCancel();
        void onError(String message);
        void onSuccess(Context context);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int resultcode;
            System.out.println("Thread =" + Thread.currentThread().getName());
            if (intent.getAction().equals("aidou.wx.BroadcastRecevier")) {
                resultcode = intent.getIntExtra("code", -1);
                String errmsg = intent.getStringExtra("message");
                // Code 0 means success and -2 means cancel. Any other value reports the "message"
                // extra as an error, including the default -1 used when the extra is absent.
                if (resultcode == 0) {
                    if (this.callback != null) {
                        this.callback.onSuccess(context);
                    }
                } else if (resultcode == -2) {
                    if (this.callback != null) {
                        this.callback.onCancel();
                        System.out.println("pay");
                    }
                } else if (this.callback != null) {
                    this.callback.onError(errmsg);
                }
            }
        }
    }
}
