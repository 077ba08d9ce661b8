package com.minenix;

import android.app.Application;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The products' price types ("消耗" or "非消耗"), read from assets/pay_config.properties. */
public class PayConfigHelper {
    /**
     * Built eagerly; types stay empty, so every lookup gives null, until init runs.
     */
    private static final PayConfigHelper INSTANCE = new PayConfigHelper();
    private final Properties types = new Properties();

    public static PayConfigHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Read as UTF-8 so the Chinese values load intact; load(InputStream) would assume
        // ISO-8859-1.
        try (Reader reader = new InputStreamReader(application.getAssets().open("pay_config.properties"), StandardCharsets.UTF_8)) {
            // A second init adds and overwrites keys; it never clears old ones.
            types.load(reader);
        } catch (IOException e) {
            // A missing or unreadable file fails init outright rather than leaving every type
            // null.
            throw new IllegalStateException("pay config missing", e);
        }
    }

    /** The product's price type, or null for a product the config doesn't name. */
    public String getType(String productId) {
        return types.getProperty(productId);
    }
}
