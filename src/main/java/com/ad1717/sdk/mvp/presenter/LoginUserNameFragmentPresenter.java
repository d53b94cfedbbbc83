/*
 * Runs the username and password login screen of a fragment by wiring its views, sending login,
 * youkeLogin and registration actions, and acting as the view that a UserPresenter reports back to
 * through getContext, showToast and close. onCreateView must run first: it stores the fragment
 * that every context lookup reads through getActivity, wires the views, then creates and attaches
 * the UserPresenter that the click handlers call. A drop-down of saved accounts is built on first
 * use and then reused, and picking an entry fills both fields. onDestroy detaches the
 * UserPresenter again.
 */
package com.ad1717.sdk.mvp.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ad1717.sdk.WebLauncher;
import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.adapter.UserLoginInfoAdapter;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.mvp.Iface.IBaseView;
import com.ad1717.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.ad1717.sdk.mvp.PresenterContract;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.DesUtil;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.ScreenUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginUserNameFragmentPresenter implements IBaseView, ILoginUserNameFragmentPresenter, PresenterContract.View {

    private UserPresenter mUserPresenter;
    private Fragment mFragment;
    EditText mUsernameEt, mPasswordEt;

    PopupWindow mHistoryUserWindow;

    /**
     * Auto-login choice, seeded from LoginSession in initView, flipped by the checkbox and passed
     * to every login call.
     */
    private boolean isAutoLogin = false;
    UserLoginInfoAdapter mUserAdapter;

    /**
     * Finds each view by resource name through MResource. Clicks on login, youkeLogin and
     * forgot-password pass only the first tap in each second, so a double tap sends one request.
     * The lambdas read mUserPresenter when clicked, and onCreateView assigns it right after this
     * method returns, on the same thread.
     */
    private void initView(final Fragment fragment, View view) {

        isAutoLogin = LoginSession.getInstance().isAutoLogin(fragment.getActivity());
        mUsernameEt = (EditText) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_et_username"));
        mPasswordEt = (EditText) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_et_password"));

        final Button btnLogin = (Button) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_btn_usernamelogin_login"));

        ImageView mPhoneIV = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_iv_phone"));

        TextView mPhoneTvTo = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_login_tv_toregister"));

        mPhoneIV.setOnClickListener(v -> {
            WebLauncher.showInFragment(fragment, "com.ad1717.sdk.ui.RegisterPhoneFragment");
        });
        mPhoneTvTo.setOnClickListener(v -> {
            WebLauncher.showInFragment(fragment, "com.ad1717.sdk.ui.RegisterFragment");
        });

        // Both fields are read at click time, so the request carries whatever is in them then,
        // typed or filled from the account list, plus the current isAutoLogin.
        RxView.clicks(btnLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mUserPresenter.login(fragment.getActivity(), isAutoLogin, mUsernameEt.getText().toString(), mPasswordEt.getText().toString()));


        final CheckBox mAutoLoginCB = (CheckBox) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_iv_autologin"));
        // The checkbox shows its state by swapping background drawables rather than by its checked
        // state, and the first drawable mirrors the stored setting.
        mAutoLoginCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", isAutoLogin ? "ad1717_image_login_select" : "ad1717_image_login_noselect"));
        mAutoLoginCB.setOnClickListener(v -> {
            if (isAutoLogin) {
                isAutoLogin = false;
                mAutoLoginCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "ad1717_image_login_noselect"));
            } else {
                isAutoLogin = true;
                mAutoLoginCB.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "ad1717_image_login_select"));
            }
        });

        final ImageView mHistoryAccount = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_iv_username"));
        mHistoryAccount.setOnClickListener(v -> {
            userSelect(v);
        });

        ImageView mLaunchYoku = (ImageView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_usernamelogin_iv_youku"));
        RxView.clicks(mLaunchYoku).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mUserPresenter.youkeLogin(fragment.getActivity()));

        TextView mPwdTv = (TextView) view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "leyou_id_login_tv_forgetpwd"));

        RxView.clicks(mPwdTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                WebLauncher.openFloatWeb(true, Constants.API_BASE_URL + "/v1.password_find", "密码找回", fragment.getActivity());
            }
        });
    }

    /**
     * Toggles the saved-account list under the anchor view, so a tap while it is showing only
     * closes it. Adapter and popup are made once; loadUsers runs only on the first opening, and
     * later openings just call notifyDataSetChanged on the adapter's existing data.
     */
    private void userSelect(View v) {
        if (mHistoryUserWindow != null && mHistoryUserWindow.isShowing()) {
            mHistoryUserWindow.dismiss();
            return;
        }

        //创建适配器
        if (mUserAdapter == null) {
            mUserAdapter = new UserLoginInfoAdapter();
            mUserAdapter.loadUsers(getContext());
        }

        if (mHistoryUserWindow == null) {

            View view = LayoutInflater.from(getContext()).inflate(MResource.getIdByName(getContext(), "layout", "ad1717_layout_userselect_list"), null);
            ListView lv_user_list = (ListView) view.findViewById(MResource.getIdByName(getContext(), "id", "leyou_id_userselect_lv_user"));
            lv_user_list.setAdapter(mUserAdapter);

            lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes the list and fills the username, then fills the password with the
                    // DesUtil.decode result using the hex form of DesUtil.keyValue; if decoding
                    // throws, the stored value is shown unchanged.
                    mHistoryUserWindow.dismiss();
                    UserEntity info = mUserAdapter.getItem(position);
                    mUsernameEt.setText(info.username);
                    String pwd = info.password;
                    try {
                        pwd = DesUtil.decode(DesUtil.toHex(DesUtil.keyValue), info.password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPasswordEt.setText(pwd);
                    mUsernameEt.setEnabled(true);
                }
            });


            // focusable is true and the background is transparent, so the back key and touches
            // outside close the list.
            mHistoryUserWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mHistoryUserWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mHistoryUserWindow.setContentView(view);
        } else {
            mUserAdapter.notifyDataSetChanged();
        }
        // The x offset moves the list left by the username field width minus 40 dp: a 600 px field
        // at density 3 gives -600 + 120 = -480 px, so the list starts left of the icon, below the
        // field.
        mHistoryUserWindow.showAsDropDown(v, -mUsernameEt.getWidth() + ScreenUtil.dpToPx(getContext(), 40), 0);
    }


    /**
     * The fragment must be stored before initView, because initView and getContext reach the
     * activity through it.
     */
    public void onCreateView(Fragment fragment, View view, Bundle bundle) {
        this.mFragment = fragment;
        initView(mFragment, view);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    @Override
    public void close() {
        mFragment.getActivity().finish();
    }

    public void onDestroy() {
        mUserPresenter.detachView();
    }

    public void showErr() {

    }

    /**
     * The loading and error callbacks are empty, so UserPresenter's calls to them change nothing
     * on screen.
     */
    @Override
    public void showLoading() {

    }

    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Returns the fragment's host activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
