package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
    /**
     * The device's IMEI; where the system withholds it (no READ_PHONE_STATE, or Android 10 and
     * later), the device's ANDROID_ID.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            }
        } catch (SecurityException e) {
            SGLog.w("getIMEI: " + e.getMessage());
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
