/*
 * Entry points for showing SDK screens. Each public method builds a one-shot Observable from a
 * singleton emitter that emits 1, subscribes on the io scheduler, keeps the first value per
 * second, and delivers it to a consumer on the Android main thread. The consumers call back into
 * the package-private start and replace methods here, which start the floating web activity or
 * swap a fragment into the container found by resource name. The emitted Integer is passed through
 * but never read.
 */
package com.ad1717.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ad1717.sdk.util.MResource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WebLauncher {

    public static void showInActivity(Activity activity, String name) {
        if (activity != null) {
            // A null activity is ignored. Each call creates a new single-value Observable, so
            // throttleFirst limits values only within that stream, not across separate calls.
            Observable.create(ActivityShowEmitter.getInstance()).subscribeOn(Schedulers.io()).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(ActivityShowConsumer.create(activity, name));
        }
    }

    public static void showInFragment(Fragment fragment, String name) {
        if (fragment != null) {
            Observable.create(FragmentShowEmitter.getInstance()).subscribeOn(Schedulers.io()).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(FragmentShowConsumer.create(fragment, name));
        }
    }

    public static void openFloatWeb(boolean canClose, String url, String title, Context context) {
        // context must not be null, because the consumer uses it to resolve the package and start
        // the activity.
        Observable.create(FloatWebEmitter.getInstance()).subscribeOn(Schedulers.io()).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(FloatWebConsumer.create(url, title, canClose, context));
    }

    public static void openPayWeb(boolean canClose, String url, String title, Context context, String wxh5pay_referer, String wxh5pay_orderid) {
        Observable.create(PayWebEmitter.getInstance()).subscribeOn(Schedulers.io()).throttleFirst(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(PayWebConsumer.create(url, title, canClose, wxh5pay_referer, wxh5pay_orderid, context));
    }

    /**
     * Requires context to be an Activity; the result returns to that activity under request code
     * 1001.
     */
    static void startPayWeb(String url, String title, boolean canClose, String wxh5pay_referer, String wxh5pay_orderid, Context context, Integer e) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("mTitle", title);
        intent.putExtra("isDialog", canClose);
        intent.putExtra("wxh5pay_referer", wxh5pay_referer);
        intent.putExtra("wxh5pay_orderid", wxh5pay_orderid);
        intent.setClassName(context, "com.ad1717.sdk.ui.FloatWebActivity");
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    static void startFloatWeb(String url, String title, boolean canClose, Context context, Integer e) throws Exception {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("mTitle", title);
        intent.putExtra("isDialog", canClose);
        intent.setClassName(context, "com.ad1717.sdk.ui.FloatWebActivity");
        context.startActivity(intent);
    }

    /**
     * Wraps replaceFragmentNow so the consumer's accept needs no checked exception declaration.
     */
    static void replaceFragment(Fragment fragment, String name, Integer e) {
        try {
            replaceFragmentNow(fragment, name, e);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static void replaceFragmentNow(Fragment fragment, String name, Integer e) throws Exception {
        if (fragment != null) {
            // Hides the current fragment rather than removing it, and adds the new one on the back
            // stack, so Back pops the new fragment and shows the old one again. The container id
            // is looked up by name through MResource.
            fragment.getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).add(MResource.getIdByName(fragment.getActivity(), "id", "leyou_main_container"), Fragment.instantiate(fragment.getActivity(), name), "").addToBackStack(null).commit();
        }
    }

    static void replaceActivityFragment(Activity activity, String name, Integer e) {
        try {
            replaceActivityFragmentNow(activity, name, e);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Unlike replaceFragmentNow, replace removes the fragments already in the container and adds
     * no back stack entry, so Back does not return to them. The activity must be a
     * FragmentActivity.
     */
    private static void replaceActivityFragmentNow(Activity activity, String name, Integer e) throws Exception {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(MResource.getIdByName(activity, "id", "leyou_main_container"), Fragment.instantiate(activity, name), "").commit();
    }

    /**
     * Each emit helper sends only the value 1, which the consumers cast to Integer and pass along
     * unread; no completion is signalled.
     */
    static void emitForFragment(ObservableEmitter emitter) throws Exception {
        emitter.onNext(1);
    }

    static void emitForActivity(ObservableEmitter emitter) throws Exception {
        emitter.onNext(1);
    }

    static void emitForFloatWeb(ObservableEmitter emitter) throws Exception {
        emitter.onNext(1);
    }

    static void emitForPayWeb(ObservableEmitter emitter) throws Exception {
        emitter.onNext(1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
