package com.ad1717.sdk;

import android.content.Context;

import io.reactivex.functions.Consumer;

final class FloatWebConsumer implements Consumer {
    private final String url;
    private final String status;
    private final boolean isTouYan;
    private final Context context;

    private FloatWebConsumer(String url, String status, boolean isTouYan, Context context) {
        this.url = url;
        this.status = status;
        this.isTouYan = isTouYan;
        this.context = context;
    }

    public static Consumer create(String url, String status, boolean isTouYan, Context context) {
        return new FloatWebConsumer(url, status, isTouYan, context);
    }

    @Override
    public void accept(Object o) {
        try {
            WebLauncher.startFloatWeb(url, status, isTouYan, context, (Integer) o);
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
