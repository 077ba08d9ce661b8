/*
 * Stand-in for HMS Core's AccountAuthManager. parseAuthResultFromIntent succeeds with the account the
 * sign-in result carries (and keeps it as the signed-in account), and fails without one.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {
    private static AuthAccount signedIn;

    /** The account signed in last, or null. */
    public static AuthAccount signedIn() {
        return signedIn;
    }

    public static void signOut() {
        signedIn = null;
    }

    /**
     * The params are ignored here; the real service asks for the scopes they name.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        AuthAccount account = data == null ? null : (AuthAccount) data.getSerializableExtra(AuthAccount.EXTRA);
        if (account == null) {
            return Task.failed(new ApiException(new Status(1, "sign-in cancelled")));
        }
        signedIn = account;
        return Task.done(account);
    }
}
