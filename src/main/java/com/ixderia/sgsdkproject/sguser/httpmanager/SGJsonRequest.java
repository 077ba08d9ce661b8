/*
 * Sends POST requests with a JSON body through the shared Volley queue and reports the outcome to
 * an SGRequestListener, which receives the response object on success or a fixed failure message
 * on any error. Each request is tagged with the caller's Context so stopRequest can cancel every
 * pending request tagged with that same Context.
 */
package com.ixderia.sgsdkproject.sguser.httpmanager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixderia.sgsdkproject.sgapp.SGVolleyQueue;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SGJsonRequest {
	public static void sendPostRequest(final SGRequestListener requestListener,Context context,String url,Map<String, String> params){
		JSONObject jsonObject = null;

    	// A null or empty map leaves the body null, so the request is sent with no JSON body.
    	if (params != null && !params.isEmpty()) {
    		jsonObject = new JSONObject(params);
		}
    	SGLogUtils.d("SGJsonRequest", "jsonObject："+jsonObject);
		JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.POST,url,jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				requestListener.onSuccessRequest(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The VolleyError is dropped; listeners only ever see 服务器访问失败.
				requestListener.onErrorRequest("服务器访问失败");
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headerMap = new HashMap<String, String>();  
				headerMap.put("Accept","application/json");  
				headerMap.put("Content-Type","application/json; charset=UTF-8");  
				return headerMap;
			}
		};
		
		httpRequest.setTag(context);
		SGVolleyQueue.getHttpQueue(context).add(httpRequest);
	}
	
	public static void stopRequest(Context context){
		if (SGVolleyQueue.getHttpQueue(context) != null) {
    		SGVolleyQueue.getHttpQueue(context).cancelAll(context);
		}
	}
}
