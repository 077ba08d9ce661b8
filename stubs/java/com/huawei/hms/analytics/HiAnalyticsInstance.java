/* Stand-in for HMS Core's analytics instance; collects nothing. */
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
