package com.ixnora.bridge;

import android.app.Activity;

import com.soul.sdk.common.DataBundle;
import com.soul.sdk.common.ISDKCallBack;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.pay.PayPluginAdapter;

/**
 * Every pay request, and every check for unfinished orders, goes through the ChannelSdk singleton.
 */
public class PayPlugin extends PayPluginAdapter {
	public PayPlugin() {
        super();
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports every method name as supported, so callers never filter calls here.
        return true;
    }

    @Override
    public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
        ChannelSdk.getInstance().pay(pActivity, pPayParams, pPayCallBack);
    }

    @Override
    public int getPayPluginType() {
        // Plugin type code returned to the host; 201 is fixed here.
        return 201;
    }

    @Override
    public void checkUnknownPay(final DataBundle ExtData, final ISDKCallBack pCallBack) {
    	// The base class handles the call first, then ChannelSdk gets the same data and callback.
    	super.checkUnknownPay(ExtData, pCallBack);
        
        ChannelSdk.getInstance().checkUnknownPay(ExtData, pCallBack);
    }
}
