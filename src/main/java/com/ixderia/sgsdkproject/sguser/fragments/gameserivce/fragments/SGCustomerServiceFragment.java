/*
 * Shows the customer service page in a WebView by POSTing a signed JSON body that holds the app
 * key and member id. The TreeMap keeps the keys sorted (appkey, mid) when the map goes to
 * MD5Utils.getMD5String, and sig is added only afterwards, so it is not part of its own input.
 * Links tapped in the page open in the same WebView.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SGCustomerServiceFragment extends Fragment {
	public SGCustomerServiceFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params are taken from the container.
		View view= inflater.inflate(getResources().getIdentifier("sg_customer_service_fragment_layout", "layout", getActivity().getPackageName()), null);
		WebView customerWeb=view.findViewById(getResources().getIdentifier("web_customer", "id", getActivity().getPackageName()));
		Map<String, String> map = new TreeMap<String, String>();
		map.put("appkey", SGInitAppKey.getAppkey());
		map.put("mid", SGFastLoginBean.getMid());
		map.put("sig", MD5Utils.getMD5String(map));
		JSONObject formData = new JSONObject(map);
		customerWeb.getSettings().setJavaScriptEnabled(true);//打开javascript支持
		customerWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The request body is the JSON text's bytes in the platform default charset, not
		// form-encoded fields.
		customerWeb.postUrl(SGURLManager.getURL("CONNECTION_CUSTOMER_SERVICE_URL"), formData.toString().getBytes());
		customerWeb.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		return view;
	}
}
