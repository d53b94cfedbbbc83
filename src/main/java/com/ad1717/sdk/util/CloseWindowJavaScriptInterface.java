/*
 * Exposes methods that a web page can call from JavaScript, and each method forwards straight to
 * the WebViewPresenter held in presenter. That field must be assigned before the page calls in.
 */
package com.ad1717.sdk.util;

import android.webkit.JavascriptInterface;

import com.ad1717.sdk.mvp.presenter.WebViewPresenter;

/**
 * 用户中心调用Android的方法
 */
public class CloseWindowJavaScriptInterface {

    private final static String TAG = "CloseWindowJavaScriptInterface";

    public WebViewPresenter presenter;

    public static final String WEB_NAME = "lyWb";

    @JavascriptInterface
    public void close() {
        presenter.close();

    }

    @JavascriptInterface
    public void toQQ(String groupId) {
        presenter.toQQ(groupId);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        presenter.setTitle(title);
    }

    @JavascriptInterface
    public void logout() {
        presenter.logout();
    }

    @JavascriptInterface
    public void toOfficialWeb() {
        presenter.toOfficialWeb();
        // Logged after the presenter call returns.
        MgLog.msg("toOfficialWeb");
    }
}
