// Stand-in for Huawei Ads' IRewardAdStatusListener.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onRewarded();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int errorCode, int extra);
}
