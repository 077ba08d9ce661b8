/* Stand-in for HMS Core's anti-addiction callback (games). */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
