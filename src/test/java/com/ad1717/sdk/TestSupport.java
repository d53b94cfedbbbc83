package com.ad1717.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ad1717.sdk.entity.UserEntity;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUserRegister;
import com.ad1717.stub.StubServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the stand-in server, the game's meta-data, waiting for the io thread. */
public final class TestSupport {

    public static final int APPID = 101, GAMEID = 202;
    public static final String AGENT = "303";

    /** Started before any SDK class reads Constants.API_BASE_URL. */
    public static StubServer server() {
        return StubServer.get();
    }

    /** The meta-data a game's manifest gives, as DeviceManager reads them. */
    public static void gameMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putInt("AD_APPID", APPID);
        info.metaData.putInt("AD_GAMEID", GAMEID);
        info.metaData.putString("AD_AGENT", AGENT);
        info.metaData.putString("AD_APPKEY", server().appKey());
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(5);
        }
    }

    /** A new account on the server, registered through the SDK's ApiClient. */
    public static UserEntity account(String username, String password) throws InterruptedException {
        ReqUserRegister req = new ReqUserRegister();
        req.username = username;
        req.password = password;
        UserEntity[] u = new UserEntity[1];
        ApiClient.getInstance().register(req, new ApiClient.ApiCallback<UserEntity>() {
            public void onSuccess(UserEntity e) {
                u[0] = e;
            }

            public void onFailure(int code, String msg) {
            }

            public void onError(String err) {
            }

            public void onComplete() {
            }
        });
        waitFor(() -> u[0] != null);
        return u[0];
    }

    /** The next started activity of that class (others started meanwhile are skipped). */
    public static Intent started(String cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
