/*
 * Static entry points the game calls: init, login, pay, logout, exit, role reporting and notices.
 * Most of them open an SDK activity by class name or hand the work to a presenter. Results return
 * through listeners the game passes in, which are kept in static fields so later screens can reach
 * them, and each call replaces the listener stored before. init must run first: it loads device
 * settings, sets the encryption key and sets up FileDownloader, which DownloadControl needs.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ad1717.sdk.DeviceManager;
import com.ad1717.sdk.listener.OnExitListener;
import com.ad1717.sdk.listener.OnLoginListener;
import com.ad1717.sdk.listener.OnLogoutListener;
import com.ad1717.sdk.listener.OnPayResultListenter;
import com.ad1717.sdk.ui.FloatView;
import com.ad1717.sdk.util.AesUtil;
import com.ad1717.sdk.util.DialogUtil;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 游戏调用 SDK 的入口
 */
public class SDKManagerPresenter {

    // 游戏设置的登录、注销回调
    public static OnLoginListener loginListener;
    /**
     * Replaced on every logout call, even with null.
     */
    public static OnLogoutListener logoutListener;

    /**
     * 初始化: 读取 meta-data, 设置加密 key, 上报启动, 检查 SDK 更新
     */
    public static void init(Activity activity) {
        // Loads the values read just below. appKey must be non-null here or getBytes throws.
        // getBytes uses the platform default charset.
        DeviceManager.getInstance(activity);
        AesUtil.setKey(DeviceManager.appKey.getBytes());
        // Must come before any DownloadControl.start, which creates FileDownloader tasks.
        FileDownloader.setup(activity);
        new SubmitAppInfoPresenter().submitAppInfo();
        // A package-name lookup failure in the update check is only printed, and init still
        // returns normally.
        try {
            new UpdateSDKPresenter().updateSDK(activity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void login(Activity activity, OnLoginListener listener) {
        loginListener = listener;
        Intent intent = new Intent();
        // The activity is named by a class-name string, so it has to be declared in the app
        // manifest for this start to work.
        intent.setClassName(activity, "com.ad1717.sdk.ui.SDKMainActivity");
        activity.startActivity(intent);
    }

    /**
     * 支付: 先查实名, 再打开支付界面
     */
    public static void pay(final Activity activity, final int money, final String serverId, final String roleId,
                           final String roleName, final String roleLevel, final String productName,
                           final String attach, OnPayResultListenter listener) {
        // Stored before the real-name check, so it is set even if the pay screen never opens.
        PayPresenter.mOnPayResultListener = listener;
        // The success flag is not read here. The pay screen opens whenever this callback is
        // invoked.
        new IsPayRealPopPresenter().isRealName(activity, success -> {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.ad1717.sdk.ui.PayActivity");
            // Extras use PayPresenter's keys, and money travels as an int extra.
            intent.putExtra(PayPresenter.TAG_CHARGE_MONEY, money);
            intent.putExtra(PayPresenter.TAG_CHARGE_SERVERID, serverId);
            intent.putExtra(PayPresenter.TAG_CHARGE_ROLEID, roleId);
            intent.putExtra(PayPresenter.TAG_CHARGE_ROLENAME, roleName);
            intent.putExtra(PayPresenter.TAG_CHARGE_ROLELEVEL, roleLevel);
            intent.putExtra(PayPresenter.TAG_CHARGE_PRODUCTNAME, productName);
            intent.putExtra(PayPresenter.TAG_CHARGE_ATTACH, attach);
            activity.startActivity(intent);
        });
    }

    public static void logout(Context context, OnLogoutListener listener) {
        logoutListener = listener;
        // The game hears success before the logout request runs and before the float view is
        // removed.
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
        new LogoutPresenter().logout(context);
        FloatView.getInstance(context).removeFloat();
    }

    public static void exit(Activity activity, OnExitListener listener) {
        // The listener's results come from the dialog DialogUtil builds.
        DialogUtil.exitDialog(activity, listener);
    }

    /**
     * 角色上报, isAdd 为 true 时新建角色, 否则更新
     */
    public static void submitRoleInfo(Context context, String serverId, String serverName, String roleName,
                                      String roleId, String roleBalance, String viplevel, String rolelevel,
                                      String partyName, String extra, boolean isAdd) {
        new OperationRoleInfoPresenter().operationRole(context, serverId, serverName, roleName, roleId,
                roleBalance, viplevel, rolelevel, partyName, extra, isAdd);
    }

    public static void showNotice(final Activity activity) {
        // The dialog is built and shown only when a notice arrives through this callback. The
        // activity is captured for its context.
        new NoticePresenter().getNotice((title, content, time) -> {
            NoticeDialogPresenter dialog = new NoticeDialogPresenter();
            dialog.createNotice(activity, title, content, time);
            dialog.show();
        });
    }
}
