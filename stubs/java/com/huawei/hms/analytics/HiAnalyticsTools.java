/* Stand-in for HMS Core's analytics log switch. */
package com.huawei.hms.analytics;

public class HiAnalyticsTools {
    /**
     * Does nothing here, unlike HMS, which turns on logging.
     */
    public static void enableLog() {
    }
}
