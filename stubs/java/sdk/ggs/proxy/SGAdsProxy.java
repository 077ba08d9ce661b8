// Stand-in for the ads host's SGAdsProxy (sdk.ggs, not served): holds the activity and the ad config
// the host loaded; the host's caller (a test) sets both.
package sdk.ggs.proxy;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SGAdsProxy {
    private static final SGAdsProxy INSTANCE = new SGAdsProxy();
    private final Map<String, String> config = new HashMap<>();
    private Activity activity;

    public static SGAdsProxy getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getString(String key) {
        return config.get(key);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the ad config with these key/value pairs. */
    public void setConfig(String... keysAndValues) {
        config.clear();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            config.put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }
}
