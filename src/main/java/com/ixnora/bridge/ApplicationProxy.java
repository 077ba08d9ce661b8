package com.ixnora.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.huawei.android.hms.agent.HMSAgent;
import com.soul.sdk.common.IApplicationListener;
import com.soul.sdk.utils.SGDebug;

/**
 * Relays application lifecycle callbacks to the HMS agent; the agent is set up on create and torn
 * down on terminate.
 */
public class ApplicationProxy implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Application pApplication, Context base) {
        SGDebug.print_i("*********onProxyAttachBaseContext*********");
    }

    @Override
    public void onProxyConfigurationChanged(Application pApplication, Configuration newConfig) {

    }

    @Override
    public void onProxyCreate(Application pApplication) {
        //初始化华为SDK
        SGDebug.print_i("*********onProxyCreate*********");
        // HMSAgent.init runs once, with the Application rather than an Activity.
        HMSAgent.init(pApplication);
    }

    @Override
    public void onProxyLowMemory(Application pApplication) {

    }

    @Override
    public void onProxyTerminate(Application pApplication) {
        //销毁华为HMS服务
        HMSAgent.destroy();
    }
}
