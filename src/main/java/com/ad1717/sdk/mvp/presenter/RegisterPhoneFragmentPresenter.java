/*
 * Acts as the view for a RegisterPhonePresenter on the phone-number registration screen.
 * onCreateView stores the fragment, wires widgets found by resource name through MResource, then
 * creates and attaches the presenter. The register button passes phone, password and verification
 * code to the presenter. The send-code button asks the presenter to send an SMS, and only on
 * success starts a countdown. The countdown disables that button and shows the remaining seconds
 * until it becomes usable again. onDestroy disposes the running countdown and detaches the
 * presenter.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.ad1717.sdk.mvp.PresenterContract;
import com.ad1717.sdk.util.MResource;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterPhoneFragmentPresenter implements IRegisterPhoneFragmentPresenter, PresenterContract.View {

    private Fragment mFragment;

    private RegisterPhonePresenter mPhonePresenter;

    private EditText mEtPhone;

    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(view);
        initPresenter();
    }

    private void initPresenter() {
        mPhonePresenter = new RegisterPhonePresenter();
        mPhonePresenter.attachView(this);
    }

    private void initView(View view) {
        // mEtPhone and the local etPhone below are found by the same id, so both refer to one
        // field: the SMS path reads mEtPhone and the register path reads etPhone.
        mEtPhone = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_et_phone"));
        final Button btnLogin = (Button) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_btn_login"));
        final EditText etPhone = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_et_phone"));
        final EditText etCode = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_et_vaildcode"));
        final EditText etPwd = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_et_password"));
        RxView.clicks(btnLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Arguments go in the order phone, password, code, which differs from the order the
            // fields are looked up.
            mPhonePresenter.register(etPhone.getText().toString(), etPwd.getText().toString(), etCode.getText().toString());
        });

        initCountdown(view);
        TextView agree = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_phonelogin_btn_toagreement"));
        RxView.clicks(agree).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            WebLauncher.showInFragment(mFragment, "com.ad1717.sdk.ui.AgreementFragment");
        });
    }

    /**
     * Length of the countdown in seconds; it is read when each countdown starts and also drives
     * the tick-to-remaining mapping.
     */
    int SEND_TIME = 60;

    /**
     * Holds the subscription of the most recently started countdown so onDestroy can stop it; each
     * successful send overwrites it.
     */
    private Disposable mCountdown;

    private void initCountdown(View view) {
        TextView button = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_tv_phonelogin_sendsms"));
        // Taps within one second of an accepted tap are dropped; once a countdown runs, the
        // disabled button blocks taps too.
        RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                mPhonePresenter.sendSms(mEtPhone.getText().toString(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        // A failed send leaves the button enabled with its label unchanged, so the
                        // user can retry at once.
                        if (!success) {
                            return;
                        }

                        mCountdown = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
                            @Override
                            public ObservableSource<Long> apply(Object event) throws Exception {
                                if (event == null) {
                                    return null;
                                }

                                // Before the first tick the button is disabled and shows the full
                                // time, so the label reads 60 seconds during the first second.
                                RxView.enabled(button).accept(false);
                                RxTextView.text(button).accept("剩余 " + SEND_TIME + " 秒");
                                // interval emits 0, 1, 2, … once a second on the io scheduler and
                                // take stops it after SEND_TIME ticks; the map turns tick n into
                                // remaining seconds, e.g. tick 0 gives 60 − 1 = 59 and tick 59
                                // gives 0.
                                return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        return SEND_TIME - (aLong + 1);
                                    }
                                });
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            // Runs on the Android main thread because of the observeOn before
                            // subscribe, so the background ticks can safely change the button.
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                // Zero arrives with the last tick and restores the enabled button
                                // and its send-code label; every earlier value just updates the
                                // remaining-seconds text.
                                if (aLong == 0) {
                                    RxView.enabled(button).accept(true);
                                    RxTextView.text(button).accept("发送验证码");
                                } else {
                                    RxTextView.text(button).accept("剩余 " + aLong + " 秒");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void close() {
        // Finishes the host activity; getActivity is dereferenced, so this holds only while the
        // fragment is attached.
        mFragment.getActivity().finish();
    }

    public void showLoading(String msg) {

    }

    public void showErr() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {
        // mCountdown stays null until the first successful send, hence the check; disposing stops
        // the interval so no tick touches the button after the screen is destroyed.
        if (mCountdown != null) {
            mCountdown.dispose();
        }
        // onDestroy must follow onCreateView, or mPhonePresenter is still null here.
        mPhonePresenter.detachView();
    }
}
