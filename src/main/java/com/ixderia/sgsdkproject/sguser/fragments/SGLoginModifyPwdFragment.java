/*
 * Collects a new password and submits it with the account, phone number and verification code
 * passed on from the forgotten-password step. newInstance packs those three values into the
 * arguments, onCreate unpacks them into fields, and the button set up in initView sends them
 * through findBackPassword. On success the flow moves on to SGFastLoginFragment; on failure the
 * message from the response is shown in a toast.
 */
package com.ixderia.sgsdkproject.sguser.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.DialogFactory;

/**
 * 功能:接受上一层Fragment传递的参数，把新的密码提交后，和上一个参数进行密码修改
 */
public class SGLoginModifyPwdFragment extends SGLoginBaseFragment {

    public String TAG = "SGLoginModifyPwdFragment";
    private EditText newPwd;
    private String userName;
    private String verifyCode;
    private String mobile;
    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same key for each
     * value.
     */
    public static String USER_NAME = "userName";
    public static String VERIFY_CODE = "verifyCode";
    public static String MOBILE = "mobile";

    public static SGLoginModifyPwdFragment newInstance(String userName, String mobile, String verifyCode) {
        SGLoginModifyPwdFragment fragment = new SGLoginModifyPwdFragment();
        Bundle args = new Bundle();
        args.putSerializable(USER_NAME, userName);
        args.putSerializable(MOBILE, mobile);
        args.putSerializable(VERIFY_CODE, verifyCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, all three fields stay null and are passed as null to
        // findBackPassword.
        if (getArguments() != null) {
            userName = (String) getArguments().getSerializable(USER_NAME);
            verifyCode = (String) getArguments().getSerializable(VERIFY_CODE);
            mobile = (String) getArguments().getSerializable(MOBILE);
        }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        newPwd = v.findViewById(getResources().getIdentifier("sg_new_pwd", "id", getActivity().getPackageName()));
        Button modifyLogin = v.findViewById(getResources().getIdentifier("sg_modify_login", "id", getActivity().getPackageName()));
        modifyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The busy dialog opens before the request, and both callbacks dismiss it.
                DialogFactory.showDialog(getActivity());
                findBackPassword();
            }
        });
    }


    private void findBackPassword() {
        // Only the new password is trimmed; it is sent without any length or emptiness check.
        SGSDKManager.findBackPassword(userName, newPwd.getText().toString().trim(), mobile,
                verifyCode, new SGHttpSimpleListener() {
                    @Override
                    public void onRequestSuccess(int code, String msg) {
                        DialogFactory.dismissDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        // The login screen is reached by adding a new fragment, not by popping the
                        // earlier steps.
                        addFragment(SGFastLoginFragment.newInstance());
                    }

                    @Override
                    public void onRequestFail(int code, String msg) {
                        DialogFactory.dismissDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return getResources().getIdentifier("sg_login_modify_pwd_layout", "layout", getActivity().getPackageName());
    }

}
