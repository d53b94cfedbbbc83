/*
 * Stand-in for the ipaynow billing SDK (com.ipaynow.plugin, outside code that no registry serves).
 * It pays nothing: every pay hands the receiver respCode "02" (cancelled).
 */
package com.ipaynow.plugin.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private Context context;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        final ProgressDialog dialog = new ProgressDialog(context);
        return new IpaynowLoading() {
            public void setLoadingMsg(String msg) {
                dialog.setMessage(msg);
            }

            public void show() {
                dialog.show();
            }

            public void dismiss() {
                dialog.dismiss();
            }
        };
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * Answers at once on the caller's thread and ignores params; no payment screen is opened, and
     * the receiver set by setCallResultReceiver gets the fixed cancel code.
     */
    public void pay(String params) {
        ResponseParams result = new ResponseParams();
        result.respCode = "02";
        result.respMsg = "支付取消";
        receiver.onIpaynowTransResult(result);
    }
}
