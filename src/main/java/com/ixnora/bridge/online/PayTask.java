package com.ixnora.bridge.online;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.Map;

/**
 * Sends pay parameters to the server to get signed data.
 */
public class PayTask {

    public static PayTask newInstance() {
        return new PayTask();
    }

    /**
     * 向服务端提交支付参数以获取签名数据
     */
    public void doRequest(Context pContext, Map<String, String> params, String urlNickName,
                          IStringHttpListener pListener) {
        // A POST whose result goes to pListener. The URL depends on urlNickName and on whether the
        // proxy is in QP mode.
        VolleyRequest.sendPostStringRequest(pContext,
                SGConstants.getUrlPaySing(urlNickName), params, pListener);
    }

}
