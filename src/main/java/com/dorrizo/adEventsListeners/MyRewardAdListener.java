/*
 * Reports the outcome of a reward ad load to an IAdEventListener: a loaded result becomes onReady
 * and a failure becomes onFaild with errCode, both tagged with senceName and adsType "reward".
 * Playback events come from MyRewardAdStatusListener, which uses the same adsType.
 */
package com.dorrizo.adEventsListeners;

import android.os.Bundle;

import com.cytario.IAdEventListener;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.List;
import java.util.Map;

public class MyRewardAdListener implements RewardAdListener {

    protected String senceName;
    protected String adsType;
    protected IAdEventListener adEventListener;


    public MyRewardAdListener(String senceName, IAdEventListener adEventListener){
        super();
        this.senceName = senceName;
        this.adsType = "reward";
        this.adEventListener = adEventListener;
    }

    @Override
    public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onReady(eventArgs);
        }
    }

    @Override
    public void onAdFailed(int errCode) {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            eventArgs.putInt("errCode", errCode);
            this.adEventListener.onFaild(eventArgs);
        }
    }
}
