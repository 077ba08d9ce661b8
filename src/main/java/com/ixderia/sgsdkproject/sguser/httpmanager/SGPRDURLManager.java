/*
 * Holds the production server addresses in a static map keyed by constant names such as
 * USER_LOGIN_URL, built once when the class loads. SGURLManager reads it through getURL when the
 * production environment is selected. The keys mirror those in SGTestURLManager, so the same key
 * resolves in either environment.
 */
package com.ixderia.sgsdkproject.sguser.httpmanager;

import java.util.HashMap;
import java.util.Map;

public class SGPRDURLManager {
	
	/**
	 * Filled only in the static block and never changed afterward; all entries share one host,
	 * differing only by path or query.
	 */
	private static Map<String, String> mPRDUrl;
	static {
		// A plain HashMap is enough because it is written only during class initialization, which
		// the JVM completes before any other thread can read it.
		mPRDUrl = new HashMap<String, String>();
		/** 获取渠道信息 **/
	    mPRDUrl.put("PHONE_LOGIN_URL", "https://uc.service.example/api.php?s=index/sInit");
		/** 用户登录 **/
		mPRDUrl.put("USER_LOGIN_URL", "https://uc.service.example/api.php?s=index/getUser");
		/** 用户注册 **/
		mPRDUrl.put("USER_REGISTER_URL", "https://uc.service.example/api.php?s=index/userReg");
		/** 修改密码 **/
		mPRDUrl.put("USER_MODIFY_PASSWORD_URL", "https://uc.service.example/api.php?s=index/uPwd");
		/** 手机验证码登录 **/
		mPRDUrl.put("GET_PHONE_CODE_URL", "https://uc.service.example/api.php?s=index/getSms");
		/** 绑定手机号 **/
		mPRDUrl.put("USER_BANDING_PHONE_URL", "https://uc.service.example/api.php?s=index/bMobile");
		/** 解绑手机号 **/
		mPRDUrl.put("USER_UNBANDING_PHONE_URL", "https://uc.service.example/api.php?s=index/unbMobile");
		/** 找回密码 **/
		mPRDUrl.put("USER_FIND_PASSWORD_URL", "https://uc.service.example/api.php?s=index/fPwd");
		/** 联系客服 **/
		mPRDUrl.put("CONNECTION_CUSTOMER_SERVICE_URL", "https://uc.service.example/api.php?s=custom/index");
		/** 游戏论坛 **/
		mPRDUrl.put("GAME_FORUM_URL", "https://uc.service.example/api.php?s=sns/index");
		/** 游戏数据上报 **/
		mPRDUrl.put("GAME_DATA_UP", "https://uc.service.example/api.php?s=ixdeRia/sCallback");
		/** 短信验证码 **/
		mPRDUrl.put("SMS_VER_CODE_URL", "https://uc.service.example/api.php?s=index/authSms");
		
		/** 支付宝服务器 **/
		mPRDUrl.put("ALIPAY_SERVICE", "https://uc.service.example/pay/aliPay.php");
		/** 微信支付服务器 **/
		mPRDUrl.put("WXPAY_SERVICE", "https://uc.service.example/pay/wxPay.php");
		/** 广告相关数据上传服务器 **/
		mPRDUrl.put("AD_DATA_STATISTICS", "https://uc.service.example/api.php?s=index/sAdv");
		/** 游客登录地址 **/
		mPRDUrl.put("VISITORS_LOGIN", "https://uc.service.example/api.php?s=index/vLogin");
		/** 获取手机注册需要的短信 **/
		mPRDUrl.put("GET_PHONE_REQUEST_SMS_URL", "https://uc.service.example/api.php?s=index/getRegSms");
		/** 获取解绑旧手机需要的短信**/
		mPRDUrl.put("UNBANDING_OLD_PHONE_GET_SMS_URL", "https://uc.service.example/api.php?s=index/getoSms");
		/** 验证旧手机的地址 **/
		mPRDUrl.put("AUTH_OLD_MOBILE_URL", "https://uc.service.example/api.php?s=index/authOldMobile");
		/** 验证新手机的地址 **/
		mPRDUrl.put("AUTH_NEW_MOBILE_URL", "https://uc.service.example/api.php?s=index/authNewMobile");
		/** 获取解绑手机地址 **/
		mPRDUrl.put("GET_MID_FROM_MOBILES", "https://uc.service.example/api.php?s=index/getMidFromMobiles");
		
		/** IMEI日志上报 **/
		mPRDUrl.put("IMEI_LOG", "https://uc.service.example/api.php?s=index/imeiLog");
	}

	/**
	 * Package-level lookup used by SGURLManager; a key not in the map, including a misspelling or
	 * different case, returns null rather than throwing.
	 */
	protected static String getURL(String keyName) {
		return mPRDUrl.get(keyName);
	}
}
