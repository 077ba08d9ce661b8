/*
 * Loads and shows a rewarded video ad through the HiAd SDK and forwards its events to an
 * SGAdsListener. The constructor reads the app and slot ids from SGAdsProxy, using "0" when a key
 * is missing, and sets up SDK logging and user-info consent from the stored protocol agreement.
 * initPluginInActivity must run before any load, because every callback reports through the
 * listener it stores. showAds only calls loadAds, which requests an ad for the slot and shows the
 * first returned ad as soon as it arrives. adIsLoading is set when a request starts and cleared on
 * every failure path and when the ad closes, so further show calls do nothing until then.
 */
package com.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGUserProtocolSpHelper;

import java.util.List;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class HuaweiMediaAdsPlugin extends SGMediaAdsPluginAdapter {

    /**
     * Method names that isSupportMethod reports as handled by this plugin.
     */
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy",
            "onBackPressed"};

    private SGAdsListener sgAdsListener;
    /**
     * Volatile because SDK callbacks clear it outside the lock that loadAds holds while it tests
     * and sets the flag.
     */
    private volatile boolean adIsLoading = false;
    /**
     * The ad currently on screen; it is set in onAdsLoaded and dropped on close or display error.
     */
    private IRewardAd rewardAd;
    /**
     * Passed to show() and translates each display event into a listener call. onAdCompleted
     * reports nothing, since the reward is signalled separately through onRewarded.
     */
    private IRewardAdStatusListener rewardAdStatusListener = new IRewardAdStatusListener() {
        @Override
        public void onRewarded() {
            sgAdsListener.onIncentived();
        }

        @Override
        public void onAdShown() {
            sgAdsListener.onExposure();
        }

        @Override
        public void onAdClicked() {
            sgAdsListener.onClicked();
        }

        @Override
        public void onAdCompleted() {

        }

        @Override
        public void onAdClosed() {
            sgAdsListener.onClosed();
            // Clearing both fields here is what allows the next showAds to start a new request.
            rewardAd = null;
            adIsLoading = false;
        }

        @Override
        public void onAdError(int errorCode, int errorCodeExt) {
            // A display error is reported as a prepare failure with code 0, whatever the SDK codes
            // were.
            sgAdsListener.onPreparedFailed(0);
            rewardAd = null;
            adIsLoading = false;
        }
    };

    private String mAppId, mMediaPosId;

    public HuaweiMediaAdsPlugin() {
        super();

        // A missing config key yields null, which is replaced with "0" below so the loader always
        // gets a non-null slot id.
        this.mAppId = SGAdsProxy.getInstance().getString("videos_46");
        this.mMediaPosId = SGAdsProxy.getInstance().getString("videos_46_AdsID");

        if (mAppId == null) {
            this.mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiMediaAdsPlugin::HuaweiMediaAdsPlugin() , mAppId is null");
        }

        if (mMediaPosId == null) {
            this.mMediaPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiMediaAdsPlugin::HuaweiMediaAdsPlugin() , mPosId is null");
        }

        Activity activity = SGAdsProxy.getInstance().getActivity();
        // Logging is set up on the application context, and user info is enabled only when the
        // user has accepted the protocol.
        HiAd.getInstance(activity.getApplicationContext()).initLog(false, Log.INFO);
        HiAd.getInstance(activity).enableUserInfo(SGUserProtocolSpHelper.isUserAgreeProtocol(activity));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        // Stores the listener that every load and display callback reports to.
        this.sgAdsListener = sgAdsListener;
    }

    @Override
    public synchronized void loadAds() {
        if (!adIsLoading) {
            adIsLoading = true;
            // The request carries one slot id, and the result map is keyed by that same id when it
            // is read back below.
            RewardAdLoader rewardAdLoader = new RewardAdLoader(SGAdsProxy.getInstance().getActivity(), new String[]{mMediaPosId});
            rewardAdLoader.setListener(new RewardAdListener() {

                @Override
                public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
                    // Fails when the host activity is destroyed or finishing, or when the map is
                    // null or empty.
                    if (!checkAdMap(adMap)){
                        adIsLoading = false;
                        sgAdsListener.onPreparedFailed(0);
                        return;
                    }
                    List<IRewardAd> rewardAds = adMap.get(mMediaPosId);
                    rewardAd = rewardAds.get(0);
                    if (rewardAd == null) {
                        adIsLoading = false;
                        sgAdsListener.onPreparedFailed(0);
                    } else {
                        // The ad is shown right away, and adIsLoading stays true until the status
                        // listener reports close or error.
                        rewardAd.show(SGAdsProxy.getInstance().getActivity(), rewardAdStatusListener);
                    }
                }

                @Override
                public void onAdFailed(int errorCode) {
                    adIsLoading = false;
                    sgAdsListener.onPreparedFailed(0);
                }
            });
            rewardAdLoader.loadAds(4, false);
        }
    }

    @Override
    public String showAds() {
        // Showing and loading are the same step here, and the return value is always an empty
        // string.
        loadAds();
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Position and size are ignored; this delegates to the no-argument form.
        showAds();
        return "";
    }

    @Override
    public synchronized boolean isAdsPrepared() {
        // Always true, so callers go straight on to showAds, which does its own loading.
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    /**
     * isDestroyed needs API 17, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private boolean checkAdMap(Map adMap){
        return !SGAdsProxy.getInstance().getActivity().isDestroyed()
                && !SGAdsProxy.getInstance().getActivity().isFinishing()
                && !(adMap == null || adMap.isEmpty());
    }
}
