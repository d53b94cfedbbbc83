/*
 * RxJava consumer capturing url, title, close flag and context for the floating web page. On each
 * throttled value it calls WebLauncher.startFloatWeb on the main thread, passing the emitted
 * Integer along, and rethrows any checked exception unchecked.
 */
package com.ad1717.sdk;

import android.content.Context;

import io.reactivex.functions.Consumer;

final class FloatWebConsumer implements Consumer {
    private final String url;
    private final String title;
    /**
     * Sent to the web activity as the "isDialog" extra.
     */
    private final boolean canClose;
    private final Context context;

    private FloatWebConsumer(String url, String title, boolean canClose, Context context) {
        this.url = url;
        this.title = title;
        this.canClose = canClose;
        this.context = context;
    }

    public static Consumer create(String url, String title, boolean canClose, Context context) {
        return new FloatWebConsumer(url, title, canClose, context);
    }

    @Override
    public void accept(Object o) {
        try {
            // Any Context works here, unlike the pay launch, because startFloatWeb adds
            // FLAG_ACTIVITY_NEW_TASK.
            WebLauncher.startFloatWeb(url, title, canClose, context, (Integer) o);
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
