// Stand-in for Huawei Ads' InterstitialAd: ADManager only declares a field of this type.
package com.huawei.openalliance.ad.inter;

public class InterstitialAd {
}
