package com.ixnora.bridge;

import android.app.Activity;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserPluginAdapter;
import com.soul.sdk.utils.Arrays;
import com.soul.sdk.utils.SGDebug;

import java.util.Map;

/**
 * Login, account switch and exit go to ChannelSdk. Logout only tells the game that the account
 * changed.
 */
public class UserPlugin extends UserPluginAdapter {
    private String[] supportedMethods = {"login", "switchLogin", "exit"};
    private Activity mActivity;

    public UserPlugin() {
        SGDebug.i(this, "BaiduUserPlugin()");
        mActivity = SGProxy.getInstance().getActivity();
        // ChannelSdk is initialised at construction, using the proxy's current Activity and SDK
        // params. So the plugin must be created after that Activity exists.
        ChannelSdk.getInstance().init(mActivity, SGProxy.getInstance().getSDKParamsJSON(mActivity));
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Only "login", "switchLogin" and "exit" are reported. logout and submitExtraData are not
        // in this list.
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login(Activity activity, Map<String, String> params) {
        ChannelSdk.getInstance().login(activity, params);
    }

    @Override
    public void switchLogin(Activity activity, Map<String, String> params) {
        ChannelSdk.getInstance().switchLogin(activity, params);
    }

    @Override
    public void logout(Activity activity) {
        SGDebug.i("no huawei channel logout, notify game switch account");
        // There is no channel logout call here. The game is just told to switch account.
        SGProxy.getInstance().notifyLogout(true);
    }

    @Override
    public void exit(Activity pActivity, Map<String, String> customParams, IExitListener pExitListener) {
        ChannelSdk.getInstance().exit(pActivity, customParams, pExitListener);
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        // The base class runs first, then the same data goes to ChannelSdk.
        super.submitExtraData(userExtraData);
        ChannelSdk.getInstance().submitExtraData(userExtraData);
    }

}
