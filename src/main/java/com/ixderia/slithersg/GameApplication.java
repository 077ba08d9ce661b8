/*
 * Sets up the application: MultiDex is installed in attachBaseContext, before other code needs
 * classes from secondary dex files, and the time it takes is printed. onCreate then initialises
 * the ad and channel SDK managers and configures UMConfigure with the channel, app key and message
 * secret read from the app's metadata.
 */
package com.ixderia.slithersg;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.cytario.ADManager;
import com.minenix.ChannelSDKManager;
import com.teltetix.MetaDataHelper;
import com.umeng.commonsdk.UMConfigure;

public class GameApplication extends Application {
    public static final String TAG = GameApplication.class.getCanonicalName();
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        long mulDexStartTime = System.currentTimeMillis();
        // The duration is wall-clock milliseconds, printed to standard output rather than the
        // Android log.
        MultiDex.install(this);
        long mulDexTime = System.currentTimeMillis() - mulDexStartTime;
        System.out.println("load dex dulation : " + mulDexTime);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ADManager.getInstance().initInApplicationCreate(this);
        ChannelSDKManager.getInstance().iniInApplicationCreate(this);

        String umengChannel = MetaDataHelper.getUmengChannel(this);//渠道
        String umengAppkey = MetaDataHelper.getAppMetaData(this,"UMENG_APPKEY");
        String umengSecret = MetaDataHelper.getAppMetaData(this, "UMENG_MESSAGE_SECRET");
        Log.d(TAG, "umengChannel = "+umengChannel +", umengAppkey = "+ umengAppkey);
        UMConfigure.init(this, umengAppkey, umengChannel, 1, umengSecret);
    }
}
