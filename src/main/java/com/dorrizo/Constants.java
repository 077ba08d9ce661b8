/*
 * Holds the ad identifiers as fixed strings read as Constants fields; nativeAdid is the one both
 * native ad activities load.
 */
package com.dorrizo;

public class Constants {
    public final static String huaweiAdAppId="YOUR_HUAWEI_AD_APP_ID";
    public final static String interAdid="YOUR_INTER_AD_ID";
    public final static String nativeAdid="YOUR_NATIVE_AD_ID";
    public final static String rewareVideoAdid="YOUR_REWARD_VIDEO_AD_ID";
    public final static String bannerAdid="YOUR_BANNER_AD_ID";
}
