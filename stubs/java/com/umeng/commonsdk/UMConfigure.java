/* Stand-in for UMeng's UMConfigure: keeps what init was given, so a test can read it. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    /**
     * Only stores the arguments, unlike UMeng's init, which starts the SDK.
     */
    public static void init(Context context, String appkey, String channelName, int type, String secret) {
        appKey = appkey;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }
}
