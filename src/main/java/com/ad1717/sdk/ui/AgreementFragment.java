/*
 * Shows a static agreement layout, looked up by name at run time, with no presenter or state. It
 * is inflated without attaching, as Fragment requires.
 */
package com.ad1717.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ad1717.sdk.util.MResource;

/**
 * 用户协议
 */
public class AgreementFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(MResource.getIdByName(getActivity(), "layout", "ad1717_fragment_agreement"), container, false);
    }
}
