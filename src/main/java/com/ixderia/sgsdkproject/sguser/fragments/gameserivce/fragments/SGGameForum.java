/*
 * Opens the game forum in a WebView. Login goes through a URL that carries a sig, a fixed mobile
 * value, the app key, the URL-encoded username and an MD5 of the stored password.
 * SGSDKManager.gameForum is called first, and the page loads from both its success and failure
 * callbacks, so the forum opens whatever the request returns. The first load also sends a Referer
 * header taken from SGInitConfigurationDataBean.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;

import java.util.HashMap;
import java.util.Map;

public class SGGameForum extends Fragment {

	private Activity activity;

	public SGGameForum() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view=inflater.inflate(getResources().getIdentifier("sg_forun_fragment_layout", "layout", getActivity().getPackageName()),container,false);
		// Declared final so the anonymous listener below can load into it.
		final WebView gameForumWeb=view.findViewById(getResources().getIdentifier("web_forum", "id", getActivity().getPackageName()));

		String mobile = "2";
		String nickName = SGFastLoginBean.getUsername();
		String sig="SIG_PLACEHOLDER";
		String appKey=SGInitAppKey.getAppkey();
		String password=SGFastLoginBean.getPwd();
		// Only the username goes through Uri.encode; the other values are appended to the query as
		// they are.
		final String url="https://sns.forum-host.example/member_sg.php?mod=logging&action=login"+"&sig="+sig+"&mobile="+mobile+"&appkey="+appKey+"&username="+Uri.encode(nickName)+"&password="+MD5Utils.getMD5String(password);

		// 无论请求成功与否都加载论坛页面
		SGSDKManager.gameForum(new SGHttpSimpleListener() {
			@Override
			public void onRequestSuccess(int errorCode, String message) {
				loadWebView(gameForumWeb, url);

			}

			@Override
			public void onRequestFail(int errorCode, String message) {
				loadWebView(gameForumWeb, url);
			}
		});
		return view;
	}

	/**
	 * 加载论坛web
	 * @param gameForumWeb  WebView
	 * @param url   论坛url
	 */
	private void loadWebView(WebView gameForumWeb, String url){
		// The Referer header goes only with this first request; links later followed through the
		// client below are loaded without it.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", SGInitConfigurationDataBean.getAddData_sns_url());
		gameForumWeb.loadUrl(url, extraHeaders);
		gameForumWeb.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps tapped forum links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

}
