/*
 * Lets the signed-in user set a new password. The account name and current password are read from
 * SGFastLoginBean at creation and both are shown. The new password is checked for length, then
 * sent with the stored old password to SGSDKManager.modifyPassword. The DialogFactory loading
 * dialog is shown before the request and dismissed in either callback. On success, the parent
 * fragment, reached through the host activity, returns to the account page.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.DialogFactory;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

public class SGModifyPwdFragment extends Fragment implements View.OnClickListener {

	private String userName;
	/**
	 * Captured in onCreate and sent as the old password. This class does not update it after a
	 * successful change.
	 */
	private String userPwd;
	private EditText editPassword;
	private SGGameServiceHelpActivity gameServiceHelpActivity;
	/**
	 * Private "user_info" preferences; here they are read only for the debug log in onCreateView.
	 */
	private SharedPreferences preferences;

	public SGModifyPwdFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be an SGGameServiceHelpActivity, or attaching throws
		// ClassCastException.
		gameServiceHelpActivity = (SGGameServiceHelpActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is usable here because onCreate runs after onAttach.
		preferences = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		userName = SGFastLoginBean.getUsername();
		userPwd = SGFastLoginBean.getPwd();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						getResources().getIdentifier(
								"sg_modify_pwd_fragment_layout", "layout",
								getActivity().getPackageName()), container,
						false);
		TextView textAccount = view.findViewById(getResources()
				.getIdentifier("user_account", "id",
						getActivity().getPackageName()));
		TextView textPsw = view.findViewById(getResources()
				.getIdentifier("user_psw", "id",
						getActivity().getPackageName()));
		Button buttonModifyPwd = view.findViewById(getResources()
				.getIdentifier("sg_sure_modify_pwd", "id",
						getActivity().getPackageName()));
		editPassword = view.findViewById(getResources()
				.getIdentifier("sg_new_pwd", "id",
						getActivity().getPackageName()));
		textAccount.setText(SGFastLoginBean.getUsername());
		// Logs the cached user name next to the stored "account_value", which falls back to ""
		// when the key is absent.
		SGLogUtils.d("SGModifyPwdFragment","" + userName + "--<name"+"====>"+preferences.getString(
				"account_value", ""));
		// Shows the current password exactly as held by the login bean.
		textPsw.setText(SGFastLoginBean.getPwd());
        buttonModifyPwd.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int myId = v.getId();
		if (myId == getResources().getIdentifier("sg_sure_modify_pwd", "id",
				getActivity().getPackageName())) {
			if (checkCompleteForPsw()) {
					DialogFactory.showDialog(getActivity());
					modifyPassword();
			}
		}
	}

	/**
	 * 密码认证
	 */
	private boolean checkCompleteForPsw(){
		// Length must be from 6 to 20 inclusive after trimming. For example, "abc12" (5) is
		// rejected, "abc123" (6) is accepted, and a 21-character value is rejected.
		String password=editPassword.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if (6 <= password.length() && 20 >= password.length()){
			return true;
		}else{
			Toast.makeText(getActivity(), "请设置密码长度在6~20之间", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword(){
		// The new password is trimmed again so the value sent matches the value that was checked.
		SGSDKManager.modifyPassword( userPwd, String.valueOf(editPassword.getText()).trim(),new SGHttpSimpleListener(){
			@Override
			public void onRequestSuccess(int errorCode, String message){
				DialogFactory.dismissDialog();
				// The dialog is dismissed first either way. isAdded guards getActivity and the
				// parent lookup when the response arrives after detaching.
				if (!isAdded()) {
					return;
				}
				gameServiceHelpActivity.getFatherFragment()
						.showAccountFragment();
				Toast.makeText(getActivity(), "密码修改成功",
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onRequestFail(int errorCode, String message){
				DialogFactory.dismissDialog();
				if (!isAdded()) {
					return;
				}
				Toast.makeText(getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
