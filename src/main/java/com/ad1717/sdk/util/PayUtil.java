package com.ad1717.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ad1717.sdk.entity.WXbean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 帮助类
 */
public class PayUtil {
    public static String payPackageName = "com.moge.pay";

    public static void launchWxPay(Context context, String packageName, WXbean wxBean) {
        ComponentName component = new ComponentName(packageName, "com.aidou.pay.PayActivity");
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.putExtra("appId", wxBean.appId);
        intent.putExtra("partnerId", wxBean.partnerId);
        intent.putExtra("prepayId", wxBean.prepayId);
        intent.putExtra("nonceStr", wxBean.nonceStr);
        intent.putExtra("timeStamp", wxBean.timeStamp);
        intent.putExtra("packageView", wxBean.packageValue);
        intent.putExtra("sign", wxBean.sign);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (null != packages) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存Asset下的apk
     *
     * @param context
     * @param apkPath apk在本地磁盘的路径
     * @return 文件是否存在
     */
    public static boolean saveAssetApk(Context context, String apkPath) {
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        try (InputStream inputStream = context.getAssets().open("AidouPay.apk")) {
            if (!file.exists()) {
                ensureFile(new File(apkPath));
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                int length = -1;
                byte[] buffer = new byte[1024];
                while((length = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            file.delete(); // 不留下不完整的 apk
            if (null != e && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Permission denied")) {
                Toast.makeText(context, "请到设置里开启存储权限", Toast.LENGTH_SHORT).show();
            } else {
                e.printStackTrace();
            }
        }
        return file.exists();
    }

    /**
     * 判断指定包名的程序是否已经安装
     *
     * @param context
     * @param aimPackageName 目标应用的包名
     * @param aimApkPath     目标本地apk路径
     * @return
     */
    public static boolean isInstalledWithVersion(Context context, String aimPackageName, String
        aimApkPath) {
        boolean isInstall = false;
        int versionCode = getArchiveVersionCode(context, aimApkPath);
        List<PackageInfo> pInfoList = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo pInfo : pInfoList) {
            if (null != aimPackageName && aimPackageName.equals(pInfo.packageName) &&
                pInfo.versionCode >= versionCode) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }

    /**
     * Ensures that the given file exists, creating it and any necessary parent directories if it does not already
     * exist.
     *
     * @param file the file that should exist on disk when this method returns
     * @return true if the file was not present, but was created by the invocation of this method, or false if the file
     *     was already present
     * @throws IOException if an I/O error occurs, or if any necessary but nonexistent parent directories of the
     *                     specified file could not be created
     */
    public static boolean ensureFile(File file) throws IOException {
        if (!file.exists()) {
            createParentDirs(file.getParentFile());
        }
        return file.createNewFile();
    }

    /**
     * 递归创建目录
     *
     * @param file
     */
    public static void createParentDirs(File file) {
        if (!file.getParentFile().exists()) {
            createParentDirs(file.getParentFile());
        }
        file.mkdir();
    }

    /**
     * 根据apk文件的路径，获取该apk中的版本号
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static int getArchiveVersionCode(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return info == null ? 0 : info.versionCode;
    }
}
