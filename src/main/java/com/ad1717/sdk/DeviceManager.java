/*
 * Loads app identifiers once per process: the singleton's constructor reads the device id, then
 * the app id, game id, agent id and app key from the manifest meta-data, and stores them in public
 * static fields that other code reads directly. The agent id starts at 6. It can be replaced by a
 * channel number parsed from a META-INF/gamechannel entry inside the installed APK. It is replaced
 * again by the AD_AGENT meta-data when that value is present.
 */
package com.ad1717.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ad1717.sdk.util.DeviceInfo;
import com.ad1717.sdk.util.MgLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceManager {
    private static DeviceManager mManager;
    private static final String KEY = "ly";
    private static final String KEY_TOKEN = "ly_token";
    private static final String KEY_USERNAME = "ly_username";
    private static final String KEY_ISAUTO = "ly_isAuto_login";
    /**
     * Default agent id, kept when neither AD_AGENT nor a numeric channel is found, or when parsing
     * fails first.
     */
    public static int agentid = 6;
    public static String appid;
    public static String appKey;
    public static String gameid;
    public static String imeil;

    private DeviceManager(Context ctx) {
        init(ctx);
    }

    private void getGameAndAppId(Context ctx) {
        String agentid;
        ApplicationInfo appInfo;
        Bundle bundle;
        PackageManager pm = ctx.getPackageManager();
        // imeil is static, so this assignment and the one inside getImei write the same field.
        this.imeil = getImei(ctx);
        try {
            appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent AD_APPID or AD_GAMEID
                // becomes the string "0", never null.
                appid = "" + bundle.getInt("AD_APPID");
                gameid = "" + bundle.getInt("AD_GAMEID");
                agentid = bundle.getString("AD_AGENT");
                appKey = bundle.getString("AD_APPKEY");
                String channel = getChannel(ctx);
                MgLog.msg("channel = " + channel);
                // A non-numeric channel or AD_AGENT throws NumberFormatException, which is
                // swallowed, leaving agentid at the last value assigned before the failure.
                try {
                    // The AD_AGENT meta-data takes precedence over the channel from the APK
                    if (TextUtils.isEmpty(agentid) && channel != null && !"".equals(channel)) {
                        // this.agentid resolves to the static int field, not the local String of
                        // the same name.
                        this.agentid = Integer.parseInt(channel);
                        MgLog.msg("不为空");
                    }
                    if (!TextUtils.isEmpty(agentid)) {
                        // Example: channel "12" with AD_AGENT "30" ends at 30; channel "12" with
                        // no AD_AGENT ends at 12; neither leaves 6.
                        this.agentid = Integer.parseInt(agentid);
                    }
                    MgLog.msg("agentid =" + this.agentid);
                } catch (NumberFormatException e) {
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Lazy double-checked creation: only the first caller's context is used, and later contexts
     * are ignored.
     */
    public static DeviceManager getInstance(Context ctx) {
        if (mManager == null) {
            synchronized (DeviceManager.class) {
                if (mManager == null) {
                    mManager = new DeviceManager(ctx);
                }
            }
        }
        return mManager;
    }

    // Reads the channel id from a "META-INF/gamechannel_<id>" entry in the APK.
    private static String getChannel(Context context) {
        String channel = "";
        String packageName = context.getApplicationInfo().sourceDir;
        String tempFile = "";
        ZipFile zipfile = null;
        try {
            zipfile= new ZipFile(packageName);
            Enumeration entries = zipfile.entries();
            // The scan stops at the first entry whose name starts with the prefix.
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry)entries.nextElement()).getName();
                if (entryName.startsWith("META-INF/gamechannel")) {
                    tempFile = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // On an IO failure tempFile stays empty, so the channel comes back as an empty string.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Example: "META-INF/gamechannel_1005" splits into "META-INF/gamechannel" and "1005",
        // giving "1005". With no match, "" splits into one element, so "" is returned.
        String[] idArray = tempFile.split("_");
        if (idArray != null && idArray.length >= 2) {
            channel = idArray[1];
        }
        return channel;
    }

    private void init(Context ctx) {
        getGameAndAppId(ctx);
    }

    /**
     * Also overwrites the static imeil field as a side effect.
     */
    public String getImei(Context context) {
        imeil = DeviceInfo.getDeviceId();
        return imeil;
    }

}
