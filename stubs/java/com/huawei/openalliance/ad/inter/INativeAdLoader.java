// Stand-in for Huawei Ads' INativeAdLoader.
package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

public interface INativeAdLoader {
    void setListener(NativeAdListener listener);

    void loadAds(int deviceType, boolean test);
}
