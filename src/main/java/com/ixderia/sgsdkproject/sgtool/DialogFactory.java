package com.ixderia.sgsdkproject.sgtool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/** The one "please wait" dialog the screens show while a request runs. */
public class DialogFactory {
    private static Dialog dialog;

    @SuppressWarnings("deprecation")
    public static void showDialog(Activity activity) {
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("请稍候...");
        progress.setCancelable(true);
        progress.show();
        dialog = progress;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
