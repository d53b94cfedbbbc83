/*
 * Hosts the phone-registration screen as a fragment. Its layout is found by name at run time, and
 * all behaviour goes to an IRegisterPhoneFragmentPresenter, which gets the fragment, the new view
 * and the saved state in onCreateView and is told when the fragment is destroyed.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad1717.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.ad1717.sdk.mvp.presenter.RegisterPhoneFragmentPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 手机注册
 */
public class RegisterPhoneFragment extends Fragment {

    private final IRegisterPhoneFragmentPresenter mPresenter = new RegisterPhoneFragmentPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id comes from MResource, so a misspelt layout name gives id 0 and inflate
        // throws rather than returning a view.
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "ad1717_fragment_register_phone"), container, false);
        mPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
