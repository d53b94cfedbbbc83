/*
 * Inflates the username login layout and hands the fragment, view and saved state to its
 * presenter, which does the work. The fragment only forwards creation and destruction.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad1717.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.ad1717.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 账号密码登录
 */
public class LoginUserNameFragment extends Fragment {

    /**
     * One presenter per fragment instance, created along with the fragment.
     */
    private final ILoginUserNameFragmentPresenter mPresenter = new LoginUserNameFragmentPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "ad1717_fragment_login_username"), container, false);
        // The presenter sees the view before the fragment returns it to be attached.
        mPresenter.onCreateView(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the fragment's own teardown.
        mPresenter.onDestroy();
    }
}
