/* Stand-in for HMS Core's account authorization service: gives the sign-in screen's intent. */
package com.huawei.hms.support.account.service;

import android.content.Intent;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
