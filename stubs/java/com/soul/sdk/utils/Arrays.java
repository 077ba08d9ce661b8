// Stand-in for the soul host SDK's Arrays utility (not served): the one member the ad plug-ins use.
package com.soul.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
