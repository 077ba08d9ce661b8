// Stand-in for Huawei Ads' INativeAd (served by standin.AdInventory.Ad).
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    List<ImageInfo> getImageInfos();

    boolean isClicked();

    int getCreativeType();

    void setAutoDownloadApp(boolean autoDownload);

    String getLabel();
}
