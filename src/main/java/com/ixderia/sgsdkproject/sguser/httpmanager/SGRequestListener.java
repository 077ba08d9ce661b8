package com.ixderia.sgsdkproject.sguser.httpmanager;

import org.json.JSONObject;

/**
 * Receives a request's outcome: the response as JSON, or an error message.
 */
public interface SGRequestListener {
    void onSuccessRequest(JSONObject response);

    void onErrorRequest(String msg);
}
