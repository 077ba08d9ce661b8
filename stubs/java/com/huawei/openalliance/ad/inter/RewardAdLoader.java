// Stand-in for Huawei Ads' RewardAdLoader: answers from standin.AdInventory later on the main looper.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

import standin.AdInventory;

public class RewardAdLoader {
    private final String[] slots;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] slots) {
        this.slots = slots;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored here, unlike the real loader.
     */
    public void loadAds(int deviceType, boolean test) {
        AdInventory.load(slots, new AdInventory.Answer<IRewardAd>() {
            @Override
            public void ads(Map<String, List<IRewardAd>> ads) {
                listener.onAdsLoaded(ads);
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailed(errorCode);
            }
        });
    }
}
