/*
 * Inflates the auto-login layout and hands the fragment, view and saved state to its presenter,
 * which does the actual work. The fragment only forwards creation and destruction.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad1717.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.ad1717.sdk.mvp.presenter.AutoLoginFragmentPresenter;
import com.ad1717.sdk.util.MResource;

/**
 * 自动登录 (已保存的 token)
 */
public class AutoLoginFragment extends Fragment {

    /**
     * One presenter per fragment instance, created along with the fragment.
     */
    private final IAutoLoginFragmentPresenter mPresenter = new AutoLoginFragmentPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "ad1717_fragment_autologin"), container, false);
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
