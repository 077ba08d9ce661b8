/*
 * Provides one shared entry point for showing Huawei ads (splash, banner, interstitial and
 * rewarded video) from any activity. HiAd setup runs once in the Application's onCreate. After
 * that, each show method works on its own. The banner path builds a FrameLayout container over the
 * activity content and adds the ad view only after a successful load. The splash and interstitial
 * paths start dedicated activities. The interstitial path hands its listener over through a static
 * table keyed by a random id, because a listener object cannot travel inside an Intent. The
 * rewarded path shows every ad the loader returns.
 */
package com.cytario;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.dorrizo.activitys.HuaweiNative2InterActivity;
import com.dorrizo.activitys.HuaweiSplashActivity;
import com.dorrizo.adEventsListeners.MyBannerAdListener;
import com.dorrizo.adEventsListeners.MyRewardAdListener;
import com.dorrizo.adEventsListeners.MyRewardAdStatusListener;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ADManager {
    /**
     * Written by showSplashAd just before the splash activity is started, and left set afterwards;
     * it stays null until showSplashAd is first called.
     */
    public static Class GameLaunchActivityClass=null;
    private InterstitialAd interstitialAd;
    /**
     * Overwritten on every showBannerAd call, so it holds only the most recent request's view.
     */
    private PPSBannerView bannerView;
    /**
     * Replaced on each showBannerAd. closeBannerAd detaches it but keeps the reference, so the
     * next initBannerAdContainer closes an already-detached container, which does nothing.
     */
    private FrameLayout bannerAdContainer;
    private FrameLayout.LayoutParams bannerContainerLayoutParams;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ADManager INSTANCE =new  ADManager();
    private ADManager(){

    }
    public static ADManager getInstance(){

        return INSTANCE;
    }
    //应用Application的oncreate()时调用完成初始化
    public void initInApplicationCreate(Application application) {
        HiAd.getInstance(application).enableUserInfo(true);
        // 日志信息
        HiAd.getInstance(application).initLog(true, 4);

    }
    //第一个activity的oncreate()时调用完成初始化
    public void initInFirstActivity(Activity activity) {

    }
    //退出应用时调用
    public void appExit(final Activity activity) {

    }

    //显示splash广告
    public void showSplashAd(Activity activity, Class gameActivityClass){
        // Stored before startActivity so the value is already in place when the splash activity
        // starts.
        GameLaunchActivityClass=gameActivityClass;
        Intent intent=new Intent(activity, HuaweiSplashActivity.class);

        activity.startActivity(intent);
    }

    /**
     * 初始化BanberAd容器
     */
    private void initBannerAdContainer(Activity activity){
        // Removes any earlier container first, so calling showBannerAd twice leaves one banner on
        // screen, not two stacked.
        if (bannerAdContainer!=null){
            closeBannerAd();
        }
        // 新建FrameLayout.LayoutParams
        bannerAdContainer=new FrameLayout(activity);
        // FILL_PARENT is the older name for MATCH_PARENT, so the container spans the full width.
        bannerContainerLayoutParams=new FrameLayout.LayoutParams(
                // 宽度占满父容器
                FrameLayout.LayoutParams.FILL_PARENT,
                // 高度自适应
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // 横屏顶部居中，竖屏底部居中显示
        // Get current Orientation
        int orientation = activity.getResources().getConfiguration().orientation;
        // Orientations other than landscape and portrait match neither branch, which leaves the
        // gravity unset.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            bannerContainerLayoutParams.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;

        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            bannerContainerLayoutParams.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        }
        // addContentView layers the container above the existing content instead of replacing it.
        activity.addContentView(bannerAdContainer,bannerContainerLayoutParams);
    }
    //为Activity显示一个BannerAd
    public void showBannerAd(final Activity activity, String senceName, IAdEventListener adEventListener){
        //初始化BannerAd容器
        initBannerAdContainer(activity);
        // 1. 创建Banner广告视图
        // Local, so the listener adds this request's view to this request's container even
        // after a newer showBannerAd.
        final PPSBannerView bannerView=new PPSBannerView(activity);
        // Only the field is updated; the listener below refers to the local variable.
        this.bannerView=bannerView;
        // 自动刷新时间为30s
        bannerView.setBannerRefresh(30L);
        // 2. 设置广告尺寸
        bannerView.setBannerSize(BannerSize.BANNER);
        // 3. 设置广告位ID
        bannerView.setAdId("YOUR_BANNER_AD_ID");
        // 4. 设置广告监听器，加载成功后添加到容器中
        bannerView.setAdListener(new MyBannerAdListener(bannerAdContainer,senceName,adEventListener){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner view is added only after a successful load, so an empty container
                // takes no visible space while loading or after a failure. A refresh loading again
                // finds the view already added.
                if (bannerView.getParent() == null) {
                    bannerAdContainer.addView(bannerView);
                }
            }

        });
        // 5. 加载广告
        bannerView.loadAd();
    }
    //关闭一个BannerAd
    public void closeBannerAd(){
        if (bannerAdContainer!=null) {
            // Child views are removed before the container is detached. A second call finds no
            // parent and only clears an empty container.
            bannerAdContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) bannerAdContainer.getParent();
            if (parent != null) {
                parent.removeView(bannerAdContainer);
            }
        }
    }
    //显示一个插屏广告
    public void showInterAd(Activity activity, String senceName, IAdEventListener adEventListener){
        //自定义实现
        Intent intent=new Intent(activity, HuaweiNative2InterActivity.class);
        intent.putExtra("senceName",senceName);
        if (adEventListener!=null){
            // The random id keys the listener in the static table, and the id travels as an Intent
            // extra. When the listener is null, neither the table entry nor the extra is created.
            String id = UUID.randomUUID().toString();
            HuaweiNative2InterActivity.adEventListenerTable.put(id,adEventListener);
            intent.putExtra("adEventListenerId",id);
        }
        // NEW_TASK lets the interstitial activity start even when the caller's task context would
        // not otherwise allow it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }
    //显示原生广告
    public void showNativeAd(Activity activity,String senceName, IAdEventListener adEventListener){
    }
    //显示奖励视频广告
    public void showRewareVideAd(final Activity activity, String senceName, IAdEventListener adEventListener){

        // The loader is built with a single ad slot id.
        RewardAdLoader rewardAdLoader = new RewardAdLoader(activity,
                new String[]{"YOUR_REWARD_AD_ID"});
        // 2. 添加广告监听器
        rewardAdLoader.setListener(new MyRewardAdListener(senceName,adEventListener){
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> rewardAds) {
                super.onAdsLoaded(rewardAds);
                //如果成功获取广告，则进行如下处理。
                for (String adId : rewardAds.keySet()) {
                    List<IRewardAd> slotAds = rewardAds.get(adId);
                    if (slotAds == null || slotAds.isEmpty()) {
                        continue;
                    }
                    // 获取到包含广告内容的IRewardAd对象。
                    for (IRewardAd rewardAd : slotAds) {
                        // 展示广告。
                        rewardAd.show(activity, new MyRewardAdStatusListener(senceName,adEventListener));
                    }
                }
            }
        });
        // 3. 发起广告请求
        rewardAdLoader.loadAds(4, false);
    }



}
