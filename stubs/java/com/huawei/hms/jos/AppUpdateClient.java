/*
 * Stand-in for HMS Core's app update client. The check reports no update (a null intent) unless a test
 * has called offerUpdate; showUpdateDialog shows a plain dialog naming the new version.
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
    private static ApkUpgradeInfo offered;

    public static void offerUpdate(ApkUpgradeInfo info) {
        offered = info;
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        final Intent intent = offered == null ? null : new Intent().putExtra("updatesdk_update_info", offered);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(intent));
    }

    /**
     * OK only closes this dialog; the real one leads to installing the update.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("New version " + info.version)
                .setCancelable(!forceUpdate)
                .setPositiveButton("OK", null)
                .show();
    }
}
