// Stand-in for Huawei Ads' InterstitialAdListener.
package com.huawei.openalliance.ad.inter.listeners;

public abstract class InterstitialAdListener {
    public abstract void onAdLoaded();

    public abstract void onAdFailed(int errorCode);

    public abstract void onAdOpened();

    public abstract void onAdImpression();

    public abstract void onAdClicked();

    public abstract void onAdLeave();

    public abstract void onAdClosed();
}
