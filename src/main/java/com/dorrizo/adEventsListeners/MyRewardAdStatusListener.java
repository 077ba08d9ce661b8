/*
 * Relays reward ad playback events to an IAdEventListener with senceName and adsType "reward":
 * shown becomes onShow, closed onClose, rewarded onReward, and errors onFaild. Clicks and
 * completion are ignored, and nothing is sent while adEventListener is null. Together with
 * MyRewardAdListener, which sends onReady on load, the receiver gets the reward ad's load and
 * playback events under one adsType.
 */
package com.dorrizo.adEventsListeners;

import android.os.Bundle;

import com.cytario.IAdEventListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public class MyRewardAdStatusListener implements IRewardAdStatusListener {

    protected String senceName;
    protected String adsType;
    protected IAdEventListener adEventListener;

    public MyRewardAdStatusListener(String senceName, IAdEventListener adEventListener){
        super();
        this.senceName = senceName;
        this.adsType = "reward";
        this.adEventListener = adEventListener;
    }

    @Override
    public void onAdShown() {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onShow(eventArgs);
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onClose(eventArgs);
        }
    }

    @Override
    public void onAdError(int errCode, int extra) {

        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            eventArgs.putInt("errCode", errCode);
            // Only this error carries a second code: the SDK's extra value is passed through under
            // "extra" beside errCode.
            eventArgs.putInt("extra", extra);
            this.adEventListener.onFaild(eventArgs);
        }

    }

    @Override
    public void onRewarded() {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onReward(eventArgs);
        }
    }

    @Override
    public void onAdCompleted() {

    }
}
