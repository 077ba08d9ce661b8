// Stand-in for the ads host's plug-in base (sdk.ggs, not served): the methods the host calls on
// every ad plug-in.
package sdk.ggs.p;

import sdk.ggs.l.SGAdsListener;

public abstract class SGAdsPluginAdapter {
    public abstract void onDestroy();

    public abstract void initPluginInApplication(SGAdsListener listener);

    public abstract void initPluginInActivity(SGAdsListener listener);

    public abstract void loadAds();

    public abstract String showAds();

    public abstract String showAds(int x, int y, int width, int height);

    public abstract boolean isAdsPrepared();

    public abstract boolean isSupportMethod(String methodName);
}
