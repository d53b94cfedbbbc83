/*
 * Robolectric tests of the SDK calls a game makes besides login and pay, each answered by the
 * StubServer that TestSupport.server() returns. setUp supplies the server handle, the game's
 * meta-data, a bare Activity as the game, and the AES key set from DeviceManager.appKey. Tests
 * drive the SDK through SDKManagerPresenter or a presenter made by PresenterFactory. They then
 * either poll with TestSupport.waitFor until the server or UI shows the outcome, or idle the main
 * looper when the work was made synchronous. Server settings a test changes are restored in
 * finally blocks so later tests see them as before.
 */
package com.ad1717.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ad1717.example.ExampleGameTest;
import com.ad1717.sdk.download.DownloadControl;
import com.ad1717.sdk.entity.BaseEntity;
import com.ad1717.sdk.entity.UpdateGameEntity;
import com.ad1717.sdk.listener.OnExitListener;
import com.ad1717.sdk.mvp.PresenterFactory;
import com.ad1717.sdk.mvp.presenter.SDKManagerPresenter;
import com.ad1717.sdk.mvp.presenter.UpdateSDKPresenter;
import com.ad1717.sdk.mvp.presenter2.UpdateGameTask;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUpdateGame;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.ui.UpdateDialogActivity;
import com.ad1717.sdk.util.AesUtil;
import com.ad1717.sdk.util.MResource;
import com.ad1717.stub.StubServer;
import com.liulishuo.filedownloader.services.FileDownloadService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 初始化, SDK 更新, 公告, 角色上报, 退出, 游戏更新接口 against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.gameMetaData();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The key is the bytes of DeviceManager.appKey, read after getInstance has run with the
        // game activity.
        DeviceManager.getInstance(game);
        AesUtil.setKey(DeviceManager.appKey.getBytes());
    }

    /**
     * Looks up a child of root by the resource name of its id, resolved through MResource in the
     * root's context.
     */
    private static View view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    /** Init reports the start-up; a newer SDK on the server: dialog, 更新 downloads into ad_patch_dex.jar, listed by UpdateDialogActivity. */
    @Test
    public void initReportsStartupAndUpdatesSdk() throws Exception {
        // Counts earlier start-up reports so the wait can tell when this init's report arrives,
        // and so get(before) picks exactly that one.
        int before = server.startups().size();
        // One above the built-in SDK_VERSION makes the server advertise a newer SDK, which brings
        // up the update dialog.
        server.setSdkVersion(UpdateSDKPresenter.SDK_VERSION + 1);
        try {
            SDKManagerPresenter.init(game);
            TestSupport.waitFor(() -> server.startups().size() > before && ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Set back to 1 in finally so a failed wait does not leave later tests seeing a newer
            // SDK.
            server.setSdkVersion(1);
        }
        Map<String, Object> startup = server.startups().get(before);
        assertEquals(TestSupport.GAMEID, startup.get("gameid"));
        assertEquals(TestSupport.APPID, startup.get("appid"));
        // Compared as an Integer because that is how the server's map holds channel_id.
        assertEquals(Integer.valueOf(TestSupport.AGENT), startup.get("channel_id"));

        // FileDownloader's service, which Robolectric does not start by itself
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Binding to that service class now returns this service's binder, so the download started
        // from the dialog can reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the download; idling the looper lets the dialog dismiss and
        // the progress activity be started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // never destroyed here: its onDestroy ends the process
        UpdateDialogActivity list = Robolectric.buildActivity(UpdateDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(MResource.getIdByName(list, "id", "rv_download_manager"));
        // Exactly one row: the SDK patch download.
        assertEquals(1, rows.getAdapter().getCount());

        File jar = new File(DownloadControl.getImpl().getLocalPath(), "ad_patch_dex.jar");
        // The jar appears only when the download finishes, so the looper is idled in 20 ms steps
        // for up to 10 seconds, with short sleeps that give the download threads time.
        long end = System.currentTimeMillis() + 10_000;
        while (!jar.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // The jar must match the server's file byte for byte, and the temp_-prefixed file must not
        // remain.
        assertArrayEquals(server.fileBytes(), Files.readAllBytes(jar.toPath()));
        assertFalse(new File(DownloadControl.getImpl().getLocalPath(), "temp_ad_patch_dex.jar").exists());
    }

    /** Same version as the server's: no dialog (the calls run on this thread, so their answers are in once the looper idles). */
    @Test
    public void upToDateSdkShowsNoDialog() throws Exception {
        // Server version equal to SDK_VERSION, so no update is offered.
        server.setSdkVersion(UpdateSDKPresenter.SDK_VERSION);
        // With the io scheduler replaced by trampoline, each subscribe runs inline;
        // RxJavaPlugins.reset in finally removes this and any other plugin hooks before the next
        // test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SDKManagerPresenter.init(game);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
            server.setSdkVersion(1);
        }
        // Robolectric clears the latest dialog between tests, so null means no AlertDialog was
        // made in this one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeShowsTitleDateContentAndCloses() throws Exception {
        server.setNotice("维护公告", "<p>今晚<b>维护</b></p>", 1700000000L);
        SDKManagerPresenter.showNotice(game);
        // The notice arrives asynchronously, so the test waits until a PopupWindow exists before
        // reading it.
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View root = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("维护公告", ((TextView) view(root, "leyou_id_notice_tv_title")).getText().toString());
        // the answer's time, shown as a date
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()),
                ((TextView) view(root, "leyou_id_notice_tv_date")).getText().toString());
        // The body goes into the WebView as raw HTML through loadDataWithBaseURL, tags intact.
        assertEquals("<p>今晚<b>维护</b></p>", shadowOf((WebView) view(root, "leyou_id_notice_tv_content")).getLastLoadDataWithBaseURL().data);
        // The close button must dismiss the popup.
        view(root, "leyou_id_notice_ibtn_close").performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void roleReportAddsThenUpdates() throws Exception {
        // Logs in through the example game first, so a username and token exist for the report.
        Activity game = ExampleGameTest.play();
        String user = LoginSession.getInstance().getUsername(game, false);
        // The last argument is true here and false in the second call below; the server's stored
        // role should go from rolelevel 10 to 11 between them.
        SDKManagerPresenter.submitRoleInfo(game, "s1", "一区", "剑客", "r9", "100", "2", "10", "青龙帮", "", true);
        TestSupport.waitFor(() -> server.role(user) != null);
        Map<String, Object> role = server.role(user);
        // Joining the nine fields checks them all in one assertion, with the logged-in username
        // last.
        assertEquals("s1 一区 剑客 r9 100 2 10 青龙帮 " + user, String.join(" ", (String) role.get("serverid"),
                (String) role.get("servername"), (String) role.get("rolename"), (String) role.get("roleid"),
                (String) role.get("rolebalance"), (String) role.get("viplevel"), (String) role.get("rolelevel"),
                (String) role.get("partyname"), (String) role.get("username")));
        // The report carries the session's token.
        assertEquals(LoginSession.getInstance().getToken(game), role.get("token"));
        SDKManagerPresenter.submitRoleInfo(game, "s1", "一区", "剑客", "r9", "100", "2", "11", "青龙帮", "", false);
        TestSupport.waitFor(() -> "11".equals(server.role(user).get("rolelevel")));
    }

    /** Close when not logged in: dismissed, listener silent. Back when logged in: float shown again, listener onError. */
    @Test
    public void exitDialogCloseAndBack() throws Exception {
        // A one-element array lets the anonymous listener record which callback ran; null means
        // neither did.
        String[] heard = {null};
        OnExitListener listener = new OnExitListener() {
            public void onSuccess() {
                heard[0] = "success";
            }

            public void onError() {
                heard[0] = "error";
            }
        };
        // Logged out, closing the dialog must not call the listener at all.
        LoginSession.getInstance().logout();
        SDKManagerPresenter.exit(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(MResource.getIdByName(game, "id", "ibtn_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(heard[0]);

        // Logged in with the float hidden, so the check at the end can see back restore it.
        LoginSession.getInstance().markLoggedIn();
        FloatView.getInstance(game).hideFloat();
        // mFloatLayout is private, so it is read by reflection to check its visibility after back.
        View floatLayout = ReflectionHelpers.getField(FloatView.getInstance(game), "mFloatLayout");
        SDKManagerPresenter.exit(game, listener);
        dialog = ShadowDialog.getLatestDialog();
        // Back on the exit dialog dismisses it, calls onError and makes the float visible again.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("error", heard[0]);
        assertEquals(View.VISIBLE, floatLayout.getVisibility());
    }

    @Test
    public void updateGameTaskGivesServerVersion() throws Exception {
        // Server game version 7 against a request claiming channel version 6; the answer should
        // carry status true, the server's URL and version 7.
        server.setGameVersion("7", server.fileUrl());
        ReqUpdateGame req = new ReqUpdateGame();
        req.channelVersion = 6;
        UpdateGameEntity[] got = {null};
        // The task is created by class name through PresenterFactory; only onSuccess stores
        // anything, so on failure got[0] stays null and the wait does not succeed.
        PresenterFactory.createPresenter(UpdateGameTask.class.getName()).setRequest(req).execute(new ApiClient.ApiCallback() {
            public void onSuccess(BaseEntity entity) {
                got[0] = (UpdateGameEntity) entity;
            }

            public void onFailure(int code, String msg) {
            }

            public void onError(String err) {
            }

            public void onComplete() {
            }
        });
        TestSupport.waitFor(() -> got[0] != null);
        assertTrue(got[0].status);
        assertEquals(server.fileUrl(), got[0].url);
        assertEquals(7, got[0].version);
    }
}
