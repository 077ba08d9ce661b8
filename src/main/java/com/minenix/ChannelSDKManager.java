/*
 * Wraps Huawei game services behind a channel-neutral API covering initialization, login, update
 * checks, payment and forwarded activity lifecycle calls. The call order is as follows.
 * iniInApplicationCreate runs first. initInFirstActivity then initializes the game client, and on
 * success it sets hasInit, shows the floating buoy and opens the account sign-in screen. The host
 * activity must pass its onActivityResult here. The sign-in branch then calls huaweiGameLogin,
 * which caches the Player and reports an MD5 of its openId. Payment first fetches an order number
 * over the network, then hands it to a HuaweiPayHelper kept in a field, so that onActivityResult
 * can forward the payment result. Fatal failures show a dialog when the activity implements the
 * matching interface; otherwise they finish the activity and end the process.
 */
package com.minenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.melrenex.HuaweiPayHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @Description 接入华为SDK类，实现不同产品SDK一致风格代码调用。
 */
public class ChannelSDKManager {
    /**
     * Created eagerly as a single shared instance; the constructor is private.
     */
    private static ChannelSDKManager INSTANCE =new ChannelSDKManager();

    /**
     * Bound to the main Looper, so delayed tasks posted through it, such as queryMissOrder, run on
     * the UI thread.
     */
    private Handler handler;
    /**
     * Set to true only by a successful game-client init and never reset. huaweiGameLogin refuses
     * to log in while it is false.
     */
    private static boolean hasInit =false;
    /**
     * Set by login and read by the sign-in branch of onActivityResult. If sign-in started from
     * initInFirstActivity without an earlier login call, it is null, and success leads to the
     * splash path instead.
     */
    private ILoginCallbackListener loginEventListener;
    /**
     * Written from the player task callback and read by login, possibly on another thread, hence
     * volatile. Once set, a later login reports success without opening any UI.
     */
    private volatile Player huaweiPlayer = null;
    /**
     * Replaced by each startHuaweiPay, so only the latest payment receives forwarded activity
     * results.
     */
    private HuaweiPayHelper huaweiPayHelper;
    /**
     * Static, because the static onResume and onPause share it with initInFirstActivity.
     */
    private static BuoyClient buoyClient = null;
    // 华为帐号授权登录的请求码
    private static final int HUAWEI_AUTH_REQUEST_CODE = 98789;

    public static ChannelSDKManager getInstance() {
        return INSTANCE;
    }

    private ChannelSDKManager() {
        //使用主线程的Looper创建handler，延时任务在主线程执行
        handler = new Handler(Looper.getMainLooper());
    }

    public void iniInApplicationCreate(Application application) {
        PayConfigHelper.getInstance().init(application);
        ///load设置必要的参数
        HuaweiMobileServicesUtil.setApplication(application);

    }

    public void initInFirstActivity( final Activity activity) {
        // Uses the game-specific default auth parameters for client init; sign-in later builds its
        // own parameters.
        AccountAuthParams mAuthParam = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(activity);


        ResourceLoaderUtil.setmContext(activity);
        // init is asynchronous. The success and failure listeners attached below decide whether
        // the game continues or exits.
        client.init(new AppParams(mAuthParam, new AntiAddictionCallback(){
            @Override
            public void onExit() {
                /* 接收到防沉迷接口发送的退出通知 */
                activity.finish();
                // finish alone would leave the process alive, so System.exit ends it after the
                // anti-addiction exit notice.
                System.exit(0);
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        // Set before posting to the UI thread, so huaweiGameLogin, reached later
                        // through the sign-in result, sees true.
                        hasInit =true;
                        // Posts to the UI thread so the floating window and the sign-in screen
                        // start there whatever thread the task callback uses.
                        activity.runOnUiThread(new Runnable() {
                            public void run(){
                                //悬浮按钮SDK初始化
                                buoyClient = Games.getBuoyClient(activity);
                                buoyClient.showFloatWindow();
                                huaweiAccountAuth(activity);
                            }

                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(final Exception e) {
                        // Only ApiException failures are handled; any other exception type leaves
                        // the game running with hasInit still false.
                        if (e instanceof ApiException) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ApiException ae = (ApiException)e;
                                    int code = ae.getStatusCode();
                                    // Null when the activity does not implement the dialog
                                    // interface; the branches below then fall back to finish and
                                    // exit.
                                    IShowAlterDialogAndExit exitDialog=activity instanceof IShowAlterDialogAndExit?(IShowAlterDialogAndExit)activity:null;
                                    if (code == 7401) {
                                        /* 用户未同意华为联运隐私协议 */
                                        if (activity instanceof IShowAlterDialogAndExit) {
                                            exitDialog.showAlterDialogAndExit("华为联运隐私协议", "不同意华为联运隐私协议，无法使用游戏！", true);
                                        } else {
                                            activity.finish();
                                            System.exit(0);
                                        }

                                    } else if (code==907135003) {
                                        //提示无法安装或更新HMS Core，可选择退出游戏或重试初始化
                                        if (activity instanceof IShowAlterDialogAndExit) {
                                            // A dialog built here, not through the interface,
                                            // offers a retry as well as exit.
                                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
                                            alertDialog.setTitle("HMS Core");
                                            alertDialog.setMessage("无法安装或更新HMS Core，请手动更新好HM Core到最新版然后再试！");
                                            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                                            alertDialog.setPositiveButton("退出游戏", new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    activity.finish();
                                                    System.exit(0);
                                                }
                                            });
                                            alertDialog.setNegativeButton("重试", new DialogInterface.OnClickListener(){
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Retry runs the whole of initInFirstActivity again,
                                                    // including the analytics setup and the update
                                                    // check, not just the client init.
                                                    initInFirstActivity(activity);
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Not cancelable, so the user must choose exit or
                                            // retry and cannot dismiss the dialog with back.
                                            alertDialog.setCancelable(false);
                                            alertDialog.show();
                                        }else {
                                            activity.finish();
                                            System.exit(0);
                                        }
                                    } else if (exitDialog != null) {
                                        // Any other status code shows its message through the
                                        // activity's exit dialog.
                                        exitDialog.showAlterDialogAndExit("错误","错误："+e.getMessage(),true);
                                    } else {
                                        activity.finish();
                                        System.exit(0);
                                    }

                                }
                            });
                        }
                    }
                });


        // enable logging 打开Log
        HiAnalyticsTools.enableLog();
        // Creates the analytics instance for this activity once log output has been enabled above.
        HiAnalytics.getInstance(activity);
        //检查应用更新
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // The update details arrive as a Serializable extra. Anything missing or of
                    // another type is ignored without showing a prompt.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");//get new version info
                    if (info!=null && info instanceof ApkUpgradeInfo) {
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        // Passes false, so the update dialog is shown as optional rather than
                        // forced.
                        checkUpdatePop(activity, upgradeInfo,false);
                    }
                }
            }

            // The market and store error callbacks are empty, so those outcomes produce no prompt.
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });


    }
    /**
     * 标准接口函数：玩家账号登陆
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public void login(final Activity activity, Map<String, String> param, ILoginCallbackListener loginEventListener) {
        Log.i("login:", "login1111");
        // The listener is stored even on the cached path, so a later sign-in result reports to the
        // newest caller.
        this.loginEventListener=loginEventListener;
        // With a player cached from an earlier success, login reports straight away. For example,
        // a second login call after a successful sign-in opens no UI.
        if (huaweiPlayer!=null){

            String openId = huaweiPlayer.getOpenId();
            if (loginEventListener!=null){
                // The caller receives the MD5 of the openId, never the raw openId.
                String newMd5OpenId=MD5Utils.getMD5String(openId);
                loginEventListener.onLoginSuccess(newMd5OpenId);
            }
        }else {
            // Otherwise the sign-in screen opens, and the outcome arrives later through
            // onActivityResult.
            huaweiAccountAuth(activity);
        }

    }
    //p1标准函数：华为帐号授权
    public void huaweiAccountAuth(Activity activity){
        // 创建并配置授权参数，请求授权码
        Log.i("login:", "huaweiAccountAuth ");
        // Requests an authorization code in addition to the default account parameters.
        AccountAuthParams mAuthParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();
        // 初始化授权服务
        AccountAuthService mAuthManager = AccountAuthManager.getService(activity, mAuthParams);
        // 拉起帐号登录界面，结果在onActivityResult中处理
        activity.startActivityForResult(mAuthManager.getSignInIntent(), HUAWEI_AUTH_REQUEST_CODE);
    }
    //P1标准接口函数：华为游戏玩家登录
    public void huaweiGameLogin(final Activity activity, final ILoginCallbackListener loginEventListener){
        Log.i("login:", "huaweiGameLogin: ");
        // Before a successful init, only a toast is shown; the listener gets neither success nor
        // failure.
        if (!hasInit) {
            Toast.makeText(activity,"sdk初始化失败，无法登陆！",Toast.LENGTH_SHORT).show();
        }else{

            final Task<Player> playerTask = Games.getPlayersClient(activity).getGamePlayer();
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                    // Cached before the listener is notified, so a login call made from inside the
                    // callback takes the cached path.
                    huaweiPlayer=player;
                        String openId = player.getOpenId();
                        if (loginEventListener!=null){
                            String newMd5OpenId=MD5Utils.getMD5String(openId);
                            loginEventListener.onLoginSuccess(newMd5OpenId);

                        }else {
                            // 没有登录监听时，登录成功后进入启动页
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With no listener, the splash step runs only when the
                                    // activity implements the interface; otherwise nothing happens
                                    // after success.
                                    if (activity instanceof IStartSplashActivity) {
                                        ((IStartSplashActivity) activity).startSplashActivity();
                                    }
                                }
                            });




                        }
                    }
                });

            playerTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    if (loginEventListener!=null) {
                        // With a listener, failure is reported only through it; the relogin dialog
                        // appears only when there is no listener.
                        loginEventListener.onLoginFail(e.getMessage());
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof IShowExitOrReloginAlterDialog) {
                                    ((IShowExitOrReloginAlterDialog) activity).showExitOrReloginAlterDialog("登录", "登录失败，请重试！");
                                }
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * 标准接口函数：检查更新，显示提示框
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public void checkUpdatePop(final Activity activity, ApkUpgradeInfo newVersionInfo, boolean forceUpdate) {
        // Delegates to the update client's own dialog; forceUpdate decides whether the prompt can
        // be skipped.
        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, newVersionInfo, forceUpdate);
    }
    /**
     * 标准接口函数：支付
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public void pay(final Activity activity, final String userId, final String productId, final IPayEventListener payEventListener) {
        // The order number comes from the game's server first; the Huawei payment starts only
        // after a usable reply.
        PayNetworkHelper.getInstance().getOrderNum(userId, productId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (payEventListener != null) {
                    Bundle bundle = new Bundle();
                    // Network failures and parse failures both report errCode 0, so callers tell
                    // them apart only by errDesc.
                    bundle.putInt("errCode", 0);
                    bundle.putString("errDesc", "下单报错："+e.getMessage());
                    payEventListener.onPayFaile(bundle);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String orderNumber;
                // The body is read whole and decoded with the platform default charset.
                byte[] buf = response.body().bytes();
                String buf2 = new String(buf);
                try {
                    JSONObject jsonObject = new JSONObject(buf2);
                    // Expects a reply shaped like {"ret":{"order_id":...}}. A missing key throws
                    // JSONException, which the catch below reports as a failed order.
                    JSONObject jsonRet = jsonObject.getJSONObject("ret");
                    orderNumber = jsonRet.getString("order_id");
                    // The network callback may run off the main thread, so the payment flow is
                    // posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startHuaweiPay(activity,orderNumber, userId, productId,payEventListener);
                        }
                    });




                } catch (Exception e) {
                    // 下单结果解析异常时反馈到前端
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "下单报错："+e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }
    public  void queryMissOrder(final Activity activity, final IQueryMissOrderListener payEventListener){
        // Waits 30 × 1000 ms = 30 seconds on the main thread before the missing-order check runs.
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.i("==Huawei pay==", "ChannelSDKManager.payRectify()调用huaweiPayRectify(pActivity,payEventListener);");
                huaweiPayRectify(activity,payEventListener);
            }
        }, 30*1000);
    }
    public void startHuaweiPay(Activity pActivity, String pOrderNumber, String pUserId, String pProductId, IPayEventListener pPayEventListener) {
        // Stored in the field so the payment result from onActivityResult reaches this helper.
        huaweiPayHelper = new HuaweiPayHelper(pActivity, pPayEventListener);
        huaweiPayHelper.startHuaweiPay(pOrderNumber,pUserId,pProductId);

    }
    public  void huaweiPayRectify(Activity pActivity,IQueryMissOrderListener pPayEventListener){
        Log.i("==Huawei pay==", "ChannelSDKManager.huaweiPayRectify()调用huaweiPayHelper.startHuaweiRectify();");
        // Kept local, so an order check does not replace the helper that a running payment depends
        // on.
        HuaweiPayHelper  huaweiPayHelperx = new HuaweiPayHelper(pActivity, pPayEventListener);
        huaweiPayHelperx.startHuaweiRectify();
    }
    /**
     * 标准接口函数：方法调用类在封装渠道Activity对应函数。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // Payment results are forwarded only when a payment has been started; otherwise they
            // are dropped.
            case 89098:
                //支付
                if (huaweiPayHelper != null)
                {
                    huaweiPayHelper.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case HUAWEI_AUTH_REQUEST_CODE:
                // 登录回调，需判断登录请求是否成功，若成功登录，则可获取登录帐号信息
                Log.i("login:", "HUAWEI_AUTH_REQUEST_CODE");

                // The sign-in result is parsed from the returned Intent, which can carry a failure
                // as well as an account.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                // On success the game-player login runs with the listener stored by login, which
                // may be null.
                if(authAccountTask.isSuccessful()){
                    //登陆成功
                    huaweiGameLogin(activity,loginEventListener);

                }else{
                    // Both log lines cast the task exception to ApiException to read its status
                    // code and message.
                    Log.e("====", "sign in failed:" + ((ApiException) authAccountTask.getException()).getStatusCode());
                    Log.e("====", "sign in failed:" + ((ApiException) authAccountTask.getException()).getMessage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //登录失败，重新登
                            Toast.makeText(activity,"登录失败！",Toast.LENGTH_LONG).show();
                            // runOnUiThread runs at once when already on the UI thread, so the
                            // relogin dialog or exit follows the toast directly.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (activity instanceof IShowExitOrReloginAlterDialog) {
                                        ((IShowExitOrReloginAlterDialog) activity).showExitOrReloginAlterDialog("登录", "登录失败，请重新登录！");
                                    }else {
                                        activity.finish();
                                        System.exit(0);
                                    }
                                }
                            });

                        }
                    });

                }

            // The sign-in case has no break and falls through here, which only breaks, so nothing
            // else runs.
            default:

                break;
        }
    }

    /**
     * 标准接口函数：游戏退出动作。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public void exit(final Activity activity, IExitAppListener exitAppListener) {
        //游戏退出动作
        if (exitAppListener!=null){
            // The exit dialog comes entirely from the listener; with a null listener, exit does
            // nothing.
            exitAppListener.showGameExitDialog();
        }

    }
    /**
     * 标准接口函数：onResume。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onResume(final Activity activity) {
        // A client is fetched again on every resume, replacing the one created at init, and the
        // float window is shown.
        buoyClient = Games.getBuoyClient(activity);
        buoyClient.showFloatWindow();
    }

    /**
     * 标准接口函数：onPause。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onPause(final Activity activity) {
        // The null check covers a pause that happens before any init or resume has created a
        // client.
        if (buoyClient!=null){
            buoyClient.hideFloatWindow();
        }
    }

    /**
     * 标准接口函数：onStop。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onStop(final Activity activity) {

    }

    /**
     * 标准接口函数：onBackPressed。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onBackPressed(Activity activity) {

    }
    /**
     * 标准接口函数：onDestroy。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onDestroy(Activity activity) {

    }
    /**
     * 标准接口函数：onNewIntent。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onNewIntent(Activity activity,Intent intent) {

    }

    /**
     * 标准接口函数：onStart。
     * @Description 该接口将作为参数交给渠道包实现并调用 *
     */
    public static void onStart(Activity activity) {

    }


    /**
     * 标准接口函数：onRequestPermissionsResult。
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 标准接口函数：onRestart
     * @Description 和onstart一起搭档。 *
     */
    static public void onRestart(Activity activity) {

    }
}
