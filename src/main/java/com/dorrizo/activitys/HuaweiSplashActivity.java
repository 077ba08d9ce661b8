/*
 * Shows a splash ad at launch, then starts the activity class held in
 * ADManager.GameLaunchActivityClass and finishes. onCreate prepares a full-screen window and calls
 * loadAd. loadAd jumps at once in multi-window mode or when the SDK reports no ad; otherwise it
 * binds the SplashView and arms a 10 s timeout. Listener failure or dismissal, the timeout and
 * onRestart all call jump, and the hasPaused flag lets only one of them launch. onStop clears the
 * timeout and blocks jumping until onRestart.
 */
package com.dorrizo.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytario.ADManager;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.dorrizo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SplashActivity which presents splash ad
 */
public class HuaweiSplashActivity extends Activity {

    /**
     * splash ad timeout
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    /**
     * msg to jump
     */
    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * device type of the ad slot
     */
    private static final int DEVICE_TYPE = 4;

    /**
     * Logging TAG
     */
    private static final String TAG = "SplashActivity";

    /**
     * Runs on the main looper. The timeout only jumps while this window has focus. If it lacks
     * focus, the message is checked again a second later; after a stop, onRestart performs the
     * jump.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (HuaweiSplashActivity.this.hasWindowFocus()) {
                jump();
            } else {
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 1000);
            }
            return false;
        }
    });

    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean hasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to its current orientation, so the orientation read in loadAd stays the
        // one the ad is shown in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash);
        loadAd();
    }

    /**
     * request ad
     */
    private void loadAd() {
        Log.d(TAG, "loadAd");
        // No splash ad is requested in multi-window mode; the app is entered at once.
        if (isMultiWin()) {
            jump();
            return;
        }
        HiAd.getInstance(this).enableUserInfo(true);
        // The request carries the orientation the screen was locked to in onCreate.
        orientation = getResources().getConfiguration().orientation;
        List<String> adSlotIds = new ArrayList<>(1);
        adSlotIds.add("testq6zq98hecj");
        AdSlotParam.Builder adSlotParam = new AdSlotParam.Builder();
        adSlotParam.setAdIds(adSlotIds).setDeviceType(DEVICE_TYPE).setOrientation(orientation);
        HiAdSplash.getInstance(this).setSloganDefTime(2000);
        // If the SDK reports nothing available for these parameters, the views are never set up
        // and the app opens immediately.
        if (!HiAdSplash.getInstance(this).isAvailable(adSlotParam.build())) {
            jump();
            return;
        }
        ImageView view = this.findViewById(R.id.imgIcon);
        view.setImageDrawable(getResources().getDrawable(getAppIconId()));
        SplashView splashView = findViewById(R.id.splash_ad_view);
        splashView.setAdSlotParam(adSlotParam.build());
        splashView.setSloganResId(R.drawable.slogan_bg);
        splashView.setLogo(findViewById(R.id.logo));
        splashView.setLogoResId(getAppIconId());
        splashView.setMediaNameResId(getAppNameStringId());
        // Failure and dismissal both end the splash; loading only logs, so the timeout armed below
        // stays pending while the ad shows.
        splashView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                jump();
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onAdDismissed");
                jump();
            }
        });

        splashView.loadAd();
        // timeout and jump
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Clearing first leaves one pending message. 10 * 1000 ms later the handler jumps if the
        // window has focus, whether or not a listener callback came.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private void jump() {
        // The first call sets hasPaused, so later calls do nothing; if onAdDismissed and the
        // timeout both fire, only the first starts the activity.
        if (!hasPaused) {
            hasPaused = true;
            // jump to main activity
            Log.d(TAG, "jump into application");
            Intent intent = new Intent(HuaweiSplashActivity.this, ADManager.GameLaunchActivityClass);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMultiWin()) {
            jump();
        }
    }

    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Setting the flag while stopped makes any jump from a late listener callback a no-op, so
        // nothing launches from the background.
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to a stopped splash clears the flag and goes straight on instead of resuming
        // the ad.
        hasPaused = false;
        jump();
    }

    private boolean isMultiWin() {
        // isInMultiWindowMode exists only from API 24 (N); the short-circuit keeps older devices
        // from calling it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    public int getAppNameStringId() {
        int result = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // labelRes is the application's label resource id; the result is 0 when the lookup
            // throws or the label is not a resource.
            result = packageInfo.applicationInfo.labelRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getAppIconId(){
        int result = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Same lookup as getAppNameStringId, returning the icon resource id or 0 on failure.
            result = packageInfo.applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
