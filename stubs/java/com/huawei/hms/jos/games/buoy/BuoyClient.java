/* Stand-in for HMS Core's buoy (the games float window): keeps whether it shows. */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private static boolean showing;

    public static boolean isShowing() {
        return showing;
    }

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }
}
