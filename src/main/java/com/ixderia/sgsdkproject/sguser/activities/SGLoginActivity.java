/*
 * Hosts the login flow with the fast-login screen as its first fragment. actionStart launches it
 * and stores the caller's login callback, which fragments then fetch through getLoginCallBack.
 */
package com.ixderia.sgsdkproject.sguser.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixderia.sgsdkproject.sguser.fragments.SGFastLoginFragment;
import com.ixderia.sgsdkproject.sguser.fragments.SGLoginBaseFragment;
import com.ixderia.sgsdkproject.sguser.interfaces.SGLoginCallBack;

public class SGLoginActivity extends SGLoginAppActivity {
    /**
     * Static, so every instance shares one callback, and each actionStart call replaces the
     * previous one.
     */
    private  static SGLoginCallBack loginCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void actionStart(Context context, SGLoginCallBack callBack) {
        Intent intent = new Intent(context, SGLoginActivity.class);
        // NEW_TASK lets callers start the activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        loginCallBack = callBack;
    }

    @Override
    public SGLoginBaseFragment getFirstFragment() {
        return SGFastLoginFragment.newInstance();
    }

    public SGLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }
}
