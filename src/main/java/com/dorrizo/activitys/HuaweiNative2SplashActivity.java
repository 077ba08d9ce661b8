/*
 * Splash screen that shows the app's own icon and name beside one native ad, then starts
 * ADManager.GameLaunchActivityClass. onCreate fills the branding from the package info and calls
 * loadAd, which jumps at once in multi-window mode and otherwise requests the ad and arms a
 * ten-second timeout. The handoff happens on load failure, on a timeout while the window has
 * focus, on entering multi-window during a configuration change, or on returning after a stop.
 * jump uses hasPaused so that it starts the next activity and finishes at most once per foreground
 * stay; onStop sets the flag and clears the timeout, and onRestart clears the flag and jumps. A
 * successful load only draws the ad, so the timeout decides how long the splash stays.
 */
package com.dorrizo.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytario.ADManager;
import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.dorrizo.Constants;
import com.dorrizo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HuaweiNative2SplashActivity extends Activity
{

    public static final String TAG = HuaweiNative2SplashActivity.class.getCanonicalName();

    // 消息:AD_TIMEOUT
    private static final int MSG_AD_TIMEOUT = 1001;

    // 广告超时时间
    private static final int AD_TIMEOUT = 10 * 1000;

    /**
     * Passed as the first argument of loadAds.
     */
    private static int PHONE = 4;
    // 广告加载器
    private INativeAdLoader adLoader;

    private PPSNativeView ppsNativeView;

    private TextView ppsTextView;

    private ImageView ppsImageView;

    /**
     * Holds the ad most recently registered to the native view.
     */
    private INativeAd nativeAd;

    /**
     * 处理开屏超时消息的handler
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback()
    {
        // Returning false also lets Handler call its own handleMessage, which does nothing here.
        @Override
        public boolean handleMessage(Message msg)
        {
            // A timeout that arrives without window focus (a shade or dialog over the splash) is
            // checked again a second later; onRestart handles leaving after a stop.
            if (HuaweiNative2SplashActivity.this.hasWindowFocus())
            {
                jump();
            }
            else
            {
                // Rechecks once a second until focus returns; with a dialog up for 2.5 s after the
                // timeout, the checks at +1 s and +2 s fail and the one at +3 s jumps.
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 1000);
            }

            return false;
        }
    });

    // 取屏幕方向
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Set by onStop and by jump itself; while true, jump does nothing, so it also marks that the
     * splash has already handed off.
     */
    private boolean hasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Locks the current orientation so a rotation does not restart the activity and its load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // 隐藏导航栏，保持界面始终全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // The app icon and name are read from the package's own info by getAppIconId and
        // getAppNameStringId below.
        setContentView(R.layout.activity_native2splash);

        ((ImageView) findViewById(R.id.ivAppIcon)).setImageResource(getAppIconId());
        ((TextView) findViewById(R.id.tvAppName)).setText(getAppNameStringId());

        ppsNativeView = findViewById(R.id.ppsNativeView);
        ppsImageView = findViewById(R.id.pps_image_iv);
        ppsTextView = findViewById(R.id.pps_title_tv);

        // 开始广告加载
        loadAd();

    }

    /**
     * 加载广告
     */
    private void loadAd() {
        Log.d(TAG, "loadAd");

        // In multi-window mode no loader or timeout is created; the splash hands off at once.
        if (isMultiWin())
        {
            jump();
        }
        else
        {
            // 开放用户信息参数
            HiAd.getInstance(this).enableUserInfo(true);

            // 取屏幕方向
            orientation = getResources().getConfiguration().orientation;

            // 传入Activity和广告id列表
            adLoader = new NativeAdLoader(HuaweiNative2SplashActivity.this, new String[]{Constants.nativeAdid});

            // Only a failure ends the splash from this listener; a successful load just fills the
            // views.
            adLoader.setListener(new NativeAdListener()
            {
                @Override
                public void onAdsLoaded(Map<String, List<INativeAd>> ads)
                {
                    // 成功回调
                    Log.d(TAG, "onAdsLoaded, ad.size:" + ads.size());
                    // Title and image go to the UI thread, but the nativeAd assignment and both
                    // register calls run directly in this callback rather than in the posted
                    // runnable.
                    Iterator<Map.Entry<String, List<INativeAd>>> iter = ads.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, List<INativeAd>> entry = iter.next();
                        List<INativeAd> adList = entry.getValue();
                        if (adList == null || adList.isEmpty())
                        {
                            continue;
                        }

                        Iterator<INativeAd> adListIter = adList.iterator();
                        while (adListIter.hasNext())
                        {
                            final INativeAd ad = adListIter.next();

                            Log.d(TAG, "onAdsLoaded, addAd, ad:" + ad.getTitle());

                            // The title and the image load are posted to the UI thread, as the
                            // listener may run on the ad SDK's thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The title is set before the image check, so an ad without
                                    // images still shows its title here, unlike the interstitial.
                                    ppsTextView.setText(ad.getTitle());
                                    List<ImageInfo> adImageList = ad.getImageInfos();
                                    if (adImageList == null || adImageList.size() <= 0) {
                                        return;
                                    }

                                    ImageInfo adImage = adImageList.get(0);
                                    if ((adImage != null) && (adImage.getUrl() != null)) {
                                        Glide.with(HuaweiNative2SplashActivity.this).load(adImage.getUrl()).into(ppsImageView);
                                    }

                                }
                            });

                            nativeAd = ad;
                            // Registered first alone, then with the title and image as click
                            // views; with several ads the last one registered wins.
                            ppsNativeView.register(ad);
                            List<View> clickViews = new ArrayList<View>();
                            clickViews.add(ppsTextView);
                            clickViews.add(ppsImageView);

                            // 注册原生广告对象到交互视图中
                            ppsNativeView.register(ad, clickViews);
                        }
                    }
                }

                @Override
                public void onAdFailed(int errorCode) {
                    // 失败回调
                    jump();
                }
            });

            // 加载广告
            adLoader.loadAds(PHONE, true);

            // 启动超时机制
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            // Clearing first keeps at most one timeout pending, which fires ten seconds after the
            // request starts.
            timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only entering multi-window ends the splash here; other configuration changes are
        // ignored.
        if (isMultiWin())
        {
            // 多窗口场景下，取消广告
            jump();
        }
    }

    @Override
    protected void onStop()
    {
        // Clearing the timeout keeps it from firing while hidden, and setting hasPaused blocks a
        // failure callback from launching the next activity while stopped.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Clearing the flag first lets jump run, so coming back to the splash after another screen
        // covered it goes straight on to the app.
        hasPaused = false;
        jump();
    }

    /**
     * 广告结束跳过，跳转至主业务界面
     */
    private void jump()
    {
        // The flag is set before starting the next activity, so a timeout and a failure arriving
        // together still launch it only once.
        if (!hasPaused)
        {
            hasPaused = true;

            Log.d(TAG, "jump into application");

            // Finishing removes the splash from the back stack, so Back in the launched activity
            // does not return here.
            startActivity(new Intent(this, ADManager.GameLaunchActivityClass));
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 开屏页面是否处于多窗口场景
     *
     * @return true表示处于多窗口场景，false表示非多窗口场景
     */
    private boolean isMultiWin()
    {
        // Android版本7.0(API24)及其以上版本支持多窗口
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && HuaweiNative2SplashActivity.this.isInMultiWindowMode());
    }

    /**
     * 获取APP名称字符串ID
     *
     * @return 字符串ID
     */
    public int getAppNameStringId()
    {
        // Left at 0 if the package lookup throws; labelRes is also 0 when the app label is not a
        // string resource.
        int stringId = 0;
        try
        {
            stringId = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.labelRes;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return stringId;
    }

    /**
     * 获取APP彩色图标ID
     *
     * @return 图标ID
     */
    public int getAppIconId()
    {
        // Left at 0 if the package lookup throws, with the error only printed.
        int iconId = 0;
        try
        {
            iconId = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.icon;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return iconId;
    }

}
