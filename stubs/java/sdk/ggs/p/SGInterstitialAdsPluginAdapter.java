// Stand-in for the ads host's interstitial plug-in base (sdk.ggs, not served).
package sdk.ggs.p;

public abstract class SGInterstitialAdsPluginAdapter extends SGAdsPluginAdapter {
    public abstract boolean onBackPressed();
}
