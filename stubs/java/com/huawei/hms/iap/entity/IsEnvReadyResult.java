/* Stand-in for HMS IAP's environment check result. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    public String getCarrierId() {
        return "";
    }
}
