// Stand-in for Huawei Ads' NativeAdLoader: answers from standin.AdInventory later on the main looper.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class NativeAdLoader implements INativeAdLoader {
    private final String[] slots;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] slots) {
        this.slots = slots;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean test) {
        AdInventory.load(slots, new AdInventory.Answer<INativeAd>() {
            @Override
            public void ads(Map<String, List<INativeAd>> ads) {
                listener.onAdsLoaded(ads);
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailed(errorCode);
            }
        });
    }
}
