/*
 * Runs the forgotten-password step: the user enters an account and a phone number, asks for an SMS
 * code, then submits the code to be checked. Views and the layout are looked up by resource name
 * through getIdentifier at runtime, so the layout named in getLayoutId must contain every id used
 * in initView and onClick. A successful code request starts SGCountTimer, which locks the request
 * button for a minute. A successful check passes the account, phone and code on to
 * SGLoginModifyPwdFragment.
 */
package com.ixderia.sgsdkproject.sguser.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.DialogFactory;

/**
 * 功能: 忘记密码fragment
 */
public class SGForgetPwdFragment extends SGLoginBaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the prefilled account and onCreate reads it back.
     */
    public static final String ACCOUNT_INFO = "SGForgetPwdFragment";
    private EditText accountEdit;
    private EditText phoneNumEdit;
    private EditText codeNumEdit;
    private TextView getCode;
    private String account;
    private Activity activity;

    public static SGForgetPwdFragment newInstance(String account) {
        SGForgetPwdFragment fragment = new SGForgetPwdFragment();
        Bundle args = new Bundle();
        args.putSerializable(ACCOUNT_INFO, account);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Each view id is resolved by resource name in the host app's package rather than through
        // R constants; the same names are looked up again in onClick to tell the buttons apart.
        TextView textCall = v.findViewById(getResources().getIdentifier("sg_contact_customer_service_text", "id", getActivity().getPackageName()));
        getCode = v.findViewById(getResources().getIdentifier("sg_get_code", "id", getActivity().getPackageName()));
        accountEdit = v.findViewById(getResources().getIdentifier("sg_input_account", "id", getActivity().getPackageName()));
        phoneNumEdit = v.findViewById(getResources().getIdentifier("sguser_input_password", "id", getActivity().getPackageName()));
        Button back = v.findViewById(getResources().getIdentifier("sg_back", "id", getActivity().getPackageName()));
        Button sure = v.findViewById(getResources().getIdentifier("sg_sure", "id", getActivity().getPackageName()));
        codeNumEdit = v.findViewById(getResources().getIdentifier("sg_verification_code", "id", getActivity().getPackageName()));
        getCode.setOnClickListener(this);
        textCall.setOnClickListener(this);
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        // Fills the account field from the value read in onCreate; a null account leaves the field
        // empty.
        accountEdit.setText(account);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, account stays null.
        if (getArguments() != null) {
            account = (String) getArguments().getSerializable(ACCOUNT_INFO);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by comparing its id with each resource name, looked up again
        // on every click, in the order of the branches below.
        int id = v.getId();
        if (id == getResources().getIdentifier("sg_contact_customer_service_text", "id", getActivity().getPackageName())) {
            addFragment(SGConnectionCustomerServiceFragment.newInstance());
        } else if (id == getResources().getIdentifier("sg_get_code", "id", getActivity().getPackageName())) {
            getPhoneCodeFind();
        } else if (id == getResources().getIdentifier("sg_back", "id", getActivity().getPackageName())) {
            removeFragment();
        } else if (id == getResources().getIdentifier("sg_sure", "id", getActivity().getPackageName())) {
            // String.valueOf on the field's text gives a plain string; only emptiness is checked
            // here, not format or length.
            String codeSms = String.valueOf(codeNumEdit.getText());
            if (TextUtils.isEmpty(codeSms)) {
                Toast.makeText(getActivity(), "短信验证码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The busy dialog is shown before the request, and both callbacks in verifyCodeSMS
                // dismiss it.
                DialogFactory.showDialog(getActivity());
                verifyCodeSMS(codeSms);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return getResources().getIdentifier("sg_forget_pwd_fragment_layout", "layout", getActivity().getPackageName());
    }

    //获取验证码
    private void getPhoneCodeFind() {
        // The account text is sent as typed, while the phone number is trimmed first.
        SGSDKManager.getPhoneCodeFind(accountEdit.getText().toString(), phoneNumEdit.getText().toString().trim(), new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int code, String msg) {
                // Counts down 60000 ms in 1000 ms steps; each success builds and starts a new
                // timer, and the button stays disabled until onFinish.
                new SGCountTimer(60000, 1000).start();
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // The failure can arrive after the fragment has left its activity; without one
                // there is nowhere to show the toast.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inner, non-static timer, so its callbacks can reach the fragment's getCode button and
     * resources.
     */
    class SGCountTimer extends CountDownTimer {
        public SGCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // isAdded guards the getResources and getActivity calls, which cannot be used once the
            // fragment is detached while the timer is still running.
            if (SGForgetPwdFragment.this.isAdded()) {
                SGForgetPwdFragment.this.getCode.setEnabled(false);
                SGForgetPwdFragment.this.getCode.setBackgroundResource(getResources().getIdentifier("colorGray", "color", getActivity().getPackageName()));
                // Shows whole seconds left, truncated: 45300 ms remaining shows 再次获取(45).
                SGForgetPwdFragment.this.getCode.setText("再次获取(" + millisUntilFinished / 1000 + ")");
            }
        }

        @Override
        public void onFinish() {
            // When the minute is up, the button is made clickable again, turns blue and gets back
            // its first label.
            if (SGForgetPwdFragment.this.isAdded()) {
                SGForgetPwdFragment.this.getCode.setEnabled(true);
                SGForgetPwdFragment.this.getCode.setBackgroundResource(getResources().getIdentifier("colorBlue", "color", getActivity().getPackageName()));
                SGForgetPwdFragment.this.getCode.setText("获取验证码");
            }
        }
    }

    //验证短信
    private void verifyCodeSMS(final String code) {
        // Verifies against the phone field as typed, without trimming; the second argument is
        // always the fixed string "3".
        SGSDKManager.smsCodeVerify(phoneNumEdit.getText().toString(), "3", code, new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                // Dismissed before the activity check, so the dialog closes even when the fragment
                // has already left its activity.
                DialogFactory.dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                // Forwards the account, the phone field and the checked code so the next step can
                // send them with the new password.
                addFragment(SGLoginModifyPwdFragment.newInstance(accountEdit.getText().toString(), phoneNumEdit.getText().toString(), code));
            }

            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                DialogFactory.dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }
}
