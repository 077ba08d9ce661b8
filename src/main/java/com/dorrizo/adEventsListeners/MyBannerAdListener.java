/*
 * Forwards banner SDK callbacks to an IAdEventListener as Bundles carrying senceName and adsType
 * "banners", adding errCode on failure. A load maps to onShow, a failure to onFaild and a close to
 * onClose; when adEventListener is null every callback does nothing.
 */
package com.dorrizo.adEventsListeners;

import android.os.Bundle;
import android.view.ViewGroup;

import com.cytario.IAdEventListener;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class MyBannerAdListener implements BannerAdListener {

    protected ViewGroup bannerAdContainer;
    protected String senceName;
    protected String adsType;
    protected IAdEventListener adEventListener;

    public MyBannerAdListener(ViewGroup container, String senceName, IAdEventListener adEventListener ){
        super();
        this.bannerAdContainer = container;
        this.senceName = senceName;
        // Fixed per class: banners send "banners", interstitials "inters" and both reward
        // listeners "reward", so the same receiver gets a different adsType per listener class.
        this.adsType = "banners";
        this.adEventListener = adEventListener;
    }

    @Override
    public void onAdFailedToLoad(int errCode) {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            eventArgs.putInt("errCode", errCode);
            this.adEventListener.onFaild(eventArgs);
        }
    }

    @Override
    public void onAdLoaded() {
        if(this.adEventListener != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putString("senceName", this.senceName);
            eventArgs.putString("adsType", this.adsType);
            this.adEventListener.onShow(eventArgs);
        }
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
}
