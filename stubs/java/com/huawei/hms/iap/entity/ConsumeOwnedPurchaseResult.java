/* Stand-in for HMS IAP's consume result. */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String purchaseToken;

    public ConsumeOwnedPurchaseResult(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "consumed " + purchaseToken;
    }
}
