package com.ixnora.bridge.online;

import com.soul.sdk.SGProxy;

public class SGConstants {
    private static final String URL_ROOT_DEFAULT = "https://uc.vendor-one.example";
    private static final String URL_ROOT_QP = "https://uc.vendor-two.example";

    /**
     * For example, urlNickName "abc" in default mode gives URL_ROOT_DEFAULT +
     * "/smspay/abc/huawei1.0/pay_encrypt".
     */
    public static String getUrlPaySing(String urlNickName) {
        String url_root = URL_ROOT_DEFAULT;
        if (SGProxy.getInstance().isQP()) {
            url_root = URL_ROOT_QP;
        }
        return url_root + "/smspay/" + urlNickName + "/huawei1.0/pay_encrypt";
    }
}
