/*
 * Wraps three backend calls used around in-app payment and login: fetching an order number,
 * posting purchase data with its signature for server-side verification, and verifying a login
 * identity and token. Each method builds an OkHttp request and enqueues it, so results reach the
 * caller's Callback asynchronously instead of coming back as return values.
 */
package com.minenix;

import android.net.Uri;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付用到的网络请求
 * 
 */
public class PayNetworkHelper {

	// 单例模式
	private static final PayNetworkHelper INSTANCE = new PayNetworkHelper();
	/**
	 * Shared by getOrderNum and loginVerify; it is created once in the private constructor and
	 * never reassigned.
	 */
	private volatile OkHttpClient okHttpClient;

	private PayNetworkHelper() {
		this.okHttpClient = new OkHttpClient();
	}

	public static PayNetworkHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取订单号
	 * 
	 * @param id
	 * @param wid
	 * @param callback
	 */
	public void getOrderNum(String id, String wid, Callback callback) {
		Request request = new Request.Builder()
				.url(" https://backend.example/sdk_pay/get_order_id?id="
						+ id + "&wid=" + wid + "&pay_type=huawei&channel=huawei")
				.get().build();
		// enqueue returns immediately, and success or failure is delivered to callback on an
		// OkHttp worker thread, not on the calling thread.
		okHttpClient.newCall(request).enqueue(callback);

	}

	/**
	 * 客户端二次验证
	 * 
	 * @param InAppPurchaseData
	 * @param inAppDataSignature
	 * @param callback
	 */
	public void verifyOrderInfo(String InAppPurchaseData,
			String inAppDataSignature, Callback callback) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The JSON keys are case-sensitive and differ in the case of their first letter.
			jsonObject.put("InAppPurchaseData", InAppPurchaseData);
			jsonObject.put("inAppDataSignature", inAppDataSignature);

			OkHttpClient client = new OkHttpClient();

			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			RequestBody requestBody = RequestBody.create(JSON,
					jsonObject.toString());

			Request request = new Request.Builder()
					.url("https://backend.example/sdk_pay/huawei_verify_token")
					.post(requestBody).build();
			client.newCall(request).enqueue(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏二次验证
	 */
	public void loginVerify(String openId, String token, Callback callback) {
		// Uri.encode escapes openId and token so characters such as & or = inside them cannot
		// split the query string.
		Request request = new Request.Builder()
				.url(" https://backend.example/Player/login?login_type=2&open_id="
						+ Uri.encode(openId)
						+ "&token="
						+ Uri.encode(token)).get().build();
		okHttpClient.newCall(request).enqueue(callback);
	}
}
