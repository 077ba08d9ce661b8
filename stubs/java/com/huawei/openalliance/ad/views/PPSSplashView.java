// Stand-in for Huawei Ads' PPSSplashView: loads the slot from standin.AdInventory (answer later on
// the main looper), shows the ad's title and dismisses it after the ad's time.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class PPSSplashView extends FrameLayout {
    private AdSlotParam param;
    private AdListener listener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam param) {
        this.param = param;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.load(param.getAdIds().toArray(new String[0]), new AdInventory.Answer<INativeAd>() {
            @Override
            public void ads(Map<String, List<INativeAd>> ads) {
                AdInventory.Ad ad = (AdInventory.Ad) ads.values().iterator().next().get(0);
                TextView title = new TextView(getContext());
                title.setText(ad.getTitle());
                addView(title);
                listener.onAdLoaded();
                AdInventory.later(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, ad.millis());
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }
}
