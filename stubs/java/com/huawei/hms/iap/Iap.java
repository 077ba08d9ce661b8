/*
 * Stand-in for HMS IAP (billing), not rebuilt. The checkout screen is not rebuilt either: whoever
 * answers it (a test) calls answerCheckout. Nothing is paid unless that call says so (return code 0);
 * a paid purchase is JSON purchase data signed with HMAC-SHA256 under SIGN_KEY (the pay server
 * stand-in knows the same key) and stays owned until it is consumed.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Iap {
    public static final String SIGN_KEY = "standin-iap-key";
    public static final String ACTION_CHECKOUT = "com.huawei.hms.iap.CHECKOUT";
    /** Owned purchases: {data, signature} pairs. */
    static final List<String[]> OWNED = new ArrayList<>();
    static int envFailure;

    public static IapClient getIapClient(Activity activity) {
        // Ignores the activity, though the real client works through it.
        return new IapClient();
    }

    /** Makes isEnvReady fail with this status code (0: the environment is ready again). */
    public static void failEnvWith(int statusCode) {
        envFailure = statusCode;
    }

    /** The data of every owned purchase. */
    public static synchronized List<String> ownedPurchases() {
        List<String> data = new ArrayList<>();
        for (String[] purchase : OWNED) {
            data.add(purchase[0]);
        }
        return data;
    }

    /**
     * The checkout's answer to its intent: the result data with this return code. 0 pays: the
     * product is then owned, or, when it is owned already, the answer is 60051.
     */
    public static synchronized Intent answerCheckout(Intent checkout, int returnCode) throws JSONException {
        Intent result = new Intent();
        String productId = checkout.getStringExtra("productId");
        if (returnCode == 0) {
            for (String[] purchase : OWNED) {
                if (productId.equals(new JSONObject(purchase[0]).getString("productId"))) {
                    return result.putExtra("returnCode", 60051);
                }
            }
            String data = new JSONObject().put("productId", productId)
                    .put("developerPayload", checkout.getStringExtra("developerPayload"))
                    .put("kind", checkout.getIntExtra("priceType", -1))
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0).toString();
            String signature = sign(data);
            OWNED.add(new String[] {data, signature});
            result.putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", signature);
        }
        return result.putExtra("returnCode", returnCode);
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
