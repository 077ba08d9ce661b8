// Stand-in for the ads host's banner plug-in base (sdk.ggs, not served).
package sdk.ggs.p;

public abstract class SGBannerAdsPluginAdapter extends SGAdsPluginAdapter {
    public abstract void hideAds();
}
