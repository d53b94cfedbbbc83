/*
 * Runs the real ApiClient against StubServer under Robolectric, checking each request's callbacks
 * in order and the entities they carry. It covers register, login with a right and a wrong
 * password, a list answer, a paged answer and a dropped connection. setUp must load the game's
 * meta-data before building DeviceManager, and hand its app key to AesUtil before any request.
 * Each request then runs through call, which idles the main looper until onComplete has been
 * recorded.
 */
package com.ad1717.sdk.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ad1717.sdk.DeviceManager;
import com.ad1717.sdk.TestSupport;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.LebiEntity;
import com.ad1717.sdk.entity.PayTypeEntity;
import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.net.req.ReqGetPayType;
import com.ad1717.sdk.service.net.req.ReqLebiList;
import com.ad1717.sdk.service.net.req.ReqToken;
import com.ad1717.sdk.service.net.req.ReqUserLogin;
import com.ad1717.sdk.service.net.req.ReqUserRegister;
import com.ad1717.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The protocol end to end: the real ApiClient (sign, AES, converters) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StubServer server;
    private ApiClient api;

    /** Records the callbacks in the order they come. */
    static class Calls implements ApiClient.ApiCallback {
        /**
         * The whole list is compared in the tests, so an extra, missing or reordered callback
         * makes them fail.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * Hold the values from the last onSuccess or onFailure; they stay null or 0 when that
         * callback never came.
         */
        BaseEntity entity;
        int code;
        String msg;

        public void onSuccess(BaseEntity entity) {
            this.entity = entity;
            seen.add("success");
        }

        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            seen.add("failure");
        }

        public void onError(String err) {
            seen.add("error");
        }

        public void onComplete() {
            seen.add("complete");
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.gameMetaData();
        DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        // DeviceManager.appKey comes from the AD_APPKEY meta-data, which gameMetaData set to the
        // server's own key. This way the client and StubServer encrypt with the same key.
        com.ad1717.sdk.util.AesUtil.setKey(DeviceManager.appKey.getBytes());
        api = ApiClient.getInstance();
    }

    /**
     * Starts the request, then waits through TestSupport.waitFor until "complete" arrives. It
     * fails after 10 s if onComplete is never called.
     */
    private static Calls call(Consumer<ApiClient.ApiCallback> request) throws InterruptedException {
        Calls calls = new Calls();
        request.accept(calls);
        TestSupport.waitFor(() -> calls.seen.contains("complete"));
        return calls;
    }

    /**
     * Registers through the SDK and insists on exactly success then complete, so callers can rely
     * on the returned entity.
     */
    private UserEntity register(String name, String password) throws InterruptedException {
        ReqUserRegister req = new ReqUserRegister();
        req.username = name;
        req.password = password;
        Calls calls = call(cb -> api.register(req, cb));
        assertEquals(Arrays.asList("success", "complete"), calls.seen);
        return (UserEntity) calls.entity;
    }

    @Test
    public void registerThenLoginWithRightAndWrongPassword() throws Exception {
        // A nanoTime suffix keeps the name new on the server, which StubServer.get() shares across
        // tests.
        String name = "api" + System.nanoTime();
        UserEntity registered = register(name, "Secret1");
        assertEquals(name, registered.username);
        assertTrue(server.isLive(registered.token));

        ReqUserLogin login = new ReqUserLogin();
        login.username = name;
        login.password = "Secret1";
        Calls right = call(cb -> api.login(login, cb));
        assertEquals(Arrays.asList("success", "complete"), right.seen);
        UserEntity user = (UserEntity) right.entity;
        assertEquals(1, user.code);
        assertEquals(server.tokenOf(name), user.token);
        // Logging in issues a fresh token; the server reports it as the account's current one, not
        // the one from registration.
        assertNotEquals(registered.token, user.token);
        // The sub-username is the username, an underscore and GAMEID, for example "api42_202".
        assertEquals(name + "_" + TestSupport.GAMEID, user.subUsername);

        login.password = "wrong1";
        Calls wrong = call(cb -> api.login(login, cb));
        assertEquals(Arrays.asList("failure", "complete"), wrong.seen);
        // A wrong password comes back through onFailure with code 0 and the server's message,
        // never through onError.
        assertEquals(0, wrong.code);
        assertEquals("用户名或密码错误", wrong.msg);

        // the log names the fields, never the password or the token
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every log line ShadowLog captured in this test for the plain password or the
            // live token.
            assertFalse(item.msg, item.msg.contains("Secret1") || item.msg.contains(user.token));
        }
    }

    @Test
    public void listAndPageAnswers() throws Exception {
        String name = "api" + System.nanoTime();
        String token = register(name, "Secret1").token;
        // Twelve coupons, worth 1 to 12, titled 券1 to 券12.
        for (int i = 1; i <= 12; i++) {
            server.addCoupon(name, i, "券" + i);
        }

        ReqGetPayType types = new ReqGetPayType();
        types.token = token;
        Calls list = call(cb -> api.getPayTypes(types, cb));
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) list.entity.data) {
            names.add(((PayTypeEntity) o).payType);
        }
        // The pay types must arrive in the server's order; the list entity's data holds
        // PayTypeEntity items.
        assertEquals(Arrays.asList("ptb", "zfb", "ipaywxpay", "swiftwxpay", "wxpay-h5"), names);

        ReqLebiList page = new ReqLebiList();
        page.token = token;
        // index is the page offset: with 12 coupons and offset 10, the page holds only coupons 11
        // and 12. The total stays 12 and the offset echoes back as 10.
        page.index = 10;
        Calls coupons = call(cb -> api.getLebiList(page, cb));
        assertEquals(12, coupons.entity.total);
        assertEquals(10, coupons.entity.offset);
        List<?> items = (List<?>) coupons.entity.data;
        assertEquals(2, items.size());
        LebiEntity last = (LebiEntity) items.get(1);
        assertEquals("12", last.lebiValue);
        assertEquals("券12", last.title);
        assertEquals("common", last.type);
    }

    @Test
    public void droppedConnectionIsAnErrorThenComplete() throws Exception {
        ReqToken req = new ReqToken();
        // finally brings the server back up even when call fails on a timeout, so later tests
        // still reach it.
        server.setDown(true);
        Calls calls;
        try {
            calls = call(cb -> api.checkToken(req, cb));
        } finally {
            server.setDown(false);
        }
        // A dropped connection gives onError instead of onFailure, and onComplete still follows
        // it.
        assertEquals(Arrays.asList("error", "complete"), calls.seen);
    }
}
