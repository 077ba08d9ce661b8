package com.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.activitys.InterstitialActivity;
import com.huawei.openalliance.ad.inter.HiAd;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGUserProtocolSpHelper;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGInterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**
 * 华为插屏广告
 * inters_46 : 华为插屏广告id
 * inters_46_AdsID : 华为插屏广告代码位id
 */
public class HuaweiInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {
    /**
     * These fields are static so that InterstitialActivity can read the listener and ids. Each new
     * instance overwrites them.
     */
    public static SGAdsListener sgAdsListener = null;
    public static String mAppId;//华为插屏广告id，inters_46
    public static String mPosId;//华为插屏广告代码位id，inters_46_AdsID
    private String[] supportedMethods = {
            "initAds",
            "loadAds",
            "showAds",
            "onBackPressed",
    };

    public HuaweiInterstitialAdsPlugin() {
        super();
        mAppId = SGAdsProxy.getInstance().getString("inters_46");
        mPosId = SGAdsProxy.getInstance().getString("inters_46_AdsID");
        // A missing config falls back to "0" and logs the error.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiInterstitialAdsPlugin::HuaweiInterstitialAdsPlugin() , mAppId is null");
        }
        if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiInterstitialAdsPlugin::HuaweiInterstitialAdsPlugin() , mPosId is null");
        }

        Activity activity = SGAdsProxy.getInstance().getActivity();
        HiAd.getInstance(activity.getApplicationContext()).initLog(false, Log.INFO);
        // User info is on only when the user has accepted the protocol.
        HiAd.getInstance(activity).enableUserInfo(SGUserProtocolSpHelper.isUserAgreeProtocol(activity));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener listener) {
        sgAdsListener = listener;
    }

    /**
     * Loading is left to InterstitialActivity, so this does nothing.
     */
    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), InterstitialActivity.class);
        // NEW_TASK lets the start work even if the proxy's context is not treated as an Activity
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        showAds();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true, so showAds is called without waiting for a load.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false means back presses are never consumed here.
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
