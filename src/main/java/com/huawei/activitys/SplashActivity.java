/*
 * Splash screen that shows a splash ad for HuaweiSplashAdsPlugin.mPosId, then starts the game
 * activity named by the string resource splash_huawei_name and finishes. Every exit goes through
 * jump(): an unavailable ad, a load failure, dismissal, the timeout, multi-window mode or a
 * restart. jump runs only while hasPaused is false. onStop sets hasPaused and cancels the timer,
 * and onRestart clears the flag and jumps at once. An intent extra jumpGame=false makes it finish
 * without starting the game.
 */
package com.huawei.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.HuaweiSplashAdsPlugin;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * 10 000 ms. The timeout only jumps if the window has focus at that moment; without focus it
     * is checked again a second later.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    /**
     * Passed as is to the ad slot's device type.
     */
    private static final int DEVICE_TYPE = 4;

    /**
     * Set by jump and onStop, so it also serves as a run-once guard for jump.
     */
    private boolean hasPaused = false;
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // For example, if a dialog holds focus at the 10 s mark, the check repeats every 1000
            // ms until the window regains focus.
            if (hasWindowFocus()) {
                jump();
            } else {
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 1000);
            }
            return false;
        }
    });

    private boolean jumpGame = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 半透
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        int layoutId = getResources().getIdentifier("huawei_splash_activity", "layout", getPackageName());
        setContentView(layoutId);
        initSplashView();
        // The default stays true when the extra is absent.
        if (getIntent().hasExtra("jumpGame")) {
            jumpGame = getIntent().getBooleanExtra("jumpGame", true);
        }
        loadAd();
    }

    private void initSplashView() {
        // Shows the app's icon and label; any lookup failure is only logged, and the views keep
        // their layout defaults.
        ImageView imgAppIcon = findViewById(getResources().getIdentifier("appIcon", "id", getPackageName()));
        TextView tvAppName = findViewById(getResources().getIdentifier("appName", "id", getPackageName()));
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), 0);
            Drawable appIcon = pm.getApplicationIcon(ai);
            imgAppIcon.setImageDrawable(appIcon);
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName = this.getResources().getString(labelRes);
            tvAppName.setText(appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<>(1);
        adIds.add(HuaweiSplashAdsPlugin.mPosId);
        builder.setAdIds(adIds)
                .setDeviceType(DEVICE_TYPE)
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setTest(false);

        HiAdSplash.getInstance(this).setSloganDefTime(2000);
        // An unavailable ad jumps before the splash view is set up or the timer is armed.
        if (!HiAdSplash.getInstance(this).isAvailable(builder.build())) {
            jump();
            return;
        }
        int splashId = getResources().getIdentifier("pps_splash_view", "id", getPackageName());
        PPSSplashView splashAdView = findViewById(splashId);
        splashAdView.setAdSlotParam(builder.build());
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                jump();
            }

            // Loading only logs, and the timer armed below keeps running, so the ad ends at
            // dismissal or timeout, whichever comes first.
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onAdDismissed");
                jump();
            }
        };
        splashAdView.setAdListener(adListener);
        splashAdView.loadAd();
        // Removing pending messages first leaves only one timeout armed.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private void jump() {
        // Later callbacks, timer ticks or config changes after the first jump do nothing.
        if (!hasPaused) {
            hasPaused = true;
            if (jumpGame) {
                try {
                    int mainClassStringId = getResources().getIdentifier("splash_huawei_name", "string", getPackageName());
                    String mainActivityName = getString(mainClassStringId);
                    // The resource must hold a fully qualified class name; a failed lookup or
                    // launch is caught and the screen still finishes.
                    Class<?> gameActivityClass = Class.forName(mainActivityName);
                    startActivity(new Intent(SplashActivity.this, gameActivityClass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the launch failed or jumpGame is false, so the splash never stays
            // open after a jump.
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Entering multi-window mode ends the splash at once.
        if (isMultiWin()) {
            jump();
        }
    }

    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Marking the activity paused stops any late ad callback from launching the game while it
        // is in the background.
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hasPaused = false;
        // The flag is cleared so that jump can run, which means returning to the splash goes
        // straight on to the game.
        jump();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    // 防止 splash 页面back 事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps the user from leaving the splash before it jumps.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
