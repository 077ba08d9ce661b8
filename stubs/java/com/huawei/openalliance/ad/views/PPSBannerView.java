// Stand-in for Huawei Ads' PPSBannerView: loads its slot from standin.AdInventory (answer later on
// the main looper) and then shows the ad's title; closeByUser() is the user closing the banner.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class PPSBannerView extends FrameLayout {
    private String adId;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    /**
     * Nothing refreshes here; the real banner reloads at this interval.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.load(new String[]{adId}, new AdInventory.Answer<INativeAd>() {
            @Override
            public void ads(Map<String, List<INativeAd>> ads) {
                TextView title = new TextView(getContext());
                title.setText(ads.get(adId).get(0).getTitle());
                addView(title);
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void closeByUser() {
        setVisibility(GONE);
        listener.onAdClosed();
    }
}
