package com.ad1717.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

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
}
