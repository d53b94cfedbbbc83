/*
 * Acts as the view for a UserPresenter on the account-registration screen. onCreateView stores the
 * fragment, wires the layout's widgets by looking up resource ids by name through MResource, then
 * creates and attaches the UserPresenter. One button fills the username field with a random name.
 * The register button hands the username and password to UserPresenter.register, and the agreement
 * link opens AgreementFragment through WebLauncher. Toasts, the context and closing all go through
 * the fragment's activity, and onDestroy detaches the presenter.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.ad1717.sdk.mvp.PresenterContract;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.RandomUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RegisterFragmentPresenter implements IRegisterFragmentPresenter, PresenterContract.View {

    private Fragment mFragment;
    private UserPresenter mUserPresenter;

    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // The fragment must be stored first, because initView calls getContext(), which reads
        // mFragment.
        mFragment = fragment;
        // The click handlers only reach mUserPresenter when clicked, so creating the presenter
        // after wiring the views still leaves it ready before any tap.
        initView(view);
        initPresenter();
    }

    private void initPresenter() {
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
    }

    private void initView(View view) {
        final EditText etUserName = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_register_et_username"));
        final EditText etPwd = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_register_et_pwd"));
        view.findViewById(MResource.getIdByName(view.getContext(), "id", "leyou_id_register_btn_getname")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generates a random name, with 6 and 11 passed to RandomUtil as the length
                // bounds, and puts it in the username field.
                String name = RandomUtil.randomStringInRange(6, 11);
                etUserName.setText(name);
            }
        });
        Button btnRegister = (Button) view.findViewById(MResource.getIdByName(getContext(), "id", "leyou_id_register_btn_register"));
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap submits only one registration.
        RxView.clicks(btnRegister).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mUserPresenter.register(view.getContext(), etUserName.getText().toString(), etPwd.getText().toString());
        });

        TextView agree = (TextView) view.findViewById(MResource.getIdByName(getContext(), "id", "leyou_id_register_tv_agreement"));
        RxView.clicks(agree).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            WebLauncher.showInFragment(mFragment, "com.ad1717.sdk.ui.AgreementFragment");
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

    /**
     * onDestroy must follow onCreateView, or mUserPresenter is still null here.
     */
    public void onDestroy() {
        mUserPresenter.detachView();
    }
}
