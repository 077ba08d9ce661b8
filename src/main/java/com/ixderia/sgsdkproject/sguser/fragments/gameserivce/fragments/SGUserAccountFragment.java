/*
 * Shows the logged-in account's username and turns the account screen's two rows into navigation,
 * with the phone row reading bind or unbind depending on whether SGFastLoginBean holds a mobile
 * number. Clicks are handled by the fragment itself. It reaches the parent
 * SGUserAccountFatherFragment through the host SGGameServiceHelpActivity, swaps in the password or
 * phone fragment, then calls setBackState on the parent's account activity. The host reference set
 * in onAttach must exist before any click arrives.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

/**
 * 账号Fragment
 *
 */
public class SGUserAccountFragment extends Fragment implements View.OnClickListener{
	
	private SGGameServiceHelpActivity gameServiceHelpActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be an SGGameServiceHelpActivity; any other host throws
		// ClassCastException here.
		gameServiceHelpActivity = (SGGameServiceHelpActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout and view ids are looked up by name at runtime through getIdentifier, so the names
		// must match resources in the host package; a missing name yields 0 and inflation fails.
		int identifier = getResources().getIdentifier("sg_user_account_fragment_layout", "layout", getActivity().getPackageName());
		View view = inflater.inflate(identifier, container, false);
		
		// 显示用户的账号
		TextView accountTextView = view.findViewById(getResources().getIdentifier("account_name", "id", getActivity().getPackageName()));
		accountTextView.setText(SGFastLoginBean.getUsername());
		
		LinearLayout modifyPswLayout = view.findViewById(getResources().getIdentifier("modify_psw", "id", getActivity().getPackageName()));
		LinearLayout bandingPhoneLayout = view.findViewById(getResources().getIdentifier("banding_mobile_phone", "id", getActivity().getPackageName()));
		// 绑定手机的文字
		TextView bandingPhoneText = view.findViewById(getResources().getIdentifier("banding_mobile_phone_text", "id", getActivity().getPackageName()));
		
		Log.d("SGUserAccountFragment", SGFastLoginBean.getMid()+SGFastLoginBean.getMobile()+SGFastLoginBean.getUsername());
		// A null or empty mobile number offers binding (绑定手机); any other value, even whitespace,
		// offers unbinding (解绑手机).
		if(SGFastLoginBean.getMobile() == null || SGFastLoginBean.getMobile().equals("")){
			bandingPhoneText.setText("绑定手机");
		}else{
			bandingPhoneText.setText("解绑手机");
		}
		modifyPswLayout.setOnClickListener(this);
		bandingPhoneLayout.setOnClickListener(this);
		
		
		return view;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		SGUserAccountFatherFragment sgUserAccountFatherFragment = gameServiceHelpActivity.getFatherFragment();
		
		// Ids are resolved again by name to match the clicked row; a view with neither id changes
		// nothing.
		if (v.getId() == getResources().getIdentifier("modify_psw", "id", getActivity().getPackageName())) {
			sgUserAccountFatherFragment.setModifyFragment();
			sgUserAccountFatherFragment.getAccountActivity().setBackState();
		}else if(v.getId() == getResources().getIdentifier("banding_mobile_phone", "id", getActivity().getPackageName())){
		    sgUserAccountFatherFragment.setBandingPhoneFragment();
		    sgUserAccountFatherFragment.getAccountActivity().setBackState();
		}
		
		transaction.commit();
	}
}
