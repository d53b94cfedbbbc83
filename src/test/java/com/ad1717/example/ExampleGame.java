/*
 * Acts as a host game activity. On creation it prepares the test environment, then calls
 * SDKManagerPresenter.init and login in that order and turns the login callbacks into one text
 * line.
 */
package com.ad1717.example;

import android.app.Activity;
import android.os.Bundle;

import com.ad1717.sdk.TestSupport;
import com.ad1717.sdk.listener.LoginResult;
import com.ad1717.sdk.listener.OnLoginListener;
import com.ad1717.sdk.mvp.presenter.SDKManagerPresenter;

/**
 * 示例游戏: 游戏一方要做的事 (README 的示例, 由 ExampleGameTest 在 Robolectric 下运行)
 */
public class ExampleGame extends Activity {

    /**
     * Stays null until a login callback runs; ExampleGameTest polls it for a non-null value.
     */
    String said; // 最后打印的一行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK 的服务器: 本机上的替身 (系统属性 ad1717.api)
        TestSupport.server();
        // 游戏的 AndroidManifest.xml 给出的 meta-data: AD_APPID, AD_GAMEID, AD_AGENT, AD_APPKEY
        TestSupport.gameMetaData();

        SDKManagerPresenter.init(this);
        SDKManagerPresenter.login(this, new OnLoginListener() {
            @Override
            public void onSuccess(LoginResult result) {
                say("登录成功: username=" + result.username + " token=" + result.token);
            }

            @Override
            public void onError(int code, String msg) {
                say("登录失败: " + code + " " + msg);
            }
        });
    }

    /**
     * Both callbacks go through here, so said holds whichever outcome arrived last.
     */
    private void say(String line) {
        said = line;
        System.out.println(line);
    }
}
