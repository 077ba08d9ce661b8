/*
 * Stand-in for HMS Core's signed-in account. The sign-in screen is not rebuilt: whoever answers it
 * (a test, the start run) puts the account into the result with toResult().
 */
package com.huawei.hms.support.account.result;

import android.content.Intent;

import java.io.Serializable;

public class AuthAccount implements Serializable {
    public static final String EXTRA = "com.huawei.hms.account.AUTH_ACCOUNT";
    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String accessToken;

    public AuthAccount(String openId, String unionId, String displayName, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public Intent toResult() {
        return new Intent().putExtra(EXTRA, this);
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
