/*
 * Splash plugin that only resolves configuration and names the activity that does the work. The
 * constructor's initData reads the app and slot ids into static fields, falling back to "0", and
 * SplashActivity reads mPosId from there when it builds its request. An instance must therefore be
 * constructed before that activity loads its ad. The constructor then sets up SDK logging and
 * user-info consent, and the load and show methods do nothing.
 */
package com.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGUserProtocolSpHelper;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGSplashAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class HuaweiSplashAdsPlugin extends SGSplashAdsPluginAdapter {

    /**
     * Static so that SplashActivity can read them without an instance, and each construction
     * overwrites them.
     */
    public static String mAppId = "0";
    public static String mPosId = "0";

    /**
     * Names that isSupportMethod accepts; isAdsPrepared and onDestroy are not listed.
     */
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "onBackPressed"};

    public HuaweiSplashAdsPlugin() {
        super();
        // Runs first, so the static ids are set before the SDK is touched.
        initData();

        Activity activity = SGAdsProxy.getInstance().getActivity();
        HiAd.getInstance(activity.getApplicationContext()).initLog(false, Log.INFO);
        // User info is enabled only when the stored protocol agreement says the user accepted.
        HiAd.getInstance(activity).enableUserInfo(SGUserProtocolSpHelper.isUserAgreeProtocol(activity));
    }

    private void initData() {
        // Missing keys come back as null and are reset to "0" with an error log.
        mAppId = SGAdsProxy.getInstance().getString("splash_46");
        mPosId = SGAdsProxy.getInstance().getString("splash_46_AdsID");

        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiSplashAdsPlugin::initData() , mAppId is null");
        }

        if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiSplashAdsPlugin::initData() , mPosId is null");
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        // Returns null, whereas the media plugin returns an empty string from its show methods.
        return null;
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        return null;
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true; the splash ad itself is loaded by the activity.
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public String getSplashClass() {
        // Fully qualified name of the activity that shows the splash ad, and it must match that
        // class's package and name.
        return "com.huawei.activitys.SplashActivity";
    }

}
