package com.ixderia.sgsdkproject.sgtool;

import android.util.Log;

public class SGLogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
