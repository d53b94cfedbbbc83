/*
 * RxJava consumer holding the arguments for the payment web page. When the throttled pay stream
 * delivers its value on the main thread, it asks WebLauncher to start the web activity for a
 * result with these extras. Checked exceptions from the launch are rethrown unchecked so they
 * still reach RxJava.
 */
package com.ad1717.sdk;

import android.content.Context;

import io.reactivex.functions.Consumer;

final class PayWebConsumer implements Consumer {
    private final String url;
    private final String title;
    private final boolean canClose;
    /**
     * Forwarded unchanged as the "wxh5pay_referer" intent extra; the order id below becomes
     * "wxh5pay_orderid" the same way.
     */
    private final String wxh5pay_referer;
    private final String wxh5pay_orderid;
    private final Context context;

    private PayWebConsumer(String url, String title, boolean canClose, String wxh5pay_referer, String wxh5pay_orderid, Context context) {
        this.url = url;
        this.title = title;
        this.canClose = canClose;
        this.wxh5pay_referer = wxh5pay_referer;
        this.wxh5pay_orderid = wxh5pay_orderid;
        this.context = context;
    }

    public static Consumer create(String url, String title, boolean canClose, String wxh5pay_referer, String wxh5pay_orderid, Context context) {
        return new PayWebConsumer(url, title, canClose, wxh5pay_referer, wxh5pay_orderid, context);
    }

    @Override
    public void accept(Object o) {
        try {
            // context must be an Activity, because startPayWeb casts it in order to start the
            // activity for a result with request code 1001.
            WebLauncher.startPayWeb(url, title, canClose, wxh5pay_referer, wxh5pay_orderid, context, (Integer) o);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
