/*
 * Robolectric tests that follow a payment from SDKManagerPresenter.pay through PayActivity and its
 * side screens, with the StubServer from TestSupport answering. setUp creates the game activity,
 * runs init, clears the static pay-channel choice, and saves a session for an account made by
 * TestSupport.account under a name built from the clock. openPay starts a payment and builds the
 * PayActivity it launched once the channel grid fills; payWith picks a channel by payType and
 * presses pay. The game's listener writes its outcome to got as "ok" or "code message", and
 * tearDown clears the server's paid and down switches.
 */
package com.ad1717.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ad1717.sdk.custom.SwipeRefreshLayout;
import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.listener.OnPayResultListenter;
import com.ad1717.sdk.mvp.presenter.PayPresenter;
import com.ad1717.sdk.mvp.presenter.SDKManagerPresenter;
import com.ad1717.sdk.ui.FloatWebActivity;
import com.ad1717.sdk.ui.LebiSelectActivity;
import com.ad1717.sdk.ui.PTBDescribeActivity;
import com.ad1717.sdk.ui.PayActivity;
import com.ad1717.sdk.util.Constants;
import com.ad1717.sdk.util.MResource;
import com.ad1717.sdk.util.PayUtil;
import com.ad1717.stub.StubServer;

import java.io.File;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 支付: from SDKManagerPresenter.pay through the pay screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity game;
    private String user;
    private String got; // what the game's listener heard

    /**
     * onError joins code and message with a space, so closing the pay screen gives "0 支付取消".
     */
    private final OnPayResultListenter listener = new OnPayResultListenter() {
        public void onSuccess(int code) {
            got = "ok";
        }

        public void onError(int code, String msg) {
            got = code + " " + msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.gameMetaData();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManagerPresenter.init(game);
        PayPresenter.PAY.resetCheck(); // the chosen channel is static: none chosen yet
        // nanoTime modulo 100000000 leaves up to eight digits, so each test logs in under a new
        // name such as pay12345678.
        user = "pay" + System.nanoTime() % 100000000;
        UserEntity u = TestSupport.account(user, "pass123");
        // The new account's token is saved with its username and password, so pay runs as this
        // user.
        LoginSession.getInstance().saveToken(app, false, u.token, user, "pass123", u.subUsername);
    }

    @After
    public void tearDown() {
        server.setPaid(false);
        server.setDown(false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity a, String id) {
        return (T) a.findViewById(MResource.getIdByName(a, "id", id));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private PayActivity openPay(int money) throws Exception {
        // Cleared first so an earlier payment's result in the same test is not taken for this
        // one's.
        got = null;
        SDKManagerPresenter.pay(game, money, "s1", "r1", "角色", "10", "元宝", "attach", listener);
        // Robolectric does not launch started activities itself, so the recorded Intent is built
        // into a PayActivity here.
        Intent it = TestSupport.started(PayActivity.class.getName());
        assertEquals(money, it.getIntExtra(PayPresenter.TAG_CHARGE_MONEY, 0));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, it).setup().get();
        GridView gv = view(pay, "leyou_id_pay_gv_paytype");
        // The channels load asynchronously; an empty grid means they have not arrived yet.
        TestSupport.waitFor(() -> gv.getCount() > 0);
        return pay;
    }

    /** Picks a channel and presses pay; waits for the game's listener when wait is set. */
    private void payWith(PayActivity pay, String type, boolean wait) throws Exception {
        GridView gv = view(pay, "leyou_id_pay_gv_paytype");
        // A null type skips choosing a channel, which tests paying with coupons alone; every
        // position whose payType matches is clicked.
        for (int i = 0; type != null && i < gv.getCount(); i++) {
            if (type.equals(((PayTypeEntity) gv.getItemAtPosition(i)).payType)) {
                gv.performItemClick(null, i, i);
            }
        }
        view(pay, "leyou_id_pay_btn_pay").performClick();
        if (wait) {
            // Without the wait, the caller checks toasts or started activities itself.
            TestSupport.waitFor(() -> got != null);
        }
    }

    /**
     * Adds a package to Robolectric's package manager so checks for an installed app see it.
     */
    private static void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = 1;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void payScreenShowsOrderDefaultCouponAndChannelsAndCloses() throws Exception {
        // Coupons of 5 and 12; the screen is expected to preselect 12, leaving 30 − 12 = 18 to
        // pay.
        server.addCoupon(user, 5, "五元券");
        server.addCoupon(user, 12, "十二元券");
        PayActivity pay = openPay(30);
        // The coupon label stays empty until its answer arrives.
        TestSupport.waitFor(() -> text(pay, "leyou_id_pay_tv_lebi").length() > 0);

        assertEquals(user, text(pay, "leyou_id_pay_tv_chargeaccount"));
        assertEquals("¥ 30", text(pay, "leyou_id_pay_tv_chargemoney"));
        assertEquals("12个乐豆", text(pay, "leyou_id_pay_tv_lebi"));
        assertEquals(View.VISIBLE, view(pay, "leyou_id_pay_view_ptb").getVisibility());
        assertEquals(4, ((GridView) view(pay, "leyou_id_pay_gv_paytype")).getCount()); // zfb, ipay, swift, h5
        assertEquals("¥ 18", text(pay, "leyou_id_pay_tv_resultpay"));

        view(pay, "leyou_id_pay_iv_close").performClick();
        // Closing reports code 0 with the cancel message and finishes the activity.
        assertEquals("0 支付取消", got);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void realNameComesBeforeThePayScreen() throws Exception {
        // The server is told this user lacks identity, so pay must first open WEB_REALNAME with
        // the URL-encoded token appended.
        server.setIdentity(user, false, 1, 2);
        SDKManagerPresenter.pay(game, 6, "s1", "r1", "角色", "10", "元宝", "", listener);
        Intent web = TestSupport.started(FloatWebActivity.class.getName());
        assertEquals(Constants.WEB_REALNAME + URLEncoder.encode(LoginSession.getInstance().getToken(app), "utf-8"),
                web.getStringExtra("url"));
        FloatWebActivity page = Robolectric.buildActivity(FloatWebActivity.class, web).setup().get();
        // Going back from that page continues to PayActivity with the same amount, 6.
        view(page, "tv_back").performClick();
        assertEquals(6, TestSupport.started(PayActivity.class.getName()).getIntExtra(PayPresenter.TAG_CHARGE_MONEY, 0));
    }

    @Test
    public void couponListPagesRefreshesAndReturnsTheChoice() throws Exception {
        // Twelve coupons worth 1 to 12, more than the first page of 10.
        for (int i = 1; i <= 12; i++) {
            server.addCoupon(user, i, "券" + i);
        }
        PayActivity pay = openPay(30);
        TestSupport.waitFor(() -> "12个乐豆".equals(text(pay, "leyou_id_pay_tv_lebi")));

        view(pay, "leyou_id_pay_tv_lebi").performClick();
        Intent ask = TestSupport.started(LebiSelectActivity.class.getName());
        assertEquals(12, ask.getIntExtra("lebi_value", 0));
        LebiSelectActivity lebi = Robolectric.buildActivity(LebiSelectActivity.class, ask).setup().get();
        // Found by position: the swipe layout is the container's first child and the ListView its
        // last child.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) view(lebi, "leyou_id_lebiselect_layout")).getChildAt(0);
        ListView lv = (ListView) swipe.getChildAt(swipe.getChildCount() - 1);
        TestSupport.waitFor(() -> lv.getCount() == 10);
        // scrolled to the end, the next page is appended; a refresh starts again at the first
        lv.setSelection(lv.getCount() - 1);
        TestSupport.waitFor(() -> lv.getCount() == 12);
        // The refresh is started by calling onRefresh directly on the presenter, read from
        // mPresenter by reflection.
        lv.setSelection(0); // pulled down at the top
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(lebi, "mPresenter")).onRefresh();
        TestSupport.waitFor(() -> lv.getCount() == 10);
        // a refresh that fails stops the spinner
        server.setDown(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(lebi, "mPresenter")).onRefresh();
        TestSupport.waitFor(() -> !((SwipeRefreshLayout) swipe).isRefreshing());
        // The server comes back up only after the wait, so the description request below can
        // succeed.
        server.setDown(false);

        // the description page shows the server's text
        view(lebi, "leyou_id_lebiselect_iv_desc").performClick();
        PTBDescribeActivity desc = Robolectric.buildActivity(PTBDescribeActivity.class,
                TestSupport.started(PTBDescribeActivity.class.getName())).setup().get();
        WebView wv = view(desc, "leyou_id_lebidescribe_wb_content");
        TestSupport.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        // Checks only that the server's heading appears in the page.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("乐豆说明"));

        // a row: its id and value go back, the price follows
        View row = lv.getAdapter().getView(4, null, lv);
        ImageView check = row.findViewById(MResource.getIdByName(lebi, "id", "leyou_id_lebiselectitem_iv_check"));
        assertNotNull(check.getDrawable()); // the "not chosen" icon
        // Tapping a row's right side finishes the selector and returns its id and value with
        // isCheck false; "don't use" below returns true.
        row.findViewById(MResource.getIdByName(lebi, "id", "leyou_id_lebiselectitem_view_right")).performClick();
        assertTrue(lebi.isFinishing());
        Intent back = shadowOf(lebi).getResultIntent();
        assertFalse(back.getBooleanExtra("isCheck", true));
        assertEquals(((LebiEntity) lv.getItemAtPosition(4)).lebiId, back.getIntExtra("lebi_id", 0));
        assertEquals("5", back.getStringExtra("lebi_value"));
        // The result is fed back by hand: 30 − 5 leaves ¥ 25 to pay.
        shadowOf(pay).receiveResult(ask, Activity.RESULT_OK, back);
        assertEquals("5个乐豆", text(pay, "leyou_id_pay_tv_lebi"));
        assertEquals("¥ 25", text(pay, "leyou_id_pay_tv_resultpay"));

        // "don't use": no coupon, full price
        lebi = Robolectric.buildActivity(LebiSelectActivity.class, ask).setup().get();
        view(lebi, "leyou_id_lebiselect_cb_uselebi").performClick();
        back = shadowOf(lebi).getResultIntent();
        assertTrue(back.getBooleanExtra("isCheck", false));
        shadowOf(pay).receiveResult(ask, Activity.RESULT_OK, back);
        assertEquals("0个乐豆", text(pay, "leyou_id_pay_tv_lebi"));
        assertEquals("¥ 30", text(pay, "leyou_id_pay_tv_resultpay"));
    }

    @Test
    public void couponsAloneWhenTheyCoverThePrice() throws Exception {
        // A 50 coupon covers the 30 price, so the amount to pay floors at 0 and no channel is
        // needed; setPaid is switched off again in tearDown.
        server.addCoupon(user, 50, "五十元券");
        server.setPaid(true);
        PayActivity pay = openPay(30);
        TestSupport.waitFor(() -> "¥ 0".equals(text(pay, "leyou_id_pay_tv_resultpay")));
        // No channel chosen: the coupon alone completes the order.
        payWith(pay, null, true);
        assertEquals("ok", got);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void couponsShortOfThePriceNeedAChannel() throws Exception {
        // 10 off 30 leaves 20, so pay without a channel is refused with a toast and the screen
        // stays open.
        server.addCoupon(user, 10, "十元券");
        PayActivity pay = openPay(30);
        TestSupport.waitFor(() -> "¥ 20".equals(text(pay, "leyou_id_pay_tv_resultpay")));
        payWith(pay, null, false);
        assertEquals("乐豆不足，请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(got);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayAndIpaynowStandInsAnswerUnpaid() throws Exception {
        PayActivity pay = openPay(30);
        // With no coupons, the coupon row is hidden.
        assertEquals(View.GONE, view(pay, "leyou_id_pay_view_ptb").getVisibility());
        // zfb and ipaywxpay each end unpaid here, with codes -999 and -1.
        payWith(pay, "zfb", true);
        assertEquals("-999 用户取消", got);
        assertTrue(pay.isFinishing());

        payWith(openPay(30), "ipaywxpay", true);
        assertEquals("-1 交易取消", got);
    }

    @Test
    public void payPluginInstallTipLaunchAndBroadcastResult() throws Exception {
        // Without the plug-in installed, this channel shows an install prompt popup instead of
        // paying.
        payWith(openPay(30), "swiftwxpay", false);
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        View tip = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) tip.findViewById(MResource.getIdByName(app, "id", "leyou_id_install_tv_title")))
                .getText().toString().contains("微信支付安全插件"));

        // Once PayUtil.payPackageName is installed, pay launches the plug-in's activity with the
        // prepay extras.
        install(PayUtil.payPackageName);
        PayActivity pay = openPay(30);
        payWith(pay, "swiftwxpay", false);
        Intent plugin = TestSupport.started("com.aidou.pay.PayActivity");
        assertEquals(PayUtil.payPackageName, plugin.getComponent().getPackageName());
        assertTrue(plugin.getStringExtra("prepayId").startsWith("wxSO"));
        assertEquals("Sign=WXPay", plugin.getStringExtra("packageView"));
        // The plug-in reports by broadcast: code 0 is success, and -2 below becomes "-1 用户取消充值!".
        app.sendBroadcast(new Intent("aidou.wx.BroadcastRecevier").putExtra("code", 0));
        TestSupport.waitFor(() -> got != null);
        assertEquals("ok", got);
        assertTrue(pay.isFinishing());

        payWith(openPay(30), "swiftwxpay", false);
        TestSupport.started("com.aidou.pay.PayActivity");
        app.sendBroadcast(new Intent("aidou.wx.BroadcastRecevier").putExtra("code", -2));
        TestSupport.waitFor(() -> got != null);
        assertEquals("-1 用户取消充值!", got);

        // no APK to read a version from; a file where the plug-in's folder goes: the copy fails
        File dir = new File(Environment.getExternalStorageDirectory(), "aidoupay");
        // With no readable APK at that path, isInstalledWithVersion still answers true.
        assertTrue(PayUtil.isInstalledWithVersion(app, PayUtil.payPackageName, new File(dir, "none.apk").getPath()));
        assertTrue(new File(dir, "AidouPay.apk").delete() && dir.delete() && dir.createNewFile());
        // A failed plug-in copy reports code 1000, and the spinner must not be left showing.
        payWith(openPay(30), "swiftwxpay", true);
        assertEquals("1000 支付调用失败", got);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading spinner
    }

    @Test
    public void wechatH5OpensThePageAndQueriesTheOrderOnReturn() throws Exception {
        payWith(openPay(30), "wxpay-h5", false);
        // Before com.tencent.mm is installed, wxpay-h5 only shows this toast.
        TestSupport.waitFor(() -> "微信未安装,请安装后再进行支付".equals(ShadowToast.getTextOfLatestToast()));

        install("com.tencent.mm");
        payWith(openPay(30), "wxpay-h5", false);
        Intent it = TestSupport.started(FloatWebActivity.class.getName());
        assertEquals(0, it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // a new task would cancel the result at once
        String url = it.getStringExtra("url");
        // The page is the server's /wxpay/h5 with an order id beginning SO.
        assertTrue(url.startsWith(server.baseUrl() + "/wxpay/h5?orderid=SO"));
        ActivityController<FloatWebActivity> web = Robolectric.buildActivity(FloatWebActivity.class, it).setup();
        WebView wv = view(web.get(), "leyou_id_web_webview_content");
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // The page is loaded with the server base URL as its Referer header.
        assertEquals(server.baseUrl(), shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));

        // no app takes the WeChat link: the page says so
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an activity that nothing resolves throws, so the SDK
        // falls back to the toast.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1");
        assertEquals("微信未安装,请安装后再进行支付", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        // WeChat takes over, then the player comes back: the order is queried
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?prepayid=1");
        // Pausing and resuming the web activity stands for the player's return, which queries the
        // order; the server answers unpaid, code 999.
        web.pause().resume();
        TestSupport.waitFor(() -> got != null);
        assertEquals("999 未支付", got);
    }
}
