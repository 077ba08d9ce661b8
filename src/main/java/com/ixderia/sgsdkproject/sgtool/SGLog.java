package com.ixderia.sgsdkproject.sgtool;

import android.util.Log;

/**
 * The user SDK's log, written to android.util.Log under one tag unless a tag is given.
 */
public class SGLog {
    private static final String TAG = "SGSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
