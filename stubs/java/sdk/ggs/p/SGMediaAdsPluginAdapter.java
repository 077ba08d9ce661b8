// Stand-in for the ads host's reward (media) plug-in base (sdk.ggs, not served).
package sdk.ggs.p;

public abstract class SGMediaAdsPluginAdapter extends SGAdsPluginAdapter {
}
