package com.huawei;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.tools.DensityUtil;
import com.huawei.tools.UiHelper;
import com.soul.sdk.utils.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGUserProtocolSpHelper;

import java.util.List;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/*
 * 华为Banner
 * banners_46: 华为Banner广告id
 * banners_46_AdsID: 华为Banner广告代码位id
 */
public class HuaweiBannersAdsPlugin extends SGBannerAdsPluginAdapter {
    /**
     * Names reported by isSupportMethod. The banner's own show and load overrides are showAds and
     * loadAds.
     */
    private String[] supportedMethods = {
            "initBanner",
            "loadBanner",
            "showBanner",
            "hideBanner",
            "onDestroy",
    };
    private SGAdsListener sgAdsListener = null;
    /**
     * Volatile because the ad SDK callbacks and the synchronized methods may read it from
     * different threads.
     */
    private volatile PPSBannerView bannerView = null;
    private FrameLayout mBannerContainer;
    private FrameLayout.LayoutParams containerParam;
    private INativeAdLoader adLoader;
    private String mAppId;//华为Banner广告id，banners_46
    private String mPosId;//华为Banner广告代码位id，banners_46_AdsID

    public HuaweiBannersAdsPlugin() {
        super();
        mAppId = SGAdsProxy.getInstance().getString("banners_46");
        mPosId = SGAdsProxy.getInstance().getString("banners_46_AdsID");
        // A missing config falls back to "0" and logs the error, so later calls always get a
        // non-null id.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiBannersAdsPlugin::HuaweiBannersAdsPlugin() , mAppId is null");
        }
        if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "HuaweiBannersAdsPlugin::HuaweiBannersAdsPlugin() , mPosId is null");
        }

        // Needs an Activity from the proxy when the plugin is constructed. User info is on only if
        // the user has accepted the protocol.
        Activity activity = SGAdsProxy.getInstance().getActivity();
        HiAd.getInstance(activity.getApplicationContext()).initLog(false, Log.INFO);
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
        // The listener set here is used, with no null check, by every ad callback. This must run
        // before loadAds.
        sgAdsListener = listener;
    }

    private void initContainer() {
        // Takes any earlier container out of its parent, so repeated loads do not stack banners.
        if (mBannerContainer != null && mBannerContainer.getParent() != null) {
            mBannerContainer.removeAllViews();
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }

        mBannerContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        // A fixed 320x50 dp box, the size of BannerSize.BANNER.
        containerParam = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 320),
                DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 50));

        // Landscape puts the banner at top centre and portrait at bottom centre. Any other
        // orientation leaves gravity unset.
        if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏顶部水平居中，竖屏底部水平居中
            containerParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if(SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            containerParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        SGAdsProxy.getInstance().getActivity().addContentView(mBannerContainer, containerParam);
    }

    @Override
    public synchronized void loadAds() {
        // Each load builds a fresh container and banner view. The old view is not reused.
        initContainer();
        bannerView = new PPSBannerView(SGAdsProxy.getInstance().getActivity());
        // Asks the SDK to refresh the banner every 60 seconds.
        bannerView.setBannerRefresh(60);
        bannerView.setBannerSize(BannerSize.BANNER);
        // Only the slot id mPosId is used here. mAppId is never passed to the banner view.
        bannerView.setAdId(mPosId);
        bannerView.setAdListener(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                sgAdsListener.onPreparedFailed(errorCode);
            }

            @Override
            public void onAdLoaded() {
                sgAdsListener.onExposure();
                // The view is added only once an ad has loaded, so a failed load leaves the
                // container empty. The 60 s refresh or an earlier load finds it already added.
                if (bannerView.getParent() == null) {
                    mBannerContainer.addView(bannerView);
                }
            }

            @Override
            public void onAdClosed() {
                sgAdsListener.onClosed();
            }
        });
        bannerView.loadAd();
    }

    @Override
    public synchronized String showAds() {
        // The first show triggers a load. Later shows only make the existing container visible
        // again, without reloading.
        if (bannerView == null) {
            loadAds();
        } else {
            if (mBannerContainer != null) {
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        }
        return "";
    }

    @Override
    public String showAds(int posX, int posY, int width, int height) {
        // Position and size are ignored. It acts like showAds().
        showAds();
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // Always true, so callers never wait for a load before showing.
        return true;
    }

    @Override
    public synchronized void hideAds() {
        if (mBannerContainer != null) {
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            mBannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @SuppressLint("NewApi")
    private boolean checkAdMap(Map adMap) {
        // False when the Activity is finishing or destroyed, or when the map is null or empty.
        return !(SGAdsProxy.getInstance().getActivity().isDestroyed() || SGAdsProxy.getInstance().getActivity().isFinishing()) &&
                (adMap != null && !adMap.isEmpty());
    }

    /**
     * Fills the container from the first native ad. A missing list, ad or image reports a
     * preparation failure with code 0.
     */
    private void addBannerAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList != null && !nativeAdList.isEmpty()) {
            INativeAd nativeAd = nativeAdList.get(0);
            if (nativeAd != null && nativeAd.getImageInfos() != null && !nativeAd.getImageInfos().isEmpty()) {
                Activity curActivity = SGAdsProxy.getInstance().getActivity();
                Resources curResources = curActivity.getResources();
                LayoutInflater inflater = LayoutInflater.from(mBannerContainer.getContext());
                // Layout and view ids are looked up by name at run time. A missing resource gives
                // id 0.
                int bannerLayoutId = curActivity.getResources().
                        getIdentifier("huawei_banner_layout", "layout", curActivity.getPackageName());//条幅
                View adRootView = inflater.inflate(
                        bannerLayoutId, null);
                int nativeViewId = curResources.getIdentifier("ad_root_layout", "id",
                        curActivity.getPackageName());
                PPSNativeView nativeView = adRootView.findViewById(nativeViewId);
                nativeView.register(nativeAd);
                nativeAd.setAutoDownloadApp(true);

                int imgId = curResources.getIdentifier("ad_image_iv", "id", curActivity.getPackageName());
                ImageView img = adRootView.findViewById(imgId);
                int labelId = curResources.getIdentifier("ad_label_tv", "id", curActivity.getPackageName());
                TextView label = adRootView.findViewById(labelId);

                UiHelper.loadImg(nativeAd.getImageInfos().get(0), img);
                label.setText(nativeAd.getLabel());
                // Clears the container first, so only one native ad view is ever shown.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(adRootView);
                sgAdsListener.onExposure();
            } else {
                sgAdsListener.onPreparedFailed(0);
            }
        } else {
            sgAdsListener.onPreparedFailed(0);
        }
    }
}
