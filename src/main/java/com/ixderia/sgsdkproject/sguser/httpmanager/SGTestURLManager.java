/*
 * Holds the test-server addresses under the same key names as SGPRDURLManager, each pointing at
 * the dev host with an identical path, so switching environments changes only the host. The map is
 * built once when the class first loads. SGURLManager consults it through getURL only after
 * initURLMgr selects stg.
 */
package com.ixderia.sgsdkproject.sguser.httpmanager;

import java.util.HashMap;
import java.util.Map;

public class SGTestURLManager {

	/**
	 * Written only inside the static block; adding an endpoint means adding the same key here and
	 * in SGPRDURLManager, or getURL returns null in one environment.
	 */
	private static Map<String, String> mTestUrl;

	static {
		// Class initialization finishes before any caller can read the map, so a plain HashMap
		// serves concurrent reads.
		mTestUrl = new HashMap<String, String>();
		/** 手机登录 **/
		mTestUrl.put("PHONE_LOGIN_URL", "https://devuc.service.example/api.php?s=index/sInit");
		/** 用户登录 **/
		mTestUrl.put("USER_LOGIN_URL", "https://devuc.service.example/api.php?s=index/getUser");
		/** 用户注册 **/
		mTestUrl.put("USER_REGISTER_URL", "https://devuc.service.example/api.php?s=index/userReg");
		/** 修改密码 **/
		mTestUrl.put("USER_MODIFY_PASSWORD_URL", "https://devuc.service.example/api.php?s=index/uPwd");
		/** 手机号登录 **/
		mTestUrl.put("GET_PHONE_CODE_URL", "https://devuc.service.example/api.php?s=index/getSms");
		/** 绑定手机号 **/
		mTestUrl.put("USER_BANDING_PHONE_URL", "https://devuc.service.example/api.php?s=index/bMobile");
		/** 解绑手机号 **/
		mTestUrl.put("USER_UNBANDING_PHONE_URL", "https://devuc.service.example/api.php?s=index/unbMobile");
		/** 找回密码 **/
		mTestUrl.put("USER_FIND_PASSWORD_URL", "https://devuc.service.example/api.php?s=index/fPwd");
		/** 联系客服 **/
		mTestUrl.put("CONNECTION_CUSTOMER_SERVICE_URL", "https://devuc.service.example/api.php?s=custom/index");
		/** 游戏论坛 **/
		mTestUrl.put("GAME_FORUM_URL", "https://devuc.service.example/api.php?s=sns/index");
		/** 游戏数据上报 **/
		mTestUrl.put("GAME_DATA_UP", "https://devuc.service.example/api.php?s=ixdeRia/sCallback");
		/** 短信验证码 **/
		mTestUrl.put("SMS_VER_CODE_URL", "https://devuc.service.example/api.php?s=index/authSms");
		/** 支付宝服务器 **/
		mTestUrl.put("ALIPAY_SERVICE", "https://devuc.service.example/pay/aliPay.php");
		/** 微信服务器 **/
		mTestUrl.put("WXPAY_SERVICE", "https://devuc.service.example/pay/wxPay.php");
		/** 广告相关数据上传服务器 **/
		mTestUrl.put("AD_DATA_STATISTICS", "https://devuc.service.example/api.php?s=index/sAdv");
		/** 游客登录地址 **/
		mTestUrl.put("VISITORS_LOGIN", "https://devuc.service.example/api.php?s=index/vLogin");
		/** 获取手机注册需要的短信 **/
		mTestUrl.put("GET_PHONE_REQUEST_SMS_URL", "https://devuc.service.example/api.php?s=index/getRegSms");
		/** 获取解绑旧手机需要的短信**/
		mTestUrl.put("UNBANDING_OLD_PHONE_GET_SMS_URL", "https://devuc.service.example/api.php?s=index/getoSms");
		/** 验证旧手机的地址 **/
		mTestUrl.put("AUTH_OLD_MOBILE_URL", "https://devuc.service.example/api.php?s=index/authOldMobile");
		/** 验证新手机的地址 **/
		mTestUrl.put("AUTH_NEW_MOBILE_URL", "https://devuc.service.example/api.php?s=index/authNewMobile");
		/** 获取解绑手机地址 **/
		mTestUrl.put("GET_MID_FROM_MOBILES", "https://devuc.service.example/api.php?s=index/getMidFromMobiles");
		
		/** IMEI日志上报 **/
		mTestUrl.put("IMEI_LOG", "https://devuc.service.example/api.php?s=index/imeiLog");
	}

	/**
	 * Returns null for any key not added above; lookups are case-sensitive, so user_login_url
	 * finds nothing.
	 */
	protected static String getURL(String keyName) {
		return mTestUrl.get(keyName);
	}
}
