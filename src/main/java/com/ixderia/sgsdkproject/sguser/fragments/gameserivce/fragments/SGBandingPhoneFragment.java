/*
 * Lets the signed-in user bind a phone number to the account, or unbind the current one, using an
 * SMS verification code. The confirm button binds when SGFastLoginBean holds no mobile number and
 * unbinds when it holds one. The code button first checks the number, then calls
 * SGSDKManager.getPhoneCode, and on success starts a 60-second countdown that disables the button.
 * Each request shows the shared DialogFactory dialog first and dismisses it in either callback.
 * After a successful bind or unbind, the parent account fragment, reached through the host
 * activity, switches back to the account page.
 */
package com.ixderia.sgsdkproject.sguser.fragments.gameserivce.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

import java.lang.reflect.Field;

public class SGBandingPhoneFragment extends Fragment implements View.OnClickListener {

	private String userName;
	private EditText editPhone;
	private EditText editCode;
	/**
	 * Set in onAttach. The cast means the host activity must be an SGGameServiceHelpActivity, or
	 * attaching throws ClassCastException.
	 */
	private SGGameServiceHelpActivity gameServiceHelpActivity;

	// TextView操作对象
	TextView getCode;

	public SGBandingPhoneFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		gameServiceHelpActivity = (SGGameServiceHelpActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears Fragment's private mChildFragmentManager by reflection, so a later attach of this
		// instance builds a new child manager. If the Fragment library in use has no field of that
		// name, the exception is rethrown as a RuntimeException and detaching crashes.
		try {
			Field childManager;
			childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManager.setAccessible(true);
			childManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation, so the account label keeps this value for the life of the
		// fragment.
		userName = SGFastLoginBean.getUsername();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Every layout and view is looked up by name with getIdentifier in the host package, so
		// these resource names must exist in the app exactly as written.
		View view = inflater
				.inflate(
						getResources().getIdentifier(
								"sg_banding_phone_fragment_layout", "layout",
								getActivity().getPackageName()), container,
						false);
		TextView textAccount = view.findViewById(getResources()
				.getIdentifier("user_account", "id",
						getActivity().getPackageName()));
		editPhone = view.findViewById(getResources().getIdentifier(
				"sg_edit_phone", "id", getActivity().getPackageName()));
		editCode = view.findViewById(getResources().getIdentifier(
				"sg_edit_code", "id", getActivity().getPackageName()));
		Button buttonBandingPhone = view.findViewById(getResources()
				.getIdentifier("sg_sure_banding_phone", "id",
						getActivity().getPackageName()));
		getCode = view.findViewById(getResources().getIdentifier(
				"sg_sure_banding_phone_get_code", "id",
				getActivity().getPackageName()));

		buttonBandingPhone.setOnClickListener(this);
		getCode.setOnClickListener(this);

		textAccount.setText(userName);
		return view;
	}

	/**
	 * Accepts only a trimmed string of exactly 11 characters that starts with "1"; no other check
	 * is made on the characters. For example, "12345678901" passes, while "1234567890" (10
	 * characters) or "22345678901" fails with a toast.
	 */
	private boolean checkCompleteForPhone() {
		String mobileNumber = String.valueOf(editPhone.getText()).trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			Toast.makeText(getActivity(), "手机号不能为空",
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (11 == mobileNumber.length() && mobileNumber.startsWith("1")) {
			return true;
		} else {
			Toast.makeText(getActivity(), "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// View ids are resolved by name at click time and compared with the clicked view's id.
		if (id == getResources().getIdentifier("sg_sure_banding_phone", "id",
				getActivity().getPackageName())) {
			// The dialog is shown before either request, and each listener dismisses it. Unlike
			// the code button, this path does not run checkCompleteForPhone.
			DialogFactory.showDialog(getActivity());
			// A null or empty stored mobile means no phone is bound yet, so the entered number is
			// bound; otherwise the entered number and code are sent to unbind.
			if (SGFastLoginBean.getMobile() == null
					|| SGFastLoginBean.getMobile().equals("")) {
				bandingPhone();
			} else {
				unBandingPhone();
			}
		} else if (id == getResources().getIdentifier(
				"sg_sure_banding_phone_get_code", "id",
				getActivity().getPackageName())) {
			if (checkCompleteForPhone()) {
				DialogFactory.showDialog(getActivity());
				getSmsCode();
			}
		}
	}

	/**
	 * 手机号绑定
	 */
	private void bandingPhone() {
		// The phone text is sent untrimmed here, while getSmsCode trims it.
		SGSDKManager.bandingPhone(editPhone.getText().toString(), String.valueOf(editCode.getText()), new SGHttpSimpleListener() {
			@Override
			public void onRequestSuccess(int errorCode, String message) {
				DialogFactory.dismissDialog();
				// The response can arrive after the fragment is detached. The dialog is dismissed
				// first either way, and isAdded guards the getActivity and parent-fragment calls.
				if (!isAdded()) {
					return;
				}
				// Showing the account page replaces this fragment in the parent's child container.
				gameServiceHelpActivity.getFatherFragment().showAccountFragment();
				Toast.makeText(getActivity(), "手机绑定成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestFail(int errorCode, String message) {
				DialogFactory.dismissDialog();
				if (!isAdded()) {
					return;
				}
				Toast.makeText(getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void unBandingPhone() {
		SGSDKManager.unBandingPhone(String.valueOf(editPhone.getText()), String.valueOf(editCode.getText()), new SGHttpSimpleListener() {
			@Override
			public void onRequestSuccess(int errorCode, String message) {
				DialogFactory.dismissDialog();
				if (!isAdded()) {
					return;
				}
				gameServiceHelpActivity.getFatherFragment().showAccountFragment();
				Toast.makeText(getActivity(), "解绑成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestFail(int errorCode, String message) {
				DialogFactory.dismissDialog();
				if (!isAdded()) {
					return;
				}
				Toast.makeText(getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getSmsCode() {
		// The phone was already checked by checkCompleteForPhone in onClick before this request is
		// made.
		SGSDKManager.getPhoneCode(editPhone.getText().toString().trim(), new SGHttpSimpleListener(){
			@Override
			public void onRequestSuccess(int errorCode, String message) {
				DialogFactory.dismissDialog();
				// 60000 ms in total with 1000 ms ticks, so the label counts down by one about
				// every second. Each successful request creates a new timer.
				new SGCountTimer(60000, 1000).start(); // 计时器开始
			}

			@Override
			public void onRequestFail(int errorCode, String message) {
				DialogFactory.dismissDialog();
				if (!isAdded()) {
					return;
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 倒计时
	class SGCountTimer extends CountDownTimer {
		// 构造方法 （总的时间，更新时间间隔，单位要保持一致）
		public SGCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled even when the fragment is detached. Styling and text change
			// only while it is added, because getResources and getActivity need an attached
			// fragment.
			getCode.setEnabled(false); // 设置字不能点击
			if (isAdded()) {
				getCode.setTextColor(getResources().getColor(
						getResources().getIdentifier("colorWrite", "color",
								getActivity().getPackageName())));
				getCode.setBackgroundResource(getResources().getIdentifier(
						"sg_get_code_enter_shape", "drawable",
						getActivity().getPackageName()));
				// Integer division drops the remainder, so 45300 ms left shows as 45.
				getCode.setText("再次获取(" + (millisUntilFinished / 1000) + ")"); // 倒计时进度
			}
		}

		@Override
		public void onFinish() {
			// Restores clicking, the blue colour, the normal background and the original label.
			getCode.setEnabled(true);// 字可以点
			if (isAdded()) {
				getCode.setTextColor(getResources().getColor(
						getResources().getIdentifier("colorBlue", "color",
								getActivity().getPackageName())));
				getCode.setBackgroundResource(getResources().getIdentifier(
						"sg_get_code_shape", "drawable",
						getActivity().getPackageName()));
				getCode.setText("获取验证码");
			}
		}
	}
}
