// Stand-in for the ads host's splash plug-in base (sdk.ggs, not served).
package sdk.ggs.p;

public abstract class SGSplashAdsPluginAdapter extends SGAdsPluginAdapter {
    /** Class name of the activity the host starts for the splash. */
    public abstract String getSplashClass();
}
