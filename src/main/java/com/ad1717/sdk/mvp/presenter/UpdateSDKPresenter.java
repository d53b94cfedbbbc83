/*
 * Asks the server whether a newer SDK build exists, sending the fixed SDK_VERSION and
 * SDK_VERSION_NAME. On a positive answer it shows a dialog that cannot be cancelled. Confirming it
 * starts downloading the returned url as a temp jar under DownloadControl's local path, renames
 * the jar to ad_patch_dex.jar when the download reports success, and opens UpdateDialogActivity
 * with the SDK download extra. Failures and errors of the check itself are ignored.
 */
package com.ad1717.sdk.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ad1717.sdk.download.DownloadBean;
import com.ad1717.sdk.download.DownloadControl;
import com.ad1717.sdk.entity.UpdateSDKEntity;
import com.ad1717.sdk.listener.OnInterfaceCalled;
import com.ad1717.sdk.mvp.MvpPresenter;
import com.ad1717.sdk.mvp.presenter2.UpdateSDKModel;
import com.ad1717.sdk.service.net.ApiClient;
import com.ad1717.sdk.service.net.req.ReqUpdateSDK;

import java.io.File;

/**
 * Des   :  updateSDK
 */

public class UpdateSDKPresenter extends MvpPresenter {

    /**
     * Both constants are sent unchanged with every update check, as req.num and
     * req.channelVersion.
     */
    public static final int SDK_VERSION = 4;
    public static final String SDK_VERSION_NAME = "v3.0.2";



    /**
     * The result never contains fileName itself. For versionCode 4, a null or blank fileName gives
     * tmp_version4, and any other fileName gives tmp_version4_4.
     */
    private String getFileName(String fileName, int versionCode) {
        String update_version_name = "tmp_version" + versionCode;
        if (fileName != null && !fileName.trim().equals("") && !fileName.equals("")) {
            update_version_name += ("_" + versionCode);
        }
        return update_version_name;
    }


    /**
     * The declared exception comes from the getPackageInfo lookup below.
     */
    public void updateSDK(final Context context) throws PackageManager.NameNotFoundException {

        final UpdateSDKModel model = new UpdateSDKModel();
        final ReqUpdateSDK req = new ReqUpdateSDK();
        req.channelVersion = SDK_VERSION_NAME;
        req.num = SDK_VERSION;
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        model.setRequest(req);
        model.execute(new ApiClient.ApiCallback<UpdateSDKEntity>() {
            @Override
            public void onSuccess(final UpdateSDKEntity entity) {
                // A null entity or a false status means no update, so no dialog appears.
                if (entity != null && entity.status) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("注意").setMessage("发现新SDK版本,是否更新？").setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The temp name is fixed, so a file left from an earlier attempt is
                            // deleted before downloading again.
                            final String tempPath = DownloadControl.getImpl().getLocalPath() + File.separator + "temp_ad_patch_dex.jar";
                            File file = new File(tempPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            DownloadBean data = new DownloadBean();
                            data.name = "temp_ad_patch_dex.jar";
                            data.url = entity.url;
                            // The callback is set on the shared DownloadControl before start, so
                            // it is in place when this download ends. A failure deletes the temp
                            // file, and a success moves it to ad_patch_dex.jar in the same folder.
                            DownloadControl.getImpl().setOnCompleteCallback(new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean success) {
                                    File temp = new File(tempPath);
                                    if (!success) {
                                        if (temp.exists()) {
                                            temp.delete();
                                        }
                                        return;
                                    }
                                    File download = new File(DownloadControl.getImpl().getLocalPath() + File.separator + "ad_patch_dex.jar");
                                    temp.renameTo(download);
                                }
                            });
                            DownloadControl.getImpl().start(data);
                            dialog.dismiss();
                            dialog.cancel();
                            // The progress dialog is started by class name and told through the
                            // extra that this is an SDK download, so that activity class must
                            // exist in the app.
                            Intent it = new Intent();
                            it.putExtra(UpdateDialogActivityPresenter.INTENT_EXTRA_DOWNLOAD, UpdateDialogActivityPresenter.INTENT_EXTRA_DOWNLOAD_SDK);
                            it.setClassName(context, "com.ad1717.sdk.ui.UpdateDialogActivity");
                            context.startActivity(it);
                        }
                    }).setCancelable(false).create().show();
                }
            }

            @Override
            public void onFailure(int status, String msg) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
