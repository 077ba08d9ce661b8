/*
 * Shows one native ad full-screen as an interstitial and reports its lifecycle to a listener
 * supplied by the caller. The launch intent carries a listener id and a scene name, and onCreate
 * takes the listener out of the shared static table, wires the close button and finds the ad views
 * before starting the load. On success each returned ad sends onReady, then on the UI thread the
 * ad is drawn into the title and image views, registered with the native view, and onShow is sent.
 * On failure onFaild is sent and the activity finishes. The caller must put the listener into
 * adEventListenerTable under the id before starting the activity, because the lookup removes it.
 */
package com.dorrizo.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytario.IAdEventListener;
import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.dorrizo.Constants;
import com.dorrizo.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HuaweiNative2InterActivity extends Activity
{

    /**
     * Intent extra key for the scene name, and also the bundle key under which the scene name goes
     * back in every listener callback.
     */
    public static final String SENCE_NAME = "senceName";

    // 广告事件监听器的Id
    public static final String AD_EVENTLISTENER_ID = "adEventListenerId";

    /**
     * Passed as the first argument of loadAds.
     */
    public static final int PHONE = 4;

    public static final String TAG = HuaweiNative2InterActivity.class.getCanonicalName();

    // 广告加载器
    private INativeAdLoader adLoader;

    private TextView tvClose;

    private PPSNativeView ppsNativeView;

    /**
     * Holds the ad most recently registered to the native view.
     */
    private INativeAd nativeAd;

    private TextView ppsTextView;

    private ImageView ppsImageView;

    // 存储广告事件监听器
    public static final Hashtable<String, IAdEventListener> adEventListenerTable = new Hashtable<String, IAdEventListener>();

    // 当前广告事件监听器
    private IAdEventListener adEventListener;

    /**
     * Stays null when the intent has no extras or no listener id; in those cases adEventListener
     * is also null, so no bundle ever carries it.
     */
    private String senceName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Locks the current orientation so rotation does not recreate the activity; a new instance
        // would not find its listener, which the first instance already removed from the table.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // 隐藏导航栏，保持界面始终全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent navigation exists only from KitKat, so older versions keep just the
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_native2inter);

        // Must run before loadAd, since the load callbacks read adEventListener and senceName.
        initSenceNameAndAdEventListener();

        tvClose = findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // onClose is sent only when a listener was found, but the activity finishes either
                // way.
                if (adEventListener != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString(SENCE_NAME, senceName);
                    bundle.putString("adsType", "inters");
                    adEventListener.onClose(bundle);
                }
                finish();
            }
            //关闭广告代码
        });


        ppsNativeView = findViewById(R.id.PPSNativeView);
        ppsTextView = findViewById(R.id.adTitle);
        ppsImageView = findViewById(R.id.adImage);

        // 开始加载广告
        loadAd();
    }


    /**
     * Reads the listener id and scene name from the intent extras, returning early and leaving
     * both fields null at the first missing step.
     */
    private void initSenceNameAndAdEventListener()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null)
        {
            return;
        }

        String adEventListenerId = bundle.getString(AD_EVENTLISTENER_ID);
        if (TextUtils.isEmpty(adEventListenerId))
        {
            return;
        }

        senceName = bundle.getString(SENCE_NAME);

        // Removing rather than reading keeps the static table from holding the listener after this
        // activity, and means a second launch with the same id gets no listener.
        if (adEventListenerTable.containsKey(adEventListenerId))
        {
            adEventListener = adEventListenerTable.remove(adEventListenerId);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Creates a loader for the single native ad id, sets the listener, then starts the
        // request; results arrive later in onAdsLoaded or onAdFailed.
        Log.d(TAG, "loadAd");

        // 传入Activity和广告id列表
        adLoader = new NativeAdLoader(this, new String[]{Constants.nativeAdid});

        adLoader.setListener(new NativeAdListener()
        {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ads)
            {
                // 成功回调
                Log.d(TAG, "onAdsLoaded, ad.size:" + ads.size());
                // Null or empty lists are skipped. For each ad, onReady is sent here on the
                // callback thread before drawing, and the view work is posted to the UI thread.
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
                        if (adEventListener != null)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString(SENCE_NAME, senceName);
                            bundle.putString("adsType", "inters");

                            adEventListener.onReady(bundle);
                        }

                        // An ad with no images returns here before its title is set, before
                        // registration and before onShow, so the listener can get onReady with no
                        // matching onShow.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<ImageInfo> adImageList = ad.getImageInfos();
                                if (adImageList == null || adImageList.size() <= 0) {
                                    return;
                                }

                                ppsTextView.setText(ad.getTitle());
                                // Only the first image is shown; if it or its URL is null the
                                // image view stays empty, but the ad is still registered and
                                // onShow still fires.
                                ImageInfo adImage = adImageList.get(0);
                                if ((adImage != null) && (adImage.getUrl() != null)) {
                                    Glide.with(HuaweiNative2InterActivity.this).load(adImage.getUrl()).into(ppsImageView);
                                }

                                nativeAd = ad;
                                // If several ads arrive, each posted runnable overwrites the same
                                // views and registration, so the last one wins while onShow fires
                                // once per ad with images.
                                ppsNativeView.register(ad);
                                List<View> clickViews = new ArrayList<View>();
                                clickViews.add(ppsTextView);
                                clickViews.add(ppsImageView);

                                // 注册原生广告对象到交互视图中
                                ppsNativeView.register(ad, clickViews);

                                if (adEventListener != null)
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(SENCE_NAME, senceName);
                                    bundle.putString("adsType", "inters");

                                    adEventListener.onShow(bundle);
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onAdFailed(int errorCode) {
                // 失败回调
                if (adEventListener != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString(SENCE_NAME, senceName);
                    bundle.putString("adsType", "inters");
                    bundle.putInt("errCode", errorCode);

                    // The error code travels under errCode, and the activity closes on its own
                    // without waiting for the user.
                    adEventListener.onFaild(bundle);
                }
                finish();
            }
        });

        // 加载广告
        adLoader.loadAds(PHONE, true);
    }

    /**
     * Back does nothing, so the close button, which sends onClose, is the only way for the user to
     * leave.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
