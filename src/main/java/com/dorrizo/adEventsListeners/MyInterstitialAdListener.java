/*
 * Relays interstitial SDK callbacks to an IAdEventListener, tagging each Bundle with senceName and
 * adsType "inters". Opened maps to onShow, clicked to onClick, closed to onClose and failed to
 * onFaild with errCode; leave, impression and load are ignored. It extends the SDK listener class
 * rather than implementing an interface, and a null adEventListener turns every callback into a
 * no-op.
 */
package com.dorrizo.adEventsListeners;

import android.os.Bundle;

import com.cytario.IAdEventListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

public class MyInterstitialAdListener extends InterstitialAdListener {

    protected String senceName;
    protected String adsType;
    protected IAdEventListener adEventListener;

    public MyInterstitialAdListener(String senceName, IAdEventListener adEventListener){
        super();
        this.senceName = senceName;
        this.adsType = "inters";
        this.adEventListener = adEventListener;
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
    public void onAdFailed(int errCode) {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            eventArgs.putInt("errCode", errCode);
            this.adEventListener.onFaild(eventArgs);
        }
    }

    @Override
    public void onAdLeave() {

    }

    @Override
    public void onAdOpened() {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onShow(eventArgs);
        }
    }

    @Override
    public void onAdClicked() {
        if (this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onClick(eventArgs);
        }
    }

    @Override
    public void onAdImpression() {

    }

    /**
     * Unlike the reward listener, a finished load sends no onReady; the receiver first hears of
     * the ad when it opens.
     */
    @Override
    public void onAdLoaded() {

    }
}
