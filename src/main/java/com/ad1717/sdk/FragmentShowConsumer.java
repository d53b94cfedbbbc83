/*
 * RxJava consumer that, once the throttled fragment stream delivers its value on the main thread,
 * hides the stored fragment and shows a fragment instantiated from the given class name.
 */
package com.ad1717.sdk;

import android.support.v4.app.Fragment;

import io.reactivex.functions.Consumer;

final class FragmentShowConsumer implements Consumer {
    private final Fragment fragment;
    private final String name;

    private FragmentShowConsumer(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    public static Consumer create(Fragment fragment, String name) {
        return new FragmentShowConsumer(fragment, name);
    }

    @Override
    public void accept(Object o) {
        WebLauncher.replaceFragment(fragment, name, (Integer) o);
    }
}
