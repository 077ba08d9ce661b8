/*
 * Runs a Huawei in-app purchase from an Android activity and reports each outcome to an
 * IPayEventListener as a Bundle. startHuaweiPay stores the order number and product id, checks the
 * payment environment through checkPayEnv, and on success startHuaweiBuy opens the Huawei cashier
 * with PAY_REQUEST_CODE. The host activity must forward its results to onActivityResult, which
 * sends the signed purchase data to verifyHuaweiPay for checking through PayNetworkHelper. Only a
 * server reply with ret 2000 fires onPaySuccess, and only then does confirmPay consume the
 * purchase. startHuaweiRectify runs the same environment check but goes to obtainOwnedPurchases,
 * which sends every owned consumable through that same verify-then-consume path.
 */
package com.melrenex;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.minenix.IPayEventListener;
import com.minenix.IQueryMissOrderListener;
import com.minenix.PayConfigHelper;
import com.minenix.PayNetworkHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps one activity and one listener. The fields set by startHuaweiPay are read
 * later inside asynchronous callbacks, so a second startHuaweiPay call overwrites the order number
 * and product id that pending callbacks from an earlier call will read.
 */
public class HuaweiPayHelper {

    // 拉起华为支付相关页面时使用的请求码
    public static final int PAY_REQUEST_CODE = 89098;
    /**
     * Resolves to the fully qualified class name and is used by some log calls, while the others
     * use the literal tag "==Huawei pay==".
     */
    public static final String TAG = HuaweiPayHelper.class.getCanonicalName();
    /**
     * Set by startHuaweiPay and passed to the purchase request as the developer payload in
     * startHuaweiBuy.
     */
    private String orderNumber;
    private String mac;
    /**
     * Read by startHuaweiBuy and showGoodsItem, and stays null until startHuaweiPay sets it.
     */
    private String productId;
    private Activity activity;
    /**
     * Null when the instance is built with the missed-order constructor, which is why every
     * notification block checks it before building a Bundle.
     */
    private IPayEventListener payEventListener;
    private IQueryMissOrderListener iQueryMissOrderListener;

    /**
     * Leaves payEventListener null, so each callback in this class skips its listener notification
     * and only the Log calls still run.
     */
    public HuaweiPayHelper(Activity activity, IQueryMissOrderListener iQueryMissOrderListener) {
        this.activity = activity;
        this.iQueryMissOrderListener = iQueryMissOrderListener;
    }

    /**
     * Constructor for the purchase flow; iQueryMissOrderListener stays null.
     */
    public HuaweiPayHelper(Activity activity, IPayEventListener payEventListener) {
        this.activity = activity;
        this.payEventListener = payEventListener;
    }

    // 启动华为支付
    public void startHuaweiPay(String orderNumber, String mac, String productId) {
        // The fields must be assigned before checkPayEnv runs, because its success callback calls
        // startHuaweiBuy, which reads productId and orderNumber later on another callback.
        this.orderNumber = orderNumber;
        this.mac = mac;
        this.productId = productId;
        // The success listener goes straight to the purchase. The failure listener sorts
        // exceptions by type and then by status code.
        this.checkPayEnv(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                result.getCarrierId();
                HuaweiPayHelper.this.startHuaweiBuy();
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only IapApiException carries a Status. Any other exception takes the else
                // branch, which appends e.getMessage() to a generic payment error text.
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    // For 60050 the code attaches an account login error text. When the status has
                    // a resolution, its intent is started with PAY_REQUEST_CODE, so the result
                    // returns through onActivityResult like a cashier result.
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(HuaweiPayHelper.this.activity, PAY_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException exp) {
                                if (payEventListener != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("errCode", 0);
                                    bundle.putString("errDesc", "用户账号登录错误：" + exp.getMessage());
                                    payEventListener.onPayFaile(bundle);
                                }
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        // For 60054 the description says the account's service region is not one
                        // where IAP settles payments. Every failure bundle built in this method
                        // uses errCode 0, so callers can tell these cases apart only by errDesc.
                        if (payEventListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("errCode", 0);
                            bundle.putString("errDesc", "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
                            payEventListener.onPayFaile(bundle);
                        }
                    }
                } else {
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "支付错误：" + e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }

    // 补单：检查支付环境后查询已购商品
    public void startHuaweiRectify() {
        // Calls checkPayEnv with failure handling that mirrors startHuaweiPay, but adds log lines
        // and routes success to obtainOwnedPurchases.
        Log.i("==Huawei pay==", "HuaweiPayHelper.startHuaweiRectify()调用checkPayEnv（）");
        this.checkPayEnv(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.i("==Huawei pay==", "补单成功，返回：" + result.getCarrierId());
                result.getCarrierId();
                // This path reads neither orderNumber nor productId, so it works on an instance
                // where startHuaweiPay was never called.
                HuaweiPayHelper.this.obtainOwnedPurchases();
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("==Huawei pay==", "补单失败，返回：" + e.getMessage());
                // Handles 60050 and 60054 the same way as in startHuaweiPay. The failure is logged
                // first, so it is visible even when payEventListener is null.
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(HuaweiPayHelper.this.activity, PAY_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException exp) {
                                if (payEventListener != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("errCode", 0);
                                    bundle.putString("errDesc", "用户账号登录错误：" + exp.getMessage());
                                    payEventListener.onPayFaile(bundle);
                                }
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        if (payEventListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("errCode", 0);
                            bundle.putString("errDesc", "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
                            payEventListener.onPayFaile(bundle);
                        }
                    }
                } else {
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "支付错误：" + e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }

    /**
     * Shared by both entry points, and a new IAP client is fetched from the stored activity on
     * each call. For one isEnvReady task, either the success listener or the failure listener
     * runs.
     */
    public void checkPayEnv(OnSuccessListener<IsEnvReadyResult> onSuccessListener, OnFailureListener onFailureListener) {
        Iap.getIapClient(activity).isEnvReady().addOnSuccessListener(onSuccessListener).addOnFailureListener(onFailureListener);
    }

    /**
     * 查询商品列表
     */
    public void showGoodsItem() {
        // The request holds a single id, the stored productId, and price type 0 marks it as
        // consumable.
        List<String> productIdList = new ArrayList<String>();
        productIdList.add(this.productId);

        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(0); // 0: 消耗型
        req.setProductIds(productIdList);

        //调用obtainProductInfo接口获取商品的详细信息。
        Iap.getIapClient(activity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // 商品查询成功。
                // Obtain the commodity information returned by the Huawei payment server.
                List<ProductInfo> productList = result.getProductInfoList();
                for (ProductInfo product : productList) {
                    product.getProductId();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;

                    // IAP failures put the numeric status code into errDesc. Other exceptions use
                    // their message instead.
                    int returnCode = apiException.getStatusCode();
                    // 处理错误。
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "查询商品列表错误，状态码：" + returnCode);
                        payEventListener.onPayFaile(bundle);
                    }
                } else {
                    // 其他的外部错误。
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "查询商品列表错误：" + e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }

    /**
     * Needs productId and orderNumber to be set already, which startHuaweiPay does before calling
     * it.
     */
    public void startHuaweiBuy() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(this.productId);

        // PayConfigHelper returns a label for the product. "消耗" maps to price type 0 and "非消耗" to
        // 1. Any other value, including null, sets no price type, because equals is called on the
        // literal.
        String priceType = PayConfigHelper.getInstance().getType(this.productId);
        if ("消耗".equals(priceType)) {
            req.setPriceType(0);
        } else if ("非消耗".equals(priceType)) {
            req.setPriceType(1);
        }

        // 订单号作为开发者透传字段
        req.setDeveloperPayload(this.orderNumber);

        //可通过“com.huawei.hms.iap.Iap”类的createPurchaseIntent接口获取一次性购买的购买结果。
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        // On success the returned status holds the cashier intent. Starting it with
        // PAY_REQUEST_CODE means the payment result arrives later in onActivityResult, not in this
        // callback.
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取拉起购买页面的intent。
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        // 拉起华为收银台。
                        status.startResolutionForResult(HuaweiPayHelper.this.activity, PAY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        if (payEventListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("errCode", 0);
                            bundle.putString("errDesc", "调起支付失败：" + e.getMessage());
                            payEventListener.onPayFaile(bundle);
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // An IapApiException reports its status code in errDesc, for example "购买失败,错误码："
                // followed by the code. Any other exception reports its message.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // 处理错误。
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "购买失败,错误码：" + returnCode);
                        payEventListener.onPayFaile(bundle);
                    }
                } else {
                    // 其他的外部错误。
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "购买失败：" + e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }

    /**
     * Asks only for consumables (price type 0), so non-consumable purchases are not returned here.
     */
    public void obtainOwnedPurchases() {
        Log.i("==Huawei pay==", "消耗掉物品HuaweiPayHelper.obtainOwnedPurchases()");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        //价格类型: 0: consumable 消耗型; 1: nonconsumable 非消耗型;
        ownedPurchasesReq.setPriceType(0);
        // Reached from startHuaweiRectify after a successful environment check, and from
        // onActivityResult when the cashier returns 60051.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this.activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.i("==Huawei pay==", "调用华为接口消耗掉物品成功，返回：" + result);
                // 获取拥有商品的已购买商品信息成功。
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    //用户账户下该应用包名全部的已购待发货商品
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        // The purchase data list and the signature list are read at the same index
                        // i, which pairs each purchase JSON with its signature.
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        // Each pair is verified separately. Three owned items mean three server
                        // requests and up to three success or failure callbacks.
                        HuaweiPayHelper.this.verifyHuaweiPay(inAppPurchaseData, inAppSignature);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 获取拥有商品的已购买商品信息失败。
                Log.i("==Huawei pay==", "调用华为接口消耗掉物品成功，返回：" + e.getMessage());
                Log.i(TAG, "补单失败：" + e.getMessage());
            }
        });
    }

    /**
     * In this class it is called only from verifyHuaweiPay, after the server returned ret 2000. A
     * purchase is therefore consumed only after that check.
     */
    public void confirmPay(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        // Starts empty and is replaced by the token parsed from the purchase JSON by
        // InAppPurchaseData.
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }

        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        // The consume result is only logged. The listener already got onPaySuccess in
        // verifyHuaweiPay, so no further callback follows.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this.activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 消耗成功。
                Log.i(TAG, "华为消费商品成功:" + result.toString());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "华为消费商品失败：" + e.getMessage());
            }
        });
    }

    /**
     * 处理华为支付页面返回的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every activity
        // result here. The login resolution and the cashier both use PAY_REQUEST_CODE, so both
        // reach the switch below.
        if (requestCode != PAY_REQUEST_CODE) {
            return;
        }
        if (data == null) {
            Log.e("onActivityResult", "data is null");
            return;
        }
        // The return code parsed from the intent decides which branch runs.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            // Cancellation goes to onPayCancel rather than onPayFaile, still with errCode 0.
            case 60000:
                // 用户取消支付订单。
                if (payEventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("errCode", 0);
                    bundle.putString("errDesc", "支付取消");
                    payEventListener.onPayCancel(bundle);
                }
                break;
            case -1:
                // 支付失败。
                if (payEventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("errCode", 0);
                    bundle.putString("errDesc", "支付失败。");
                    payEventListener.onPayFaile(bundle);
                }
                break;
            // Routes to obtainOwnedPurchases, which re-verifies every owned consumable and not
            // just the product of this order.
            case 60051:
                // 用户已拥有商品，需要检查该笔商品是否已发货，若未发货则需要发货。
                obtainOwnedPurchases();
                break;
            // No success callback fires here. The listener hears of success only when the server
            // reply in verifyHuaweiPay carries ret 2000.
            case 0:
                // 支付成功，交由服务端验证。
                verifyHuaweiPay(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                break;
            default:
                // Unlisted codes are reported with the code appended. A return code of 12345 gives
                // errDesc "支付失败，状态码：12345".
                if (payEventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("errCode", 0);
                    bundle.putString("errDesc", "支付失败，状态码：" + purchaseResultInfo.getReturnCode());
                    payEventListener.onPayFaile(bundle);
                }
                break;
        }
    }

    /**
     * Posts the purchase JSON and its signature through PayNetworkHelper with an OkHttp Callback.
     * Success requires a JSON reply with ret 2000 and a productId under msg.purchaseTokenData.
     */
    private void verifyHuaweiPay(String inAppPurchaseData, String inAppSignature) {
        Log.i("==Huawei pay==", "调用灵游后体验支付HuaweiPayHelper.verifyHuaweiPay()");
        PayNetworkHelper.getInstance().verifyOrderInfo(inAppPurchaseData, inAppSignature, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged. The listener is not notified and the
                // purchase is not consumed.
                Log.i("==Huawei pay==", "调用灵游后体验支付报错" + e.getMessage());
                Log.i(TAG, "验证华为支付出错," + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reads the whole body as bytes and decodes them with the platform default
                    // charset.
                    String dataJsonStr = new String(response.body().bytes());
                    Log.i("==Huawei pay==", "调用灵游后体验支付成功：" + dataJsonStr);
                    JSONObject dataJson = new JSONObject(dataJsonStr);
                    // If ret is missing or not an int, getInt throws JSONException, and the catch
                    // below turns it into a failure callback.
                    int ret = dataJson.getInt("ret");
                    // With any other value, such as ret 4001, the listener gets errCode 4001, and
                    // the return skips confirmPay. The purchase stays owned, so a later
                    // obtainOwnedPurchases call returns it again.
                    if (ret != 2000) {
                        if (payEventListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("errCode", ret);
                            bundle.putString("errDesc", "支付验证失败！");
                            payEventListener.onPayFaile(bundle);
                        }
                        return;
                    }

                    //从msg中获取productID回显
                    String productId = dataJson.getJSONObject("msg").getJSONObject("purchaseTokenData").getString("productId");
                    //通知游戏前端支付成功
                    if (payEventListener != null) {
                        // onPaySuccess fires before confirmPay. The listener therefore hears of
                        // success even if the later consumption fails, and that failure is only
                        // logged.
                        Log.i("==Huawei pay==", "调用灵游后体验支付成功，回调游戏支付成功");
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "支付成功！");
                        bundle.putString("productId", productId);
                        payEventListener.onPaySuccess(bundle);
                    }

                    //调用消耗物品接口
                    confirmPay(inAppPurchaseData);
                } catch (Exception e) {
                    // Catches any exception from the block, including a missing msg,
                    // purchaseTokenData or productId. These are reported as onPayFaile with
                    // errCode 0 and the exception message appended, and confirmPay is not reached
                    // on this path.
                    Log.i("==Huawei pay==", "调用灵游后体验支付报异常，" + e.getMessage());
                    e.printStackTrace();
                    if (payEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("errCode", 0);
                        bundle.putString("errDesc", "支付验证失败！" + e.getMessage());
                        payEventListener.onPayFaile(bundle);
                    }
                }
            }
        });
    }
}
