package com.ixderia.sgsdkproject.sgapp;

import android.content.Context;

/**
 * 管理类
 */
public class SGAppUtils {

    /**
     * 全局变量
     */
    private static Context mContext;

    /*** 設置 Application 上下文
     * @param application 上下文
     */
    public static void setAppContext(Context application){
        // Keeps the application context of whatever context the caller passes (an Activity too), in
        // a static field for the life of the process; every later getAppContext call returns it.
        mContext = application.getApplicationContext();
    }
    /*** 獲取 Application 上下文
     * @return Context
     */
    public static Context getAppContext(){
        // Returns null until setAppContext has run, so callers that run before SGSDKManager.init
        // receive null.
        return mContext;
    }
}
