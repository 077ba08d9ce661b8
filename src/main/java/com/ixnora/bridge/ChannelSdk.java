/*
 * Bridges the game's channel layer to the HMS game and payment services: it connects, logs in,
 * charges players and reports role data, passing each result to SGProxy or to the caller's
 * callbacks. init loads the pay configuration and the cached pending orders, then schedules HMS
 * connection and an automatic login. playerId, set by a successful login, gates pay. A payment
 * fetches a sign from the game server, caches the order as a JSON string, starts the HMS pay
 * screen, and settles the order either locally or through a PayCheckMgr server check. Orders left
 * in the cache are checked again by checkUnknownPay, with a retry counter stored in each cached
 * entry.
 */
package com.ixnora.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixnora.bridge.online.ISignCallback;
import com.ixnora.bridge.online.PayTask;
import com.ixnora.bridge.online.SGConstants;
import com.ixnora.bridge.slither.Slither;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.soul.sdk.SGProxy;
import com.soul.sdk.common.DataBundle;
import com.soul.sdk.common.ISDKCallBack;
import com.soul.sdk.game.channel.BaseChannelSdk;
import com.soul.sdk.game.channel.ISGLoginCallback;
import com.soul.sdk.game.channel.VoSGLoginData;
import com.soul.sdk.game.order.IOrderCallback;
import com.soul.sdk.game.order.OrderEventUtils;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.IPaySuperCallBack;
import com.soul.sdk.plugin.pay.OrderInfos;
import com.soul.sdk.plugin.pay.PayCheckMgr;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.plugin.user.IExitListener;
import com.soul.sdk.plugin.user.UserExtraData;
import com.soul.sdk.plugin.user.UserInfos;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 *  @des 接入华为开放平台（聚合）
 */
public class ChannelSdk extends BaseChannelSdk {

	/**
	 * Eagerly created singleton, so every caller shares one set of login, pay and cache state.
	 */
	private static final ChannelSdk instance = new ChannelSdk();

	public static ChannelSdk getInstance() {
		return instance;
	}
	
	//账号登录用户的id
	private String playerId;
	
	/**
	 * These three come from VoPayParam in init and stay null until init runs; they feed the login
	 * check, the sign request, PayReq and the local sign check.
	 */
	private String appId;
	private String payId;
	private String payPublicKey;

	/**
	 * When true, login reports the HMS player id directly and skips the server-side second
	 * verification.
	 */
	private boolean isSlither = false;

	/**
	 * Bound to the main looper, so the delayed initSDK runs on the UI thread whatever thread init
	 * is called from.
	 */
	private Handler mHandler;

	//支付参数
	private VoPayParam mVoPayParam;
	
	@Override
	public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
		OrderEventUtils.setPayType("huawei");
		// Must exist before the postDelayed below, which is the only use of this handler in init.
		mHandler = new Handler(Looper.getMainLooper());
		//初始化支付参数
		mVoPayParam = new VoPayParam(pSdkParamsJSON);
		urlNickname = mVoPayParam.getUrlNickname();
		super.init(pActivity, pSdkParamsJSON);
		
		appId = mVoPayParam.getAppId();
		payId = mVoPayParam.getPayId();
		payPublicKey = mVoPayParam.getPayPublicKey();
		// Read once at init; later changes are not seen by login.
		isSlither = Slither.getInstance().isSliter(mActivity);
		//延迟初始化SDK
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Connection and the automatic login are deferred: initSDK runs 500 ms after init,
				// and login runs a further 1000 ms later, so about 1.5 s in total.
				initSDK();
			}
		} , 500);

		// Loaded synchronously before any delayed work runs, so the pending-order set is ready
		// before the first login or pay can touch it.
		unCheckPayOrderSet = SharedPUtils.getOrderDataSetFromCache(mActivity, new HashSet<String>());
		SGDebug.v("init unCheckPayOrderSet.size:"+unCheckPayOrderSet.size());
	}
	
	/** 初始化SDK */
	private void initSDK() {
		//连接HMS并检查更新
		HMSAgent.connect(mActivity, new ConnectHandler() {

			@Override
			public void onConnect(int rst) {
				SGDebug.print_i("HMS connect end:" + rst);	
			}
		});
		
		// Connect and update check run independently; their results are only logged, and login is
		// scheduled without waiting for either.
		HMSAgent.checkUpdate(mActivity, new CheckUpdateHandler() {
			@Override
			public void onResult(int rst) {
				SGDebug.print_i("check app update end:" + rst);
			}
		});
		
		//延迟登录
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A null customParams is passed on as-is to the SGProxy login notifications.
				login(mActivity, null);
			}
		}, 1000);

	}


	public void login(final Activity pActivity, final Map<String, String> customParams) {

		HMSAgent.Game.login(new LoginHandler() {

			@Override
			public void onResult(int retCode, GameUserData userData) {
				// Only retCode 0 with user data counts as a result; any other code or null data is
				// reported as login failure 202.
				if (retCode == 0 && userData != null) {
					SGDebug.print_v("game login: onResult: retCode=" + retCode + "  user=" + userData.getDisplayName() + "|" + userData.getPlayerId()
							+ "|" + userData.getIsAuth() + "|" + userData.getPlayerLevel());
					// With retCode 0 but isAuth other than 1, neither success nor failure is
					// notified and playerId keeps its old value.
					if (userData.getIsAuth() == 1){
						String userId = userData.getPlayerId();
						String userName = userData.getDisplayName();
						String token = userData.getGameAuthSign();
						String playerLevel = userData.getPlayerLevel()+"";
						String ts = userData.getTs();

						// Setting playerId here is what lets pay proceed; it is set for both
						// branches below.
						playerId = userData.getPlayerId();
						if (isSlither){
							SGDebug.print_v("isSliter >>> login");
							UserInfos pUserInfos = new UserInfos();
							pUserInfos.setUserId(playerId);
							//回调
							SGProxy.getInstance().notifyLoginSuccess(pUserInfos, customParams);
						}else{
							UserInfos userInfos = new UserInfos();
							userInfos.setUserId(userId);
							userInfos.setUserName(userName);
							userInfos.setToken(token);
							// The auth sign becomes the token that the game server verifies,
							// together with ts and the level sent as text.
							loginCheck(customParams ,userInfos, ts, playerLevel);
						}
					}
				} else {
					SGDebug.print_w("game login: onResult: retCode=" + retCode);
					SGProxy.getInstance().notifyLoginFail(202, customParams);
				}
			}

			@Override
			public void onChange() {
				//得到变更后的用户信息
				SGDebug.print_d("game login: login changed!");
				// A player switch in the account centre triggers a full login again with the same
				// customParams, so the new account goes through the same verification path.
				login(pActivity, customParams);//在认证中心进行切换帐号操作后，游戏需要调用该接口重新登录，并刷新当前用户的信息
			}
		}, 1);
	}

	private void loginCheck(Map<String, String> customParams ,UserInfos userInfos, String ts, String playerLevel) {
		//聚合sdk需要进行二次验证
		KJSONObject extraInfo = KJSONObject.createJsonObject();
		// appId and payId are sent so the server can verify the token against this app's
		// credentials.
		extraInfo.put("appid", appId);
		extraInfo.put("cpid", payId);
		extraInfo.put("playerid", userInfos.getUserId());
		extraInfo.put("token", userInfos.getToken());
		extraInfo.put("userName", userInfos.getUserName());
		extraInfo.put("ts", ts);
		extraInfo.put("playerLevel", playerLevel);
		ISGLoginCallback pSGLoginCallback = new ISGLoginCallback() {
			@Override
			public void onCallback(boolean isLoginSucc, VoSGLoginData pVoSGLoginData, String pMsg) {
				// On success the user id and token reported to the game come from the server's
				// reply, not from HMS; if pVoSGLoginData is null, an empty UserInfos is still
				// reported as success.
				if (isLoginSucc) {
					UserInfos mUserInfos = new UserInfos();
					if(pVoSGLoginData != null){
						mUserInfos.setUserId(pVoSGLoginData.mid);
						mUserInfos.setToken(pVoSGLoginData.token);
						mUserInfos.setUserName(userInfos.getUserName());
						mUserInfos.setNickName(userInfos.getUserName());
						mUserInfos.setAvatarUrl(pVoSGLoginData.chead);
					}
					//回调
					SGProxy.getInstance().notifyLoginSuccess(mUserInfos, customParams);
				} else {
					// The server's message is passed on with the same 202 code used for HMS login
					// failures.
					SGProxy.getInstance().notifyLoginFail(202, pMsg, customParams);
				}
			}
		};
		// The token is sent both as its own argument and inside extraInfo.
		loginBoundRequest(mActivity, "huawei_hms",
				"mid" /** 这里mid根据对接平台决定 */,
				userInfos.getToken(), extraInfo, pSGLoginCallback);
	}
	
	public void switchLogin(Activity pActivity, Map<String, String> customParams) {
		login(pActivity, customParams);
	}

	public void pay(final Activity pActivity,final PayParams pPayParams, final IPayCallBack pPayCallBack) {
		// Without a logged-in player the payment ends as 303 before any order is placed, and a
		// fresh login is started instead.
		if(playerId == null || playerId.length() == 0){
			pPayCallBack.onFail(303, "支付取消", pPayParams);
			SGDebug.d(this, "未登录账号，需要先登录账号");
			ToastUtil.showShort(mActivity, "请先登录帐号！");
			login(mActivity,null);
			return;
		}

		String productId = pPayParams.getProductId();
		String aPrice = pPayParams.getPrice();
		//冗余处理，防止把游戏的数据错误带进订单里
		if(TextUtils.isEmpty(aPrice) || "0".equals(aPrice)){
			String price = mVoPayParam.getPayPrice(productId);
			pPayParams.setPrice(price);
		}
		if(TextUtils.isEmpty(pPayParams.getProductName())){
			String productName = mVoPayParam.getPayProductName(productId);
			pPayParams.setProductName(productName);
		}
		// Set before packPayParams, so the packed params and event data carry the notify URL.
		pPayParams.setPayNotifyUrl(OrderEventUtils.getPayCallbackUrl(urlNickname));
		SGDebug.d("NotifyUrl = " + pPayParams.getPayNotifyUrl());
		mOrderEventMrg.packPayParams(pPayParams, mSdkUserId);
		final Map<String, String> payEventParmsMap = mOrderEventMrg.packPayEventData(pPayParams);
		// Event "0" reports the order being placed; later events send "1" for success, "2" for pay
		// failure and "3" for a failed server check.
		mOrderEventMrg.sendPayEvent(payEventUrl, payEventParmsMap, "0", new IOrderCallback() {
			@Override
			public void onCallback(boolean isSucc) {
				// In server-delivery mode payment waits for this order event to succeed and fails
				// with 302 otherwise; in the other mode the callback does nothing and the payment
				// starts below without waiting.
				if(isServerNotifyDeliverGoods){
					if(isSucc){
						SGDebug.d("isOnlineGame order succ , start pay");
						startPay(pPayParams ,pPayCallBack ,payEventParmsMap);
					} else {
						pPayCallBack.onFail(302, "支付下单失败", pPayParams);
					}
				}
			}
		});
		if(!isServerNotifyDeliverGoods){
			startPay(pPayParams ,pPayCallBack ,payEventParmsMap);
		}
	}

	//支付
	private void startPay(final PayParams pPayParams, final IPayCallBack pPayCallBack ,final Map<String, String> mPayEventParmsMap) {
		// The price goes through AmountUtils.changeF2Y and is then formatted to two decimals;
		// Locale.US keeps '.' as the separator, so an amount of "6" becomes "6.00" and 0.5 becomes
		// "0.50".
		String price = pPayParams.getPrice();
		String amount = AmountUtils.changeF2Y(price);
		DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		final String totalAmount = decimalFormat.format(Float.parseFloat(amount));//小数点精度不能超过2位
		final String productName = pPayParams.getProductName();
		final  String orderId = pPayParams.getSdkOrderId();
		// The SDK order id doubles as the HMS requestId, which is also the requestId sent for
		// signing.
		final String mRequestId = orderId;
		requestPaySign(totalAmount , pPayParams ,new ISignCallback() {
			@Override
			public void onCallback(String sign) {
				// PayReq fields must match the parameters signed in requestPaySign; productDesc
				// repeats productName on both sides.
				PayReq payReq = new PayReq();
				payReq.productName = productName;
				payReq.productDesc = productName;
				payReq.applicationID = appId;
				payReq.requestId = mRequestId;
				payReq.amount = totalAmount;
				payReq.merchantId = payId;
				payReq.serviceCatalog = "X6";
				String aMerchantName= "示例商户一";
				if (SGProxy.getInstance().isQP()) {
					aMerchantName = "示例商户二";
				}
				payReq.merchantName =  aMerchantName;
				payReq.sdkChannel = 1;
				payReq.sign = sign;


				SGDebug.d("payReq == " + payReq.getSign());
				SGDebug.d("productName == " + payReq.getProductName());
				SGDebug.d("productDesc == " + payReq .getProductDesc());
				SGDebug.d("applicationID == " + payReq .getApplicationID());
				SGDebug.d("requestId == " + payReq .getRequestId());
				SGDebug.d("amount == " + payReq .getAmount());
				SGDebug.d("merchantId == " + payReq .getMerchantId());
				SGDebug.d("serviceCatalog == " + payReq .getServiceCatalog());
				SGDebug.d("merchantName == " + payReq .getMerchantName());
				SGDebug.d("sdkChannel == " + payReq.getSdkChannel());

				//先缓存订单数据，成功或者放弃就移除订单数据
				KJSONObject orderDataCacheJSON = KJSONObject.createJsonObject();
				orderDataCacheJSON.put("game_orderid" , pPayParams.getAppOrderId());
				orderDataCacheJSON.put("sdk_orderid" , pPayParams.getSdkOrderId());
				orderDataCacheJSON.put("productid" , pPayParams.getProductId());
				orderDataCacheJSON.put("price" , pPayParams.getPrice());
				orderDataCacheJSON.put("check_count" , 0);
				// This exact string is the cache key; removal only works with the identical text,
				// so it is captured once and passed to every later callback.
				final String orderDataCacheJsonSrt = orderDataCacheJSON.toString();
				// Cached before HMS pay starts, so a payment interrupted before any result stays
				// pending for checkUnknownPay.
				addPayOrderToCache(orderDataCacheJsonSrt);

				HMSAgent.Pay.pay(payReq, new PayHandler() {
					@Override
					public void onResult(int retCode, PayResultInfo payInfo) {
						if (retCode == 0 && payInfo != null) {
							// The result is checked locally with the configured public key; a
							// failed check is not treated as failure but goes to a server check.
							boolean checkRst = PaySignUtil.checkSign(payInfo, payPublicKey);
							SGDebug.print_d("game pay: onResult: pay success and checksign=" + checkRst);
							if (checkRst) {

								//本地验签通过
								pPayCallBack.onSuccess(301, "支付成功", pPayParams);
								mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "1", null);
								//移除缓存订单数据
								removePayOrderToCache(orderDataCacheJsonSrt);
							} else {
								//本地验签, 验签异常
								PayCheckMgr mPayCheckMgr = new PayCheckMgr(mActivity, pPayParams, getPaySuperCallBack(pPayParams ,pPayCallBack ,mPayEventParmsMap , orderDataCacheJsonSrt));
								//验签连接不上可以延长次数
								mPayCheckMgr.setMaxCheckCount(2);
								// Up to two server checks; success or failure is then reported
								// through getPaySuperCallBack.
								mPayCheckMgr.check();
							}
						} else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
							//支付结果确认中
							//-1005:支付结果确认中
							//30002:支付结果确认中
							//30005:支付结果确认中
							PayCheckMgr mPayCheckMgr = new PayCheckMgr(mActivity, pPayParams, getPaySuperCallBack(pPayParams ,pPayCallBack ,mPayEventParmsMap ,orderDataCacheJsonSrt));
							//验签连接不上可以延长次数
							mPayCheckMgr.setMaxCheckCount(2);
							// These three codes mean the result is still unknown, so they take the
							// same server-check path as a failed local sign check.
							mPayCheckMgr.check();
						} else {
							//支付失败
							SGDebug.d("game pay: onResult: pay fail=" + retCode);
							// Any other code is final: 302 to the game, event "2", and the cached
							// order removed.
							pPayCallBack.onFail(302, "支付失败", pPayParams);
							mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "2", null);
							//移除缓存订单数据
							removePayOrderToCache(orderDataCacheJsonSrt);
						}
					}
				});
			}
		});
	}

	/**
	 * 获得SDK支付成功的回调，用作确认支付是否会出来
	 */
	private IPaySuperCallBack getPaySuperCallBack( final PayParams mPayParams, final IPayCallBack mPayCallBack,
												   final Map<String, String> mPayEventParmsMap , final String orderDataCacheJsonSrt){
		// Only onServerCheckFinish acts; onSuccess and onFail are left empty, so results arrive
		// only after the server check.
		IPaySuperCallBack pPaySuperCallBack = new IPaySuperCallBack() {
			@Override
			public void onSuccess(int resultCode, String sucessInfo, PayParams pPayParams) {
			}

			@Override
			public void onFail(int errorCode, String failInfo, PayParams pPayParams) {

			}

			@Override
			public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos pOrderInfos) {
				SGDebug.d("onServerCheckFinish>>>"+isSucc+"||"+code+"||"+msg);
				//支付验证回调
				if (isSucc) {
					if (mPayCallBack != null) {
						// Success mirrors the direct path: 301, event "1", cache entry removed.
						mPayCallBack.onSuccess(301, "支付成功", mPayParams);
					}
					mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "1", null);
					//移除缓存订单数据
					removePayOrderToCache(orderDataCacheJsonSrt);
				} else {
					if (mPayCallBack != null) {
						mPayCallBack.onFail(302, "支付取消或失败", mPayParams);
					}
					// After a failure, code -1 keeps the cached order so checkUnknownPay retries
					// it on a later start; any other code removes it.
					mOrderEventMrg.sendPayEvent(payEventUrl, mPayEventParmsMap, "3", null);
					//第一次正好失败需求直接处理转菊花的事情
					if(code != -1){
						//移除缓存订单数据
						removePayOrderToCache(orderDataCacheJsonSrt);
					}
				}
			}
		};
		return pPaySuperCallBack;
	}

	/**
	 * The sign is fetched from the game server using the same fields that startPay puts into
	 * PayReq.
	 */
	private void requestPaySign(final String totalAmount, final PayParams pPayParams, final ISignCallback pSignCallback) {
		Map<String,String> params = new HashMap<>();
		params.put("productName", pPayParams.getProductName());
		params.put("productDesc", pPayParams.getProductName());
		params.put("applicationID",appId);
		params.put("requestId",pPayParams.getSdkOrderId());
		params.put("amount",totalAmount);
		params.put("merchantId",payId);
		params.put("sdkChannel","1");
		params.put("type","hms");

		PayTask.newInstance().doRequest(mActivity, params, urlNickname, new IStringHttpListener() {
			@Override
			public void onResponse(String response) {
				// Starts empty, so a non-2000 code or a parse error hands "" to the callback and
				// payment still proceeds with an empty sign.
				String sign = "";
				if(response != null){
					try{
						JSONObject jsonObject = new JSONObject(response);
						if(jsonObject != null){
							int code = jsonObject.optInt("code");
							// Only code 2000 counts as success, and the sign is read from the
							// "msg" field.
							if(code == 2000){
								sign = jsonObject.optString("msg");
							} else {
								SGDebug.print_w("pay sign fail, code != 2000");
							}
						}
					}catch (Exception e){
						SGDebug.print_w("pay sign fail, Exception:"+e);
					}finally {
						// Run in finally, so the callback fires once whether parsing succeeded or
						// threw.
						pSignCallback.onCallback(sign);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				SGDebug.i("payTask error = "+error);
				// Network errors also give an empty sign; the error is reported to analytics only
				// when a network connection is present.
				pSignCallback.onCallback("");
				if (error != null && DeviceUtil.isNetWorkConnected(mActivity)) {
					SGAgent.reportServerException(SGConstants.getUrlPaySing(urlNickname), error.getMessage());
				}
			}
		});
	}

	public void submitExtraData(UserExtraData pExtraData) {
		if(pExtraData == null){
			return;
		}
		String type = pExtraData.getType();
		// Only role entry and role creation are saved to HMS; other event types are ignored.
		if("enterGame".equals(type) || "createRole".equals(type)){
			// Zone and level are numbers turned into text by concatenation.
			final String serverID = pExtraData.getZoneId() + "";
			String sRoleLevel = pExtraData.getRoleLevel()+"";
			final String roleName = pExtraData.getRoleName();
			
			GamePlayerInfo gpi = new GamePlayerInfo();
			gpi.area = serverID;
			gpi.rank = sRoleLevel;
			gpi.role = roleName;
			HMSAgent.Game.savePlayerInfo(gpi, new SaveInfoHandler() {

				@Override
				public void onResult(int retCode) {
					SGDebug.d("game savePlayerInfo: onResult="+retCode);
				}
			});
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		SGDebug.d(this, "onPause");
		// The HMS float window is hidden while paused and shown again in onResume.
		HMSAgent.Game.hideFloatWindow(mActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SGDebug.d(this, "onResume");
		HMSAgent.Game.showFloatWindow(mActivity);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SGDebug.d(this, "onDestroy");
	}

	public void exit(final Activity pActivity, final Map<String, String> customParams, final IExitListener pExitListener) {
		SGDebug.d(this, "exit");
		// The listener always runs on the UI thread; with a null listener exit does nothing beyond
		// logging.
		pActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(pExitListener != null){
					pExitListener.onExit(customParams);
				}
			}
		});
	}

	//检查未完成的订单
	public void checkUnknownPay(final DataBundle extData, final ISDKCallBack pCallBack) {
		// Each cached order gets one silent server check; entries without both order ids, or that
		// fail to parse, are skipped and stay in the cache.
		SGDebug.print_d("checkUnknownPay > start !");
		if(unCheckPayOrderSet != null){
			if(unCheckPayOrderSet.isEmpty()){
				SGDebug.print_d("checkUnknownPay > no pay to check !");
			}else{
				String orderDataCacheJsonSrt;
				for (Iterator it = unCheckPayOrderSet.iterator(); it.hasNext();){
					orderDataCacheJsonSrt = (String)it.next();
					KJSONObject jSonObject = KJSONObject.createJsonObject(orderDataCacheJsonSrt);
					if(jSonObject != null){
						String game_orderid = jSonObject.getString("game_orderid" , "");
						String sdk_orderid = jSonObject.getString("sdk_orderid" , "");
						String productid = jSonObject.getString("productid" , "");
						String price = jSonObject.getString("price" , "");
						if(!TextUtils.isEmpty(game_orderid) && !TextUtils.isEmpty(sdk_orderid)){
							PayParams aPayParams = new PayParams();
							aPayParams.setAppOrderId(game_orderid);
							aPayParams.setSdkOrderId(sdk_orderid);
							aPayParams.setProductId(productid);
							aPayParams.setPrice(price);
							PayCheckMgr mPayCheckMgr = new PayCheckMgr(mActivity, aPayParams,
									getPayCheckCallback(orderDataCacheJsonSrt , extData ,pCallBack));
							//进游戏检查只允许一次,隐藏报错
							mPayCheckMgr.setShowDialog(false);
							// One attempt with no dialog, because this runs at game entry rather
							// than after a pay screen.
							mPayCheckMgr.setMaxCheckCount(1);
							mPayCheckMgr.check();
						}
					}

				}
			}
		}else {
			SGDebug.print_w("checkUnknownPay > unCheckPayOrderSet is null !");
		}
	}

	/**
	 * Reports a confirmed order to pCallBack and removes it from the cache; a failure with code -1
	 * requeues it with a higher check count.
	 */
	private IPaySuperCallBack getPayCheckCallback(final String orderDataCacheJsonSrt , final DataBundle extData ,final ISDKCallBack pCallBack) {

		return new IPaySuperCallBack() {
			@Override
			public void onSuccess(int resultCode, String sucessInfo, PayParams pPayParams) {

			}

			@Override
			public void onFail(int errorCode, String failInfo, PayParams pPayParams) {

			}

			@Override
			public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos pOrderInfos) {
				SGDebug.v("onServerCheckFinish>>>"+isSucc+"||"+code+"||"+msg);
				//支付验证回调
				if (isSucc) {
					if(pCallBack != null){
						// A null extData is replaced by a new bundle, so pCallBack always receives
						// a non-null DataBundle.
						DataBundle data = extData;
						if(data == null){
							data = new DataBundle();
						}
						if(pOrderInfos != null){
							//补偿结果参数带回去
							data.putStringExtra("check_game_orderid", pOrderInfos.getAppOrderId());
							data.putStringExtra("check_price", pOrderInfos.getPrice());
							PayParams aPayParams = pOrderInfos.getPayParams();
							if(aPayParams != null){
								data.putStringExtra("check_productid", aPayParams.getProductId());
							}
						}
						pCallBack.onCallBack(data);
					}
					//移除缓存订单数据
					removePayOrderToCache(orderDataCacheJsonSrt);
				}  else {
					//第一次正好失败需求直接处理转菊花的事情即比如支付后直接进入游戏找不到角色的情况
					if(code != -1){
						//移除缓存订单数据
						removePayOrderToCache(orderDataCacheJsonSrt);
					} else {
						// The old entry is removed first and a new string with the count raised is
						// added, since the set matches on the full JSON text.
						String aOrderDataCacheJsonSrt = orderDataCacheJsonSrt;
						//移除缓存订单数据
						removePayOrderToCache(orderDataCacheJsonSrt);
						KJSONObject jSonObject = KJSONObject.createJsonObject(aOrderDataCacheJsonSrt);
						if(jSonObject != null){
							int check_count = jSonObject.getInt("check_count" , 0);
							SGDebug.d("check_count >>> " + check_count );
							//插入缓存次数小于3次时重新缓存
							if(check_count < 3){
								// Starting from 0, an entry is requeued at counts 1, 2 and 3 and
								// dropped when it fails at 3, so it gets four startup checks in
								// all.
								check_count++;
								jSonObject.put("check_count" , check_count);
								addPayOrderToCache(jSonObject.toString());
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Does nothing before init has loaded the set; otherwise the whole set is persisted after each
	 * change.
	 */
	private void addPayOrderToCache(String pOrderDataCacheJsonSrt){
		if(unCheckPayOrderSet != null){
			// When more than four orders are pending the set is emptied first, so it never holds
			// more than five: at size 5 it is cleared and then holds one.
			if(unCheckPayOrderSet.size() > 4){
				//超过4个时清空集合
				unCheckPayOrderSet.clear();
			}
			// The set ignores duplicates, so an identical string adds nothing and isModified is
			// false.
			boolean isModified = unCheckPayOrderSet.add(pOrderDataCacheJsonSrt);
			boolean isSucc = SharedPUtils.setOrderDataSetToCache(mActivity, unCheckPayOrderSet);
			SGDebug.i(String.format("addPayOrderToCache %s is %b , %b", pOrderDataCacheJsonSrt ,isModified ,isSucc ));
		}
	}

	private void removePayOrderToCache(String pOrderDataCacheJsonSrt){
		if(unCheckPayOrderSet != null){
			// Nothing is removed if the text differs in any way, such as a changed check_count,
			// from the stored entry.
			boolean isModified = unCheckPayOrderSet.remove(pOrderDataCacheJsonSrt);
			boolean isSucc = SharedPUtils.setOrderDataSetToCache(mActivity, unCheckPayOrderSet);
			SGDebug.d(String.format("removePayOrderToCache %s is %b , %b", pOrderDataCacheJsonSrt ,isModified ,isSucc ));
		}
	}

	//最大轮询次数
	private static final int MAX_CHECK_COUNT = 3;

    /**
     * Null until init loads it from the cache; each entry is one pending order as JSON, identified
     * by its exact text.
     */
    private Set<String> unCheckPayOrderSet = null;

}
