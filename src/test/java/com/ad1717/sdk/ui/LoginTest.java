/*
 * Drives the SDK's login screens end to end under Robolectric against StubServer.
 * SDKManagerPresenter.login starts SDKMainActivity; the test builds it from the started intent and
 * reaches its fragments in leyou_main_container, finding views by resource name. The game's
 * OnLoginListener records what came back in result or error. Each test starts with new UserDao and
 * FloatView singletons and a fresh host activity. Server answers arrive through the main looper,
 * so any check that needs one waits with TestSupport.waitFor. Tests cover registration, username,
 * phone, visitor and auto-login, saved accounts, the real-name and user-centre web pages, and both
 * ways to log out.
 */
package com.ad1717.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ad1717.sdk.LoginSession;
import com.ad1717.sdk.TestSupport;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.listener.LoginResult;
import com.ad1717.sdk.listener.OnLoginListener;
import com.ad1717.sdk.mvp.presenter.SDKManagerPresenter;
import com.ad1717.sdk.service.db.dao.UserDao;
import com.ad1717.sdk.util.CloseWindowJavaScriptInterface;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.MResource;
import com.ad1717.stub.StubServer;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** 登录界面、注册、游客、自动登录、实名、悬浮窗用户中心、注销, from SDKManagerPresenter. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity game;
    private LoginResult result; // what the game's login listener heard
    /**
     * Set by the listener as the code, a space and the message, for example "0 用户名或密码错误".
     */
    private String error;

    private final OnLoginListener listener = new OnLoginListener() {
        public void onSuccess(LoginResult r) {
            result = r;
        }

        public void onError(int code, String msg) {
            error = code + " " + msg;
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.gameMetaData();
        // singletons of an earlier test hold that test's application
        ReflectionHelpers.setStaticField(UserDao.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatView.class, "instance", null);
        // Built and set up (created, started, resumed) so that init and login get a running
        // activity to start screens from.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManagerPresenter.init(game);
    }

    /** A new account on the server, password pass123. */
    private UserEntity account() throws Exception {
        // "u" plus up to nine digits of nanoTime, so the name stays at most ten characters and is
        // new on the shared server.
        return TestSupport.account("u" + System.nanoTime() % 1000000000L, "pass123");
    }

    private SDKMainActivity openLogin() throws Exception {
        SDKManagerPresenter.login(game, listener);
        // login only records an intent for SDKMainActivity; Robolectric does not run it, so the
        // test builds the activity itself from that intent.
        return Robolectric.buildActivity(SDKMainActivity.class, TestSupport.started(SDKMainActivity.class.getName())).setup().get();
    }

    /** The view of the fragment in leyou_main_container, once it is one of that class. */
    private static View shown(SDKMainActivity a, Class<? extends Fragment> cls) throws Exception {
        Fragment[] f = new Fragment[1];
        // f[0] is assigned inside the condition, so once the check holds it holds the matching
        // fragment. The wait is needed because fragment transactions only run when the looper is
        // idled.
        TestSupport.waitFor(() -> cls.isInstance(f[0] = a.getSupportFragmentManager()
                .findFragmentById(MResource.getIdByName(a, "id", "leyou_main_container"))));
        return f[0].getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(View root, String id) {
        // Unchecked cast: asking for the wrong view type fails where the caller uses the view, not
        // here.
        return (T) root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    private static void click(View root, String id) {
        view(root, id).performClick();
    }

    private static void type(View root, String id, String text) {
        ((EditText) view(root, id)).setText(text);
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /**
     * Resolves a string by resource name, so toasts can be compared with the SDK's own texts.
     */
    private String string(String name) {
        return app.getString(MResource.getIdByName(app, "string", name));
    }

    @Test
    public void registerWithAgreement() throws Exception {
        SDKMainActivity a = openLogin();
        click(shown(a, LoginUserNameFragment.class), "leyou_id_login_tv_toregister"); // 无 token: 账号登录
        View v = shown(a, RegisterFragment.class);
        click(v, "leyou_id_register_tv_agreement");
        shown(a, AgreementFragment.class);
        // Pops the agreement off the back stack; v is still the register fragment's view for the
        // steps below.
        a.getSupportFragmentManager().popBackStackImmediate();

        // A five-character name is refused with the account-limit toast. The generated name below
        // is checked to be 6 to 11 characters.
        type(v, "leyou_id_register_et_username", "abc12");
        type(v, "leyou_id_register_et_pwd", "pass123");
        click(v, "leyou_id_register_btn_register");
        assertEquals(string("leyou_string_please_input_limit_account"), ShadowToast.getTextOfLatestToast());

        click(v, "leyou_id_register_btn_getname");
        String name = text(v, "leyou_id_register_et_username");
        assertTrue(name, name.length() >= 6 && name.length() <= 11);
        Thread.sleep(1000); // 注册按钮 1 秒内只响应一次
        click(v, "leyou_id_register_btn_register");
        TestSupport.waitFor(() -> result != null);
        // The listener gets the sub-username, the chosen name plus "_" and GAMEID, and the token
        // it got is also the one the session now holds.
        assertEquals(name + "_" + TestSupport.GAMEID, result.username);
        assertTrue(server.isLive(result.token));
        assertEquals(result.token, LoginSession.getInstance().getToken(app));
        assertEquals(string("leyou_string_register_success"), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void usernameLoginThenRealName() throws Exception {
        UserEntity u = account();
        // Marks the account as not verified, with popup setting 2, which makes a successful login
        // open the real-name page checked at the end.
        server.setIdentity(u.username, false, 2, 1);
        SDKMainActivity a = openLogin();
        View v = shown(a, LoginUserNameFragment.class);
        // 空密码: 只提示, 不发请求 (不显示加载框)
        type(v, "leyou_id_usernamelogin_et_username", u.username);
        click(v, "leyou_id_btn_usernamelogin_login");
        assertEquals(string("leyou_string_username_or_password_not_null"), ShadowToast.getTextOfLatestToast());
        // No dialog means no request was sent for the empty password.
        assertNull(ShadowDialog.getLatestDialog());

        type(v, "leyou_id_usernamelogin_et_password", "wrong12");
        // The login button ignores a second press within one second, so each retry sleeps first.
        Thread.sleep(1000);
        click(v, "leyou_id_btn_usernamelogin_login");
        TestSupport.waitFor(() -> error != null);
        // The failure reaches the game's listener as code 0 with the server's message, and the
        // login screen stays open.
        assertEquals("0 用户名或密码错误", error);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Switches auto-login on before the successful login; isAutoLogin is checked below.
        click(v, "leyou_id_usernamelogin_iv_autologin");
        type(v, "leyou_id_usernamelogin_et_password", "pass123");
        Thread.sleep(1000);
        click(v, "leyou_id_btn_usernamelogin_login");
        TestSupport.waitFor(() -> result != null);
        assertEquals(u.subUsername, result.username);
        assertEquals(server.tokenOf(u.username), result.token);
        // The account just logged in is saved at the head of the list, and the float view is
        // shown.
        assertEquals(u.username, LoginSession.getInstance().getUserList(app).get(0).username);
        assertTrue(LoginSession.getInstance().isAutoLogin(app));
        assertEquals(View.VISIBLE, FloatView.getInstance(app).mFloatLayout.getVisibility());
        // 未实名且 isLoginPopup 为 2: 实名认证页
        Intent web = TestSupport.started(FloatWebActivity.class.getName());
        // The real-name page's URL is WEB_REALNAME followed by the URL-encoded token.
        assertEquals(Constants.WEB_REALNAME + URLEncoder.encode(result.token, "utf-8"), web.getStringExtra("url"));
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void savedAccountsAndForgotPassword() throws Exception {
        LoginSession s = LoginSession.getInstance();
        s.saveToken(app, false, "t1", "alice01", "pass111", "a");
        // The popup lists bob0002 first because it was saved last, so position 1 is alice01.
        s.saveToken(app, false, "t2", "bob0002", "pass222", "b");
        View v = shown(openLogin(), LoginUserNameFragment.class);
        click(v, "leyou_id_usernamelogin_iv_username");
        // The saved-account list lives in the popup window that the username arrow opens, not in
        // the fragment.
        ListView list = view(shadowOf(app).getLatestPopupWindow().getContentView(), "leyou_id_userselect_lv_user");
        list.performItemClick(null, 1, 1);
        assertEquals("alice01", text(v, "leyou_id_usernamelogin_et_username"));
        // Choosing an account fills in its password as plain text, decoded from storage.
        assertEquals("pass111", text(v, "leyou_id_usernamelogin_et_password"));

        click(v, "leyou_id_usernamelogin_iv_username");
        // The delete button of row 0 (bob0002) removes the account from both the adapter and the
        // stored list.
        click(list.getAdapter().getView(0, null, list), "leyou_id_userlogininfolv_iv_delete");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, s.getUserList(app).size());
        assertEquals("alice01", s.getUserList(app).get(0).username);

        click(v, "leyou_id_login_tv_forgetpwd");
        Intent web = TestSupport.started(FloatWebActivity.class.getName());
        // Forgot-password opens FloatWebActivity on API_BASE_URL plus "/v1.password_find", titled
        // 密码找回.
        assertEquals(Constants.API_BASE_URL + "/v1.password_find", web.getStringExtra("url"));
        assertEquals("密码找回", web.getStringExtra("mTitle"));
        web.removeExtra("mTitle"); // a page without a title opens too
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, web).setup().get();
        // The web page loads exactly the intent's url.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) view(page.getWindow().getDecorView(), "leyou_id_web_webview_content")).getLastLoadedUrl());
    }

    @Test
    public void phoneRegistration() throws Exception {
        SDKMainActivity a = openLogin();
        click(shown(a, LoginUserNameFragment.class), "leyou_id_usernamelogin_iv_phone");
        View v = shown(a, RegisterPhoneFragment.class);
        // A ten-digit number that starts with 2 is rejected with the phone-error toast before
        // anything is sent, even with a code filled in.
        type(v, "leyou_id_phonelogin_et_phone", "2345678901");
        type(v, "leyou_id_phonelogin_et_password", "pass123");
        type(v, "leyou_id_phonelogin_et_vaildcode", "123456");
        click(v, "leyou_id_phonelogin_btn_login");
        assertEquals(string("leyou_string_error_phone"), ShadowToast.getTextOfLatestToast());

        // "139" plus eight digits of nanoTime, an 11-digit number that passes the phone rule and
        // is new on the server.
        String phone = String.format("139%08d", System.nanoTime() % 100000000);
        type(v, "leyou_id_phonelogin_et_phone", phone);
        click(v, "leyou_id_tv_phonelogin_sendsms");
        // After the SMS is sent, the button counts down from "剩余 60 秒" and is disabled until the
        // count ends.
        TestSupport.waitFor(() -> "剩余 60 秒".equals(text(v, "leyou_id_tv_phonelogin_sendsms")));
        assertFalse(view(v, "leyou_id_tv_phonelogin_sendsms").isEnabled());
        // smsCode returns the code the server issued for that phone.
        type(v, "leyou_id_phonelogin_et_vaildcode", server.smsCode(phone));
        Thread.sleep(1000);
        click(v, "leyou_id_phonelogin_btn_login");
        TestSupport.waitFor(() -> result != null);
        assertEquals(phone + "_" + TestSupport.GAMEID, result.username);
        assertTrue(server.isLive(result.token));
        // The phone number itself becomes the saved username.
        assertEquals(phone, LoginSession.getInstance().getUsername(app, false));
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void visitorLogin() throws Exception {
        SDKMainActivity a = openLogin();
        click(shown(a, LoginUserNameFragment.class), "leyou_id_usernamelogin_iv_youku");
        TestSupport.waitFor(() -> result != null);
        // The visitor's name is made by the SDK; it is saved as the current username and as the
        // newest saved account.
        String name = LoginSession.getInstance().getUsername(app, false);
        assertEquals(name + "_" + TestSupport.GAMEID, result.username);
        assertTrue(server.isLive(result.token));
        assertEquals(name, LoginSession.getInstance().getUserList(app).get(0).username);
        assertEquals(string("leyou_string_login_success"), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(a::isFinishing);
    }

    /** 转满 5 圈后自动登录 */
    private static void spin(View auto) {
        // Reads the loading image's animation listener by reflection and fires five repeat events,
        // the five turns after which auto-login starts, without running the animation.
        Animation turn = view(auto, "leyou_id_logindialog_iv_loadingtu").getAnimation();
        Animation.AnimationListener l = ReflectionHelpers.getField(turn, "mListener");
        for (int i = 0; i < 5; i++) {
            l.onAnimationRepeat(turn);
        }
    }

    @Test
    public void autoLogin() throws Exception {
        UserEntity u = account();
        LoginSession s = LoginSession.getInstance();
        s.saveToken(app, false, u.token, u.username, "pass123", u.subUsername);
        // A saved token plus the auto-login flag make the next login open AutoLoginFragment
        // instead of username login.
        s.setAutoLogin(app, true);
        SDKMainActivity a = openLogin();
        View v = shown(a, AutoLoginFragment.class);
        assertEquals(u.username, text(v, "leyou_id_logindialog_tv_username"));
        click(v, "leyou_id_logindialog_tv_cut"); // 切换账号
        shown(a, LoginUserNameFragment.class);

        // The auto-login flag is still set, so this second login opens AutoLoginFragment again.
        a = openLogin();
        spin(shown(a, AutoLoginFragment.class));
        TestSupport.waitFor(() -> result != null);
        assertEquals(u.token, result.token);
        assertEquals(u.subUsername, result.username);
        TestSupport.waitFor(a::isFinishing);

        // 失效的 token: 提示并回到账号登录; token 已清掉时同样
        s.saveToken(app, false, "dead", u.username, "pass123", u.subUsername);
        a = openLogin();
        spin(shown(a, AutoLoginFragment.class));
        shown(a, LoginUserNameFragment.class);
        // A token the server rejects sends the user back to username login with this toast.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        s.saveToken(app, false, u.token, u.username, "pass123", u.subUsername);
        a = openLogin();
        View auto = shown(a, AutoLoginFragment.class);
        // The token is cleared after the fragment is shown but before the spins end, so it is read
        // when the spinning finishes, not when the fragment opens.
        s.clearToken(app);
        spin(auto);
        shown(a, LoginUserNameFragment.class);
    }

    @Test
    public void userCentreLogoutAndGameLogout() throws Exception {
        int[] logouts = {0};
        // Counts calls of the presenter's logout listener; the second logout below adds 10 through
        // its own callback.
        SDKManagerPresenter.logoutListener = () -> logouts[0]++;
        UserEntity u = account();
        LoginSession.getInstance().saveToken(app, false, u.token, u.username, "pass123", u.subUsername);
        FloatView f = FloatView.getInstance(app);
        f.showFloat();
        // Clicking the float opens the user centre in FloatWebActivity.
        f.mFloatView.performClick();
        Intent it = TestSupport.started(FloatWebActivity.class.getName());
        ActivityController<FloatWebActivity> page = Robolectric.buildActivity(FloatWebActivity.class, it).setup();
        View root = page.get().getWindow().getDecorView();
        assertEquals("用户中心", text(root, "tv_charge_title"));
        ShadowWebView wv = shadowOf((WebView) view(root, "leyou_id_web_webview_content"));
        // The user centre URL is WEB_USER plus the URL-encoded token; the float is hidden while
        // the page is open.
        assertEquals(Constants.WEB_USER + URLEncoder.encode(u.token, "utf-8"), wv.getLastLoadedUrl());
        assertEquals(View.GONE, f.mFloatLayout.getVisibility());
        ((CloseWindowJavaScriptInterface) wv.getJavascriptInterface("lyWb")).close();
        // After the page's close() call and pause, the float shows again because the user is still
        // logged in.
        page.pause();
        assertEquals(View.VISIBLE, f.mFloatLayout.getVisibility()); // closed, still logged in: the float is back

        // A second user-centre page from the same intent, this time to log out through its
        // JavaScript interface.
        page = Robolectric.buildActivity(FloatWebActivity.class, it).setup();
        FloatWebActivity web = page.get();
        wv = shadowOf((WebView) view(web.getWindow().getDecorView(), "leyou_id_web_webview_content"));
        ((CloseWindowJavaScriptInterface) wv.getJavascriptInterface("lyWb")).logout();
        page.pause();
        // Logout runs over the network: it waits until the server has dropped the token and the
        // session's token is empty.
        TestSupport.waitFor(() -> !server.isLive(u.token) && LoginSession.getInstance().getToken(app).isEmpty());
        assertEquals(1, logouts[0]);
        assertTrue(web.isFinishing());
        // Logout also releases the float's layout and clears the FloatView singleton.
        assertNull(f.mFloatLayout);
        assertNull(ReflectionHelpers.getStaticField(FloatView.class, "instance")); // and no new one after the logout

        // A second account and a new float, to log out through SDKManagerPresenter.logout instead.
        UserEntity u2 = account();
        LoginSession.getInstance().saveToken(app, false, u2.token, u2.username, "pass123", u2.subUsername);
        f = FloatView.getInstance(app);
        f.showFloat();
        SDKManagerPresenter.logout(game, () -> logouts[0] += 10);
        TestSupport.waitFor(() -> !server.isLive(u2.token) && LoginSession.getInstance().getToken(app).isEmpty());
        // 11 is the first logout's 1 plus this call's 10, so the listener set at the start did not
        // fire again.
        assertEquals(11, logouts[0]);
        assertNull(f.mFloatLayout);
    }
}
