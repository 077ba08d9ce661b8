package com.ixnora.bridge.slither;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

/**
 * Lazy singleton using a double-checked lock.
 */
public class Slither {
    private static Slither INSTANCE = null;

    private Slither() {
    }

    public static Slither getInstance() {
        // INSTANCE is not volatile, so this unlocked first check is not guaranteed to see a fully
        // built object on another thread.
        if (INSTANCE == null) {
            synchronized (Slither.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Slither();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否贪吃蛇
     */
    public boolean isSliter(Context pContext) {

        boolean isSliter = false;
        String ixderiaAppkey = DeviceUtil.getAppKey(pContext);
        // True only when the device app key equals this exact literal. A null key gives false.
        if ("YOUR_APP_KEY".equals(ixderiaAppkey)) {
            isSliter = true;
        }
        return isSliter;
    }

}
