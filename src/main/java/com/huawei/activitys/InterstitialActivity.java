/*
 * Full-screen activity that loads one native ad for HuaweiInterstitialAdsPlugin.mPosId and renders
 * it with a NativeViewFactory view chosen by creative type. Results go to the static
 * HuaweiInterstitialAdsPlugin.sgAdsListener, so that field and the slot id must be set before this
 * activity starts. Every failure path reports onPreparedFailed(0) and finishes. A rendered ad
 * reports onIncentived and onExposure and reveals the close button. The ad ends through the close
 * button, the view's own close listener, back, or a return to this screen after a click, and each
 * of these reports onClosed and finishes.
 */
package com.huawei.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.HuaweiInterstitialAdsPlugin;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.tools.NativeViewFactory;

import java.util.List;
import java.util.Map;

import sdk.ggs.proxy.SGAdsProxy;

public class InterstitialActivity extends Activity {

    private FrameLayout nativeAdContainer = null;
    private INativeAd nativeAd = null;
    private ImageView mClose = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout and view ids are looked up by name in the app's package at runtime, so the
        // resources must exist under these names.
        setContentView(getResources().getIdentifier("huawei_inters_activity", "layout", getPackageName()));
        nativeAdContainer = findViewById(getResources().getIdentifier("nativeADContainer", "id", getPackageName()));
        mClose = findViewById(getResources().getIdentifier("closeAd", "id", getPackageName()));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HuaweiInterstitialAdsPlugin.sgAdsListener.onClosed();
                finish();
            }
        });
        // The close button stays hidden until an ad is rendered, so the user cannot close an empty
        // screen.
        mClose.setVisibility(View.INVISIBLE);
        //广告加载
        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册广告点击打开落地页或内部浏览器，返回此页面可关闭落地页，监听再入此页面，进行广告关闭处理
        if (nativeAd != null && nativeAd.isClicked()){
            if (nativeAdContainer != null){
                nativeAdContainer.removeAllViews();
                HuaweiInterstitialAdsPlugin.sgAdsListener.onClosed();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the ad like the close button, or fails it while it is still loading.
        if (nativeAd != null) {
            HuaweiInterstitialAdsPlugin.sgAdsListener.onClosed();
        } else {
            HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
        }
        super.onBackPressed();
    }

    private void loadAd(){
        // Requests ads for the single interstitial slot, and the result map is keyed by that id.
        NativeAdLoader adLoader = new NativeAdLoader(this, new String[]{HuaweiInterstitialAdsPlugin.mPosId});
        adLoader.enableDirectReturnVideoAd(true);
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
                // Ads arriving after back has closed this screen are not shown or reported.
                if (isFinishing()) {
                    return;
                }
                // This checks the activity held by SGAdsProxy, not this one, along with whether
                // the map is empty.
                if (!checkAdMap(adMap)){
                    HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
                    finish();
                }else{
                    // The list may be null if the map lacks the slot key, and addNativeAdView
                    // treats that as a failure.
                    addNativeAdView(adMap.get(HuaweiInterstitialAdsPlugin.mPosId));
                    mClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
                finish();
            }
        });
        adLoader.loadAds(4, false);
    }

    @SuppressLint("NewApi")
    private boolean checkAdMap(Map adMap){
        return !SGAdsProxy.getInstance().getActivity().isDestroyed()
                && !SGAdsProxy.getInstance().getActivity().isFinishing()
                && !(adMap == null || adMap.isEmpty());
    }

    private void addNativeAdView(List<INativeAd> nativeAdList){
        if (nativeAdList == null || nativeAdList.isEmpty()){
            HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
            finish();
            return;
        }
        // Only the first returned ad is used.
        nativeAd = nativeAdList.get(0);
        // At least one image info is required whatever the creative type, including video.
        if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()){
            HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
            finish();
            return;
        }
        // Lets the factory-built view end the ad the same way the close button does.
        INativeAdCloseListenner nativeAdCloseListenner = new INativeAdCloseListenner() {
            @Override
            public void onAdClose() {
                HuaweiInterstitialAdsPlugin.sgAdsListener.onClosed();
                finish();
            }
        };
        View adRootView = createNativeView(nativeAd, nativeAdCloseListenner);
        // Unknown creative types give a null view, which fails like an ad without images.
        if (adRootView != null){
            // Clears any earlier content so that only one ad view is in the container.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adRootView);
        } else {
            HuaweiInterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
            finish();
            return;
        }
        // Both reward and exposure are reported as soon as the view is added, before any user
        // interaction.
        HuaweiInterstitialAdsPlugin.sgAdsListener.onIncentived();
        HuaweiInterstitialAdsPlugin.sgAdsListener.onExposure();
    }

    private View createNativeView(INativeAd nativeAd, INativeAdCloseListenner nativeAdCloseListenner){
        View view = null;
        // Each layout is picked by a pair of type codes, for example 106 or 6 gives the video
        // view, and any other value leaves the view null.
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {  //视频广告
            view = NativeViewFactory.createVideoAdView(nativeAd, nativeAdContainer, nativeAdCloseListenner);
        } else if (nativeAd.getCreativeType() == 103 || nativeAd.getCreativeType() == 3) {  //大图
            view = NativeViewFactory.createBigImgAdView(nativeAd, nativeAdContainer, nativeAdCloseListenner);
        } else if (nativeAd.getCreativeType() == 107 || nativeAd.getCreativeType() == 7) {  //小图
            view = NativeViewFactory.createSmallImgAdView(nativeAd, nativeAdContainer, nativeAdCloseListenner);
        } else if (nativeAd.getCreativeType() == 108 || nativeAd.getCreativeType() == 8) {  //三小图
            view = NativeViewFactory.createThreeImgAdView(nativeAd, nativeAdContainer, nativeAdCloseListenner);
        } else if (nativeAd.getCreativeType() == 110 || nativeAd.getCreativeType() == 10) {  //图标+文字
            view = NativeViewFactory.createIconAdView(nativeAd, nativeAdContainer, nativeAdCloseListenner);
        }
        return view;
    }

    /**
     * Callback that the factory views call when the user closes the ad from inside the view.
     */
    public interface INativeAdCloseListenner{
        void onAdClose();
    }

}
