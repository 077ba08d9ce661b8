package com.ixnora.bridge;

import com.soul.sdk.utils.json.KJSONObject;

/**
 * Reads pay and channel settings from the SDK params JSON. Every getter returns a default instead
 * of null when a level is missing.
 */
public class VoPayParam {
    private KJSONObject mSdkParamsJSON;
    private KJSONObject mPayDataJSON;

    public VoPayParam(KJSONObject pSdkParamsJSON) {
        mSdkParamsJSON = pSdkParamsJSON;
        if (pSdkParamsJSON != null) {
            // The "payData" object maps product ids to objects with "name" and "price".
            mPayDataJSON = pSdkParamsJSON.getJSONObject("payData");
        }
    }

    public String getPayProductName(String pProductId) {
        String aName = "";
        if (mPayDataJSON != null) {
            KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
            if (productDataJSON != null) {
                aName = productDataJSON.getString("name", "");
            }
        }
        return aName;
    }

    public String getPayPrice(String pProductId) {
        // Defaults to "0" when there is no payData, no such product, or no "price" key.
        String aPrice = "0";
        if (mPayDataJSON != null) {
            KJSONObject productDataJSON = mPayDataJSON.getJSONObject(pProductId);
            if (productDataJSON != null) {
                aPrice = productDataJSON.getString("price", "0");
            }
        }
        return aPrice;
    }

    public String getAppId() {
        String aAppId = "";
        if (mSdkParamsJSON != null) {
            KJSONObject huaweiDataJSON = getHuaweiDataJSON();
            if (huaweiDataJSON != null) {
                // Unlike the product lookups, this getString has no default argument, so a missing
                // "appid" behaves however KJSONObject's one-argument getString does.
                aAppId = huaweiDataJSON.getString("appid");
            }
        }
        return aAppId;
    }

    public String getPayId() {
        String aPayId = "";
        if (mSdkParamsJSON != null) {
            KJSONObject huaweiDataJSON = getHuaweiDataJSON();
            if (huaweiDataJSON != null) {
                aPayId = huaweiDataJSON.getString("payid");
            }
        }
        return aPayId;
    }

    public String getUrlNickname() {
        String urlNickname = "";
        if (mSdkParamsJSON != null) {
            // optString is used here, not getString.
            urlNickname = mSdkParamsJSON.optString("urlNickname");
        }
        return urlNickname;
    }

    public String getPayPublicKey() {
        String aBuoySecret = "";
        if (mSdkParamsJSON != null) {
            KJSONObject huaweiDataJSON = getHuaweiDataJSON();
            if (huaweiDataJSON != null) {
                aBuoySecret = huaweiDataJSON.getString("paypublickey");
            }
        }
        return aBuoySecret;
    }

    /**
     * Settings under "channel" come first. "huawei" is read only when "channel" is missing, never
     * merged with it.
     */
    private KJSONObject getHuaweiDataJSON() {
        KJSONObject huaweiDataJSON = null;
        if (mSdkParamsJSON != null) {
            huaweiDataJSON = mSdkParamsJSON.getJSONObject("channel");
            if (huaweiDataJSON == null) {
                huaweiDataJSON = mSdkParamsJSON.getJSONObject("huawei");
            }
        }
        return huaweiDataJSON;
    }
}
