/*
 * Device helpers: an id derived from build properties, a phone-number check, and a launch of the
 * system package installer for an APK path.
 */
package com.ad1717.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.UUID;

public class DeviceInfo {

    /**
     * 由机型信息算出的设备 id, 同一台设备不变
     */
    public static String getDeviceId() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // A name-based UUID of the joined Build fields, so every device of the same model and
        // build reports the same id.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }

    public static String getImei() {
        // Returns the derived id from getDeviceId, not a hardware identifier.
        return getDeviceId();
    }

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit, so 12345678901 passes while 12 digits or embedded
        // spaces fail; a null phone throws.
        return phone.matches("1\\d{10}");
    }

    /**
     * 打开安装界面, 7.0 以上通过 FileProvider
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs may not be handed to other apps. A content URI from the
            // FileProvider with authority package name plus .fileprovider is used instead, and
            // read access is granted, so that provider must be declared.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
