/*
 * RxJava consumer that, once the throttled activity stream delivers its value on the main thread,
 * fills the stored activity's container with a fragment instantiated from the given class name.
 */
package com.ad1717.sdk;

import android.app.Activity;

import io.reactivex.functions.Consumer;

final class ActivityShowConsumer implements Consumer {
    private final Activity activity;
    private final String name;

    private ActivityShowConsumer(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static Consumer create(Activity activity, String name) {
        return new ActivityShowConsumer(activity, name);
    }

    @Override
    public void accept(Object o) {
        // The emitted Integer is cast and forwarded, but the replacement never reads it.
        WebLauncher.replaceActivityFragment(activity, name, (Integer) o);
    }
}
