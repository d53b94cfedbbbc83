/*
 * Presenter contract that FloatWebActivity drives: lifecycle, back and key events, where
 * onPKeyDown returning true consumes the key. It also provides close, logout, toOfficialWeb and
 * toQQ.
 */
package com.ad1717.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

// 网页界面，close/logout/toOfficialWeb/toQQ 也供网页调用
public interface IWebActivity {
    void close();

    void logout();

    void onPBackPressed();

    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPDestroy();

    boolean onPKeyDown(int keyCode, KeyEvent event);

    void onPResume();

    void toOfficialWeb();

    void toQQ(String qqUrl);
}
