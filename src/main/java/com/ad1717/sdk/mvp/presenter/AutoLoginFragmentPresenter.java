/*
 * Runs an auto-login screen hosted by a fragment and acts as the view for a UserPresenter.
 * onCreateView stores the fragment, wires the views and then creates the UserPresenter, attached
 * to this object. A spinning loading image doubles as a timer: each animation repeat raises a
 * counter, and the presenter's autoLogin runs when that counter hits five. Tapping the cut text
 * opens the user-name login fragment instead. As a view it can show toasts and finish the hosting
 * activity, while its loading and error methods do nothing.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.ad1717.sdk.mvp.PresenterContract;
import com.ad1717.sdk.util.MResource;

public class AutoLoginFragmentPresenter implements IAutoLoginFragmentPresenter,PresenterContract.View {


    Fragment mFragment;
    /**
     * Counts animation repeats. It keeps rising after 5, so the equality check fires autoLogin
     * exactly once per presenter.
     */
    int mCount = 0;
    UserPresenter mPresenter;

    @Override
    public Context getContext() {
        // Resolves through the stored fragment, so it only works after onCreateView has set
        // mFragment.
        return mFragment.getActivity();
    }

    @Override
    public void showLoading() {

    }

    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    public void showErr() {

    }

    @Override
    public void showToast(String s) {
        // Guards calls that arrive before onCreateView has stored the fragment.
        if(mFragment == null){
            return;
        }
        Toast.makeText(mFragment.getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    public void initPresenter() {

                mPresenter = new UserPresenter();
                mPresenter.attachView(this);
    }

    public void onCreateView(Fragment fragment, View v, Bundle savedInstanceState) {
        mFragment = fragment;
        // initView starts the animation before initPresenter runs, but both run in this one call
        // and the first repeat comes a full cycle later, so mPresenter is set before
        // onAnimationRepeat can use it.
        initView(fragment, v);
        initPresenter();

    }

    public void onDestroy() {

    }

    private void initView(final Fragment fragment, View v) {


        v.findViewById(MResource.getIdByName(fragment.getActivity(),
                "id", "leyou_id_logindialog_tv_cut")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WebLauncher.showInActivity(fragment.getActivity(), "com.ad1717.sdk.ui.LoginUserNameFragment");

            }
        });
        v.findViewById(MResource.getIdByName(fragment.getActivity(),
                "id", "leyou_id_logindialog_iv_loadingtu")).startAnimation(rotateAnimation());
        ((TextView) v.findViewById(MResource.getIdByName(fragment.getActivity(),
                "id", "leyou_id_logindialog_tv_username"))).setText(LoginSession.getInstance().getUsername(fragment.getActivity(), false));
    }

    public Animation rotateAnimation() {

        // Turns 0 to 355 degrees around the view's own centre, at half its width and half its
        // height.
        RotateAnimation rotate = new RotateAnimation(
                0f, 355f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        // At 666 ms per turn, the fifth repeat and the login come about 5 × 666 = 3330 ms after
        // the animation starts.
        rotate.setDuration(666);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数

        rotate.setStartOffset(0);//执行前的等待时间
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            // Auto login starts after the fifth spin
            @Override
            public void onAnimationRepeat(Animation animation) {
                mCount++;
                if (mCount == 5) {
                    mPresenter.autoLogin(mFragment.getActivity());
                }
            }
        });
        return rotate;
    }

    @Override
    public void close() {
        // Only mFragment is checked, so the fragment must still have an activity when close is
        // called.
        if(mFragment != null)
        mFragment.getActivity().finish();
    }
}
