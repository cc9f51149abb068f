/*
 * Stand-in for the Huawei app store's update service, not the real SDK. The check answers later on
 * the main looper that no newer version is offered; the update dialog is a plain dialog that names
 * the offered version.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        final Intent answer = new Intent().putExtra("status", NO_UPGRADE_INFO);
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(answer));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isShowImmediate) {
        new AlertDialog.Builder(context)
                .setTitle("New version")
                .setMessage("Version " + info.getVersion_() + " is available.")
                .setPositiveButton("Update", null)
                .show();
    }
}
