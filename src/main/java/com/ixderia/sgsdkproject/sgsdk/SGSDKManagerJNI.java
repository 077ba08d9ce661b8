/*
 * Static bridge between native code and the Java account, SMS, forum and statistics services. Most
 * public methods take an int request code, wrap it in an SGHttpSimpleListener, and hand the
 * outcome to requestSuccess or requestFail. Those helpers start a new thread that calls the native
 * sgHandler1, so native callers match each reply to its request code. Before sending, methods
 * check network availability and sometimes validate input through SGLoginUtils; when offline they
 * report -1 locally through the same listener. init has to run first, because it sets the native
 * context, the application context, the Volley queue and the app key that later calls read.
 */
package com.ixderia.sgsdkproject.sgsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixderia.sgsdkproject.sgapp.SGAppUtils;
import com.ixderia.sgsdkproject.sgapp.SGVolleyQueue;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;
import com.ixderia.sgsdkproject.sgtool.SGLoginUtils;
import com.ixderia.sgsdkproject.sgtool.UNetworkUtils;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.bean.SGRetCodeBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGForumActivity;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;

import java.util.Collections;
import java.util.List;

/**
 * Has only static members and keeps no state of its own; any shared state lives in SGAppUtils,
 * SGInitAppKey, SGFastLoginBean and SGRetCodeBean.
 */
public class SGSDKManagerJNI {

    private static final String TAG = SGSDKManagerJNI.class.getSimpleName();

    /**
     * A true flag passes "stg" to SGURLManager.initURLMgr and false passes "prd"; nothing else in
     * this class calls initURLMgr.
     */
    public static void setDebug(boolean debug) {
        SGURLManager.initURLMgr(debug ? "stg" : "prd");
    }

    /**
     * cb is the request code echoed back to sgHandler1 for this registration.
     */
    public static void registerLogin(String userId, String sgToken, String thirdToken, final int cb) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                // Forwards the server message; requestSuccess substitutes the resultCode text when
                // that message is null or empty.
                requestSuccess(cb, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                // The listener's message reaches native code as resultMsg, while msg becomes the
                // resultCode as text, e.g. -1 gives "-1".
                requestFail(cb, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // The account name is generated randomly on each call, so two registrations for the
            // same userId send different names; the empty string and "1" are fixed arguments.
            String nickName = SGLoginUtils.randomGenerateAccount();
            SGHttpLoginManager.Factory.create().registerLogin(nickName, userId, sgToken, "", "1", aListener);
        } else {
            // Offline, the failure is both logged and reported as -1 through aListener, so the
            // native caller still gets a reply for cb.
            SGLogUtils.d(TAG, "初始化失败 网络连接失败，请检查网络设置");
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }

    }

    /**
     *
     * @param phoneNum
     * @param authType 0、1:获取手机验证码；
     *                          4:获取注册短信验证码；
     *                          5、6:获取换绑手机验证码
     * @param requestCode
     */
    public static void getSMSCode(String phoneNum, int authType, final int requestCode) {
        // Every successful branch reports the fixed text "2000" as msg, whatever the server
        // returned.
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, "2000", resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        // 0 and 1 go through getPhoneCode, which validates the number first; 4 and 5/6 skip that
        // validation. For any other authType no request is sent and requestCode never receives a
        // reply.
        if (authType == 0 || 1 ==authType) {
            getPhoneCode(phoneNum,aListener);
        } else if (4 == authType) {
            getPhoneRegisterSms(phoneNum,aListener);
        } else  if (5 == authType || 6 == authType){
            // The type goes out as decimal text, e.g. 6 becomes "6", and selects old-number or
            // new-number codes on the server side.
            getOldToNewPhoneSms(Integer.toString(authType),phoneNum,aListener);
        }
    }

    public static void init(Context context, String appKey) {
        SGLogUtils.d(TAG, "init");

        // The native side receives the context before SGAppUtils stores it; all later methods read
        // the context back through SGAppUtils.getAppContext().
        nativeSetContext(context);
        SGAppUtils.setAppContext(context);

        // init the http queue
        SGVolleyQueue.init(context);

        // The app key is stored even when offline, but the server init request below is only sent
        // when a network is available, with no retry here.
        SGInitAppKey.setAppkey(appKey);
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().init(appKey);
        } else {
            SGLogUtils.d(TAG, "初始化失败 网络连接失败，请检查网络设置");
        }

        SGLogUtils.d(TAG, "init ok");
    }

    /**
     * requestCode routes the result to sgHandler1; success forwards the server message.
     */
    public static void fastLogin(final String userId, String sgToken, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        // TextUtils.isEmpty treats null and "" alike, so either fails with -1 before the token is
        // checked or any request is sent.
        if (TextUtils.isEmpty(userId)) {
            aListener.onRequestFail(-1,"账号不能为空");
            return;
        }
        // checkCompleteForPsw receives aListener, so any rejection it reports reaches native code;
        // on false this method sends nothing further.
        if (SGLoginUtils.checkCompleteForPsw(sgToken, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                // 内部SDK类启动登录（静默登录）
                SGHttpLoginManager.Factory.create().fastLogin(userId, sgToken, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Replays a fast login with credentials saved in the private "user_info" preferences.
     */
    public static void autoLogin(final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        SharedPreferences userInfoPreferences = SGAppUtils.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Missing keys default to "", and unlike fastLogin no emptiness or password check is made
        // before the request.
        String account_value = userInfoPreferences.getString("account_value", "");
        String pwd_value = userInfoPreferences.getString("pwd_value", "");
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // 内部SDK类启动登录（静默登录）
            SGHttpLoginManager.Factory.create().fastLogin(account_value, pwd_value, aListener);
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    public static void modifyPassword(String oldPsw, String newPsw,final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        // The && short-circuits, so newPsw is checked only when oldPsw passes, and at most one
        // validation failure is reported per call.
        if (SGLoginUtils.checkCompleteForPsw(oldPsw, aListener)
                && SGLoginUtils.checkCompleteForPsw(newPsw, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().modifyPassword(oldPsw, newPsw, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Takes the caller's listener directly, so results go to that listener instead of to
     * sgHandler1; getSMSCode uses it for authType 0 and 1.
     */
    public static void getPhoneCode(String phoneNum, SGHttpSimpleListener aListener) {
        if (SGLoginUtils.checkCompleteForPhone(phoneNum, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                  SGHttpLoginManager.Factory.create().getPhoneCode(phoneNum, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * 找回密码
     * @param account
     * @param phoneNum
     * @param requestCode
     */
    public static void getPhoneCodeFind(String account, String phoneNum, final int requestCode) {
        // Success always reports "2000"; failures carry the server message as resultMsg.
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, "2000", resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        // Only the phone number is validated; account is passed through unchecked.
        if (SGLoginUtils.checkCompleteForPhone(phoneNum, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().getPhoneCodeFind(account, phoneNum, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Binds phoneNum using the SMS code; only the number is validated here, not the code.
     */
    public static void bandingPhone(String phoneNum, String code, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, "2000", resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (SGLoginUtils.checkCompleteForPhone(phoneNum, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().bandingPhone(phoneNum, code, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Mirrors bandingPhone with the same validation and the same "2000" success reply, but calls
     * unBandingPhone.
     */
    public static void unBandingPhone(String phoneNum, String code, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, "2000", resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (SGLoginUtils.checkCompleteForPhone(phoneNum, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().unBandingPhone(phoneNum, code, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Validation order is phone first, then the new password; the && stops at the first failure,
     * so one report at most.
     */
    public static void findBackPassword(String userId, String phoneNum, String code, String newPsw,
                                 final int requestCode ) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (SGLoginUtils.checkCompleteForPhone(phoneNum, aListener) && SGLoginUtils.checkCompleteForPsw(newPsw, aListener)) {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                // The manager takes its arguments in a different order from this method: userId,
                // newPsw, phoneNum, code.
                SGHttpLoginManager.Factory.create().findBackPassword(userId, newPsw, phoneNum, code, aListener);
            } else {
                aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Reporting is fire-and-forget: there is no listener or request code, and offline calls are
     * only logged.
     */
    public static void upReportData(String eventName, String eventValue, String userId, String lanchValue) {
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().upReportData(userId, eventName, eventValue, lanchValue);
        } else {
            SGLogUtils.d(TAG, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * account holds the SMS code being verified, not an account name (see the comment below).
     */
    public static void getAuthCode(String phoneNum, String account, int type, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                // Success reports the value read from SGRetCodeBean when the callback runs, not
                // the server message; if that value is null or empty, requestSuccess falls back to
                // the resultCode text.
                requestSuccess(requestCode, SGRetCodeBean.getRetCode(), resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // account carries the code: type 5 verifies it for the old mobile through authOldMobile.
            // Every other type goes to smsCodeVerify as its decimal text.
            if (5 == type) {
                authOldMobile(phoneNum,account,aListener);
            } else {
                SGHttpLoginManager.Factory.create().smsCodeVerify(phoneNum, Integer.toString(type), account, aListener);
            }
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Same as getAuthCode with type 4: verifies code for phoneNum through smsCodeVerify with the
     * fixed type "4".
     */
    public static void getAuthCodeReg(String phoneNum, String code, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                // Reports the SGRetCodeBean value in the same way as getAuthCode.
                requestSuccess(requestCode, SGRetCodeBean.getRetCode(), resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().smsCodeVerify(phoneNum, "4", code, aListener);
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Uses the fixed verification type "3"; apart from that it matches getAuthCodeReg.
     */
    public static void smsCodeVerify(String phoneNum, String code, final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, SGRetCodeBean.getRetCode(), resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().smsCodeVerify(phoneNum, "3", code, aListener);
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Results go straight to the caller's listener, so no request code or native handler is
     * involved.
     */
    public static void gameForum(SGHttpSimpleListener sgListener) {
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().gameForum(sgListener);
        } else {
            sgListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Starts the forum screen with the application context stored by init.
     */
    public static void showGameForum() {
        SGForumActivity.actionStart(SGAppUtils.getAppContext());
    }

    /**
     * Like gameForum, reports only to the given listener, including the -1 offline failure.
     */
    public static void adDataStatistics(String advId, String status, SGHttpSimpleListener sgListener) {
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().adDataStatistics(advId, status, sgListener);
        } else {
            sgListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Guest login sends an empty string as its first argument; success forwards the server
     * message.
     */
    public static void visitorLogin(final int requestCode) {
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, msg, resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().visitorLogin("", aListener);
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * Helper used by getSMSCode for authType 4; it does no phone-number validation, only the
     * network check.
     */
    public static void getPhoneRegisterSms(String phoneNum, SGHttpSimpleListener sgListener) {
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().getPhoneRegisterSms(phoneNum, sgListener);
        } else {
            sgListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * 获取老手机号的验证码 （也用于获取新手机验证码）
     * @param type
     * @param phoneNum
     * @param sgListener
     */
    public static void getOldToNewPhoneSms(String type,String phoneNum, SGHttpSimpleListener sgListener) {
        // Shared by getSMSCode for authType 5 and 6; the type string is forwarded unchanged.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().getOldToNewPhoneSms(type,phoneNum, sgListener);
        } else {
            sgListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * 预验证原手机号验证码
     * @param phoneNumber
     * @param code
     * @param sgListener
     */
    public static void authOldMobile(String phoneNumber,String code, SGHttpSimpleListener sgListener) {
        // getAuthCode calls this for type 5 with its account argument as the code.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().authOldMobile(phoneNumber,code, sgListener);
        } else {
            sgListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * 预验证新手机
     * @param phoneNumber
     * @param code
     * @param requestCode
     */
    public static void authNewMobile(String phoneNumber, String code,String password,String extra,final int requestCode) {
        // Success reports the fixed "2000"; only phoneNumber and code are forwarded to the
        // manager.
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                requestSuccess(requestCode, "2000", resultCode, "");
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                requestFail(requestCode, "", resultCode, msg);
            }
        };
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().authNewMobile(phoneNumber, code, aListener);
        } else {
            aListener.onRequestFail(-1,"网络连接失败，请检查网络设置");
        }
    }

    /**
     * 发短信
     * @param args 手机号
     * @param mid 短信ID
     * @param requestCode 请求码
     * @return
     */
    public static boolean sentMessage(Object[] args,String mid,final int requestCode) {
        // A request code of 0 returns false at once, with no request and no callback.
        if (requestCode == 0) {
            return false;
        }
        // Success and failure both go to nativeSGHandler0 with only the resultCode, so native code
        // has to tell the outcomes apart by that code; no new thread is started here.
        SGHttpSimpleListener aListener = new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                SGJniSDKManager.nativeSGHandler0(requestCode, resultCode);
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                SGJniSDKManager.nativeSGHandler0(requestCode, resultCode);
            }
        };

        // No network check is made; the boolean comes straight from the manager's sentMessage.
        return SGHttpLoginManager.Factory.create().sentMessage(args, mid, aListener);
    }

    /**
     * 获取通讯录信息
     * @param requestCode
     * @return
     */
    public static boolean getAddresses(final int requestCode) {
        // As in sentMessage, 0 is refused with false and no callback.
        if (requestCode == 0) {
            return false;
        }
        // Both outcomes pass the received array and message to nativeSGHandlerAddresses unchanged,
        // on whatever thread the manager calls back on.
        SGGetMidFromMobilesListener listener = new SGGetMidFromMobilesListener() {
            @Override
            public void onRequestSuccess(Object[] arr, int resultCode, String msg) {
                SGJniSDKManager.nativeSGHandlerAddresses(requestCode, arr, resultCode, msg);
            }

            @Override
            public void onRequestFail(Object[] arr, int resultCode, String msg) {
                SGJniSDKManager.nativeSGHandlerAddresses(requestCode, arr, resultCode, msg);
            }
        };
        return SGHttpLoginManager.Factory.create().getAddresses(listener);
    }

    /**
     * 获取本机绑定的手机号码
     * 快速登陆时存储的账户号码
     * @return
     */
    public static String getMobile() {
        // Returns whatever SGFastLoginBean currently holds; this class never writes that value.
        return SGFastLoginBean.getMobile();
    }

    public static String getImei() {
        // Requires init to have stored a context; the application context is passed to DeviceUtil.
        return DeviceUtil.getIMEI(SGAppUtils.getAppContext().getApplicationContext());
    }

    /**
     * 联系人信息（始终返回空列表）
     * @return
     */
    public static List<String> getContactInfo() {
       // Returns an immutable empty list, so callers cannot add to it.
       return Collections.<String>emptyList();
    }

    /**
     * resultMsg is ignored; the native handler always gets "" as resultMsg on success.
     */
    private static void requestSuccess(final int requestCode, final String msg, final int resultCode,
                                       final String resultMsg) {
        // Each reply runs on a fresh thread, so the caller never blocks on native code, and two
        // replies have no guaranteed order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: msg "" with resultCode 200 sends "200" as msg; msg "ok" sends "ok".
                if (msg != null && !"".equals(msg)) {
                    sgHandler1(requestCode, msg, resultCode, "");
                } else {
                    sgHandler1(requestCode, String.valueOf(resultCode), resultCode, "");
                }
            }
        }).start();
    }

    /**
     * The msg parameter is ignored; the failure text travels as resultMsg instead.
     */
    private static void requestFail(final int requestCode, String msg, final int resultCode, final String resultMsg) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Example: an offline failure sends msg "-1", resultCode -1 and the
                // network-failure text as resultMsg.
                SGSDKManagerJNI.sgHandler1(requestCode, String.valueOf(resultCode), resultCode, resultMsg);
            }
        }).start();
    }
    /**
     * This is the single native entry point for results from the requestCode-based methods. It is
     * called from worker threads started by requestSuccess and requestFail.
     */
    public static native void sgHandler1(int requestCode, String msg, int resultCode, String resultMsg);
    public static native void nativeInit(String appkey);
    /**
     * Called first by init, so the native side holds the context before any request is sent.
     */
    public static native void nativeSetContext(Context context);
}
