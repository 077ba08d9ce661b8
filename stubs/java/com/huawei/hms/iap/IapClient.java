/*
 * Stand-in for HMS IAP's client. isEnvReady fails with 60050 (resolved by the sign-in screen) while
 * nobody is signed in; createPurchaseIntent's status resolves to the checkout (see Iap).
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    public Task<IsEnvReadyResult> isEnvReady() {
        if (AccountAuthManager.signedIn() == null) {
            return Task.failed(new IapApiException(new Status(60050, "not signed in", new AccountAuthService().getSignInIntent())));
        }
        if (Iap.envFailure != 0) {
            return Task.failed(new IapApiException(new Status(Iap.envFailure, "environment not ready")));
        }
        return Task.done(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        // Any requested id gets a product, known or not, unlike real IAP, which returns only
        // configured products.
        for (String id : req.getProductIds()) {
            products.add(new ProductInfo(id));
        }
        return Task.done(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent checkout = new Intent(Iap.ACTION_CHECKOUT).putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType()).putExtra("developerPayload", req.getDeveloperPayload());
        return Task.done(new PurchaseIntentResult(new Status(0, "checkout", checkout)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // Returns every match at once, while real IAP can page results with a continuation token.
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (Iap.class) {
            for (String[] purchase : Iap.OWNED) {
                if (kind(purchase[0]) == req.getPriceType()) {
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
        }
        return Task.done(new OwnedPurchasesResult(data, signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (Iap.class) {
            for (String[] purchase : Iap.OWNED) {
                if (token(purchase[0]).equals(req.getPurchaseToken())) {
                    Iap.OWNED.remove(purchase);
                    return Task.done(new ConsumeOwnedPurchaseResult(req.getPurchaseToken()));
                }
            }
        }
        return Task.failed(new IapApiException(new Status(1, "not owned")));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    private static int kind(String data) {
        try {
            return new JSONObject(data).getInt("kind");
        } catch (JSONException e) {
            return -1;
        }
    }

    private static String token(String data) {
        try {
            return new JSONObject(data).getString("purchaseToken");
        } catch (JSONException e) {
            return "";
        }
    }
}
