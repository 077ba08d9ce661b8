/*
 * Static front door to the SDK's account, SMS, reporting and forum calls. init has to run first:
 * it stores the application context in SGAppUtils, builds the shared Volley queue, records the app
 * key and, when online, sends the key through SGHttpLoginManager. Every later method reads that
 * stored context, and getAppContext returns null if none was ever stored. Several request methods
 * first validate inputs with SGLoginUtils. Most then check connectivity and hand the arguments and
 * listener to SGHttpLoginManager.Factory.create(). When offline, the ones with a listener report
 * onRequestFail(-1, message), while init and upReportData only log.
 */
package com.ixderia.sgsdkproject.sgsdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgapp.SGAppUtils;
import com.ixderia.sgsdkproject.sgapp.SGVolleyQueue;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;
import com.ixderia.sgsdkproject.sgtool.SGLoginUtils;
import com.ixderia.sgsdkproject.sgtool.UNetworkUtils;
import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGForumActivity;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;
import com.ixderia.sgsdkproject.sguser.interfaces.SGLoginCallBack;

import java.util.Collections;
import java.util.List;

/*** sdk
 */
public class SGSDKManager {

    /**
     * Log tag for the SGLogUtils debug lines written by this class.
     */
    private static final String TAG = SGSDKManager.class.getSimpleName();

    public static void setDebug(boolean isDebug) {
        // Maps the flag to the environment key given to SGURLManager.initURLMgr: true gives "stg",
        // false gives "prd".
        SGURLManager.initURLMgr(isDebug?"stg":"prd");
    }

    /*** 显示登陆界面
     * @param back 点击回调
     */
    public static void showLoginView(SGLoginCallBack back) {
        // Starts the login screen with the stored application context, so init must have stored
        // one first; the callback is handed on to SGLoginActivity.
        SGLoginActivity.actionStart(SGAppUtils.getAppContext(), back);
    }

    /**
     * SDK初始化
     * @param context 上下文
     * @param appkey 秘钥
     */
    public static void init(Context context, String appkey) {

        /**
         * 将上下文传递到 SGAppUtils这个工具类中,以便使用时获取.
         */
        SGAppUtils.setAppContext(context);

        /**
         * 初始化网络请求的队列
         */
        SGVolleyQueue.init(SGAppUtils.getAppContext());
        // The key is stored even when offline, so it is kept although the init request below is
        // skipped.
        SGInitAppKey.setAppkey(appkey);

        // Offline init is not retried here and nothing reaches the caller; the failure only shows
        // up as a debug log line.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().init(appkey);
        } else {
            SGLogUtils.d(TAG,	"初始化失败 "
                    +"网络连接失败，请检查网络设置");
        }
    }

    /**
     * 账号注册
     * @param account
     * @param name
     * @param password
     * @param email
     * @param code
     */
    public static void registerLogin(String account, String name,
			String password, String email, String code, SGHttpSimpleListener sgHttpSimpleListener) {
        // The account is checked before the password, and && stops at the first failed check. Each
        // check receives the listener, and this method sends nothing further when a check fails.
        // name, email and code are not checked here.
        if(SGLoginUtils.checkCompleteForAccount(account,sgHttpSimpleListener)&&SGLoginUtils.checkCompleteForPsw(password,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().registerLogin(account,name,password,email,code,
                        sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
	}

    /**
     * 快速登录
     * @param account
     */
    public static void fastLogin(String account, String password,final SGHttpSimpleListener sgHttpSimpleListener) {
        // TextUtils.isEmpty treats null and "" alike. Either empty field shows a short toast and
        // calls onRequestFail(-1, ...) before any network check, so the listener must not be null.
        if(TextUtils.isEmpty(account)||TextUtils.isEmpty(password)){
            Toast.makeText(SGAppUtils.getAppContext(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
            sgHttpSimpleListener.onRequestFail(-1, "账号或密码不能为空");
        }else {
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().fastLogin(
                        account,  password,sgHttpSimpleListener);
            } else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
	}

    /*** 修改密码
     * @param oldPsw oldPsw
     * @param newPsw newPsw
     * @param sgHttpSimpleListener sgHttpSimpleListener
     */
    public static void modifyPassword(final String oldPsw, final String newPsw,final SGHttpSimpleListener sgHttpSimpleListener) {

        // Both passwords go through the same password check; if the old one fails, the new one is
        // never checked.
        if(SGLoginUtils.checkCompleteForPsw(oldPsw,sgHttpSimpleListener)&&SGLoginUtils.checkCompleteForPsw(newPsw, sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().modifyPassword(oldPsw,newPsw,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * 绑定手机获取短信
     *
     * @param mobile
     * @param sgHttpSimpleListener
     */
    public static void getPhoneCode(String mobile, SGHttpSimpleListener sgHttpSimpleListener) {

        // Only the mobile is validated before the SMS request; a failed check ends the call here.
        if(SGLoginUtils.checkCompleteForPhone(mobile,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().getPhoneCode(mobile,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
	}

    /**
     * 找回密码获取短信
     *
     * @param name
     * @param mobile
     * @param sgHttpSimpleListener
     */
    public static void getPhoneCodeFind (String name,String mobile, SGHttpSimpleListener sgHttpSimpleListener) {

        // The phone is checked before the name, the reverse of the argument order; if the phone
        // fails, the name is not checked.
        if(SGLoginUtils.checkCompleteForPhone(mobile,sgHttpSimpleListener)&&SGLoginUtils.checkCompleteForAccount(name,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().getPhoneCodeFind(name,mobile,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
    }

    /*** 绑定手机号
     * @param mobile mobile
     * @param smsCode smsCode
     * @param sgHttpSimpleListener sgHttpSimpleListener
     */
    public static void bandingPhone(String mobile,String smsCode,SGHttpSimpleListener sgHttpSimpleListener) {
        // Only the mobile is checked; smsCode is passed on unchecked, even when empty.
        if(SGLoginUtils.checkCompleteForPhone(mobile,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().bandingPhone(mobile,smsCode,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
    }

    /*** 解除绑定手机
     * @param mobile mobile
     * @param smsCode smsCode
     * @param sgHttpSimpleListener sgHttpSimpleListener
     */
    public static void unBandingPhone(String mobile, String smsCode, SGHttpSimpleListener sgHttpSimpleListener) {
        // Same gate as bandingPhone: the mobile is checked and smsCode is not.
        if(SGLoginUtils.checkCompleteForPhone(mobile,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().unBandingPhone(mobile,smsCode,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * 找回密码
     *
     * @param name
     * @param password
     * @param mobile
     * @param code
     */
    public static void findBackPassword(String name, String password,
										String mobile, String code, SGHttpSimpleListener sgHttpSimpleListener) {

        // Checks run phone, then name, then password, stopping at the first that fails. code is
        // not checked locally.
        if(SGLoginUtils.checkCompleteForPhone(mobile,sgHttpSimpleListener)&&SGLoginUtils.checkCompleteForAccount(name,sgHttpSimpleListener)&&SGLoginUtils.checkCompleteForPsw(password,sgHttpSimpleListener)){
            if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
                SGHttpLoginManager.Factory.create().findBackPassword(name,password,mobile,code,sgHttpSimpleListener);
            }else {
                sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
            }
        }
	}

	/**
	 * 上报数据
	 * @param status
	 * @param coins
	 * @param orderID
	 * @param type
	 */
    public static void upReportData(String status, String coins, String orderID, String type) {
        // No listener here. Offline, the report is dropped with only a debug log and the caller
        // gets no signal, so a report made while offline is lost unless the caller resends it.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().upReportData(status,coins,orderID,type);
        }else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 校验短信验证码
     *
     * @param phone
     *            手机号
     * @param code
     *            验证码
     * @param sign
     */


    public static void smsCodeVerify(String phone, String code, String sign, final SGHttpSimpleListener sgHttpSimpleListener) {
        // No input checks: phone, code and sign go straight to the request. The only local failure
        // is the offline case, which both logs and reports -1.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().smsCodeVerify(phone, code, sign,sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 游戏论坛
     *
     * @param sgHttpSimpleListener
     */

    public static void gameForum(final SGHttpSimpleListener sgHttpSimpleListener) {
        // Unlike showGameForum, this makes a request, and its outcome reaches the caller only
        // through the listener.
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().gameForum(sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 游戏论坛客户端
     */
    public static void showGameForum() {
        // Opens the forum screen directly with the stored context and makes no network check.
        SGForumActivity.actionStart(SGAppUtils.getAppContext());
    }

    /**
     * 广告数据统计
     * @param advId 广告id
     * @param status 状态
     * @param sgHttpSimpleListener
     */
    public static void adDataStatistics(String  advId, String status, final SGHttpSimpleListener sgHttpSimpleListener) {
        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // advId and status are passed on as given, with no local validation.
            SGHttpLoginManager.Factory.create().adDataStatistics(advId,status,sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 游客登录
     * @param deviceInfo
     * @param sgHttpSimpleListener
     */
    public static void visitorLogin(String deviceInfo, final SGHttpSimpleListener sgHttpSimpleListener) {
        // Logged on every call, online or not, before the connectivity check.
        SGLog.d("visitorLogin");

        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            SGHttpLoginManager.Factory.create().visitorLogin(deviceInfo,sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            // The offline path writes to both SGLogUtils and SGLog before failing the listener.
            SGLog.e("网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 手机号注册获取短信验证码
     * @param mobile
     * @param sgHttpSimpleListener
     */
    public static void getPhoneRegisterSms(String mobile, final SGHttpSimpleListener sgHttpSimpleListener) {

        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // mobile goes unchecked here, unlike getPhoneCode, which validates it first.
            SGHttpLoginManager.Factory.create().getPhoneRegisterSms(mobile, sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 给旧手机号发送验证码
     *
     * @param oldMobile
     * @param newMobile
     * @param sgHttpSimpleListener
     */
    public static void getOldToNewPhoneSms(String oldMobile, String newMobile, final SGHttpSimpleListener sgHttpSimpleListener) {

        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // Neither number is validated, and nothing checks that they differ.
            SGHttpLoginManager.Factory.create().getOldToNewPhoneSms(oldMobile, newMobile, sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 验证获取旧手机号验证码
     *
     * @param mobile
     * @param code
     * @param sgHttpSimpleListener
     */
    public static void authOldMobile(String mobile, String code, final SGHttpSimpleListener sgHttpSimpleListener) {

        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // mobile and code go through unchecked; only connectivity is tested.
            SGHttpLoginManager.Factory.create().authOldMobile(mobile, code, sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG,  "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /**
     * 验证新手机获取验证码
     *
     * @param mobile
     * @param code
     * @param sgHttpSimpleListener
     */
    public static void authNewMobile(String mobile, String code, final SGHttpSimpleListener sgHttpSimpleListener) {

        if (UNetworkUtils.isNetworkAvailable(SGAppUtils.getAppContext())) {
            // Same shape as authOldMobile: no input checks, offline gives -1 through the listener.
            SGHttpLoginManager.Factory.create().authNewMobile(mobile, code, sgHttpSimpleListener);
        } else {
            SGLogUtils.d(TAG, "网络连接失败，请检查网络设置");
            sgHttpSimpleListener.onRequestFail(-1, "网络连接失败，请检查网络设置");
        }
    }

    /*** 获取联系人信息,目前返回空列表
     * @return 联系人信息
     */
    public static List<String> getContactInfo(){

        // Returns the shared immutable empty list, so callers must not add to it; add throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /*** 获取手机号
     * @return 返回电话
     */
    public static String getMobile(){
        // Reads the mobile held by SGFastLoginBean; no request is made.
        return SGFastLoginBean.getMobile();
    }

    public static void sendSMS(){

    }

    public static boolean sentMessage(Object[] phones ,String message, SGHttpSimpleListener sgHttpSimpleListener){
        // No connectivity or input check here. The boolean is whatever SGHttpLoginManager's
        // sentMessage returns, and the listener is handed on unchanged.
        return SGHttpLoginManager.Factory.create().sentMessage(phones,message,sgHttpSimpleListener);

    }

    public static boolean getAddresses(SGGetMidFromMobilesListener listener){

        // No connectivity check. The result and listener handling come entirely from
        // SGHttpLoginManager's getAddresses.
        return SGHttpLoginManager.Factory.create().getAddresses(listener);
    }

}
