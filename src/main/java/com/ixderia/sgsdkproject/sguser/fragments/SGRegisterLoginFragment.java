package com.ixderia.sgsdkproject.sguser.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.DialogFactory;
import com.ixderia.sgsdkproject.sgtool.SGLoginUtils;
import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;

/**
 * One-key register: offers a generated account and password (both editable), registers them and
 * so logs in; the game hears it through the login callback, and the account is kept for the next
 * fast login. Layout sg_register_fragment_layout: sg_register_account, sg_register_password,
 * sg_register, sg_register_protocol, sg_back.
 */
public class SGRegisterLoginFragment extends SGLoginBaseFragment implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;

    public static SGRegisterLoginFragment newInstance() {
        return new SGRegisterLoginFragment();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        accountEdit = v.findViewById(id("sg_register_account"));
        passwordEdit = v.findViewById(id("sg_register_password"));
        accountEdit.setText(SGLoginUtils.randomGenerateAccount());
        passwordEdit.setText(SGLoginUtils.randomDigits(8));
        v.findViewById(id("sg_register")).setOnClickListener(this);
        v.findViewById(id("sg_register_protocol")).setOnClickListener(this);
        v.findViewById(id("sg_back")).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return getResources().getIdentifier("sg_register_fragment_layout", "layout", getActivity().getPackageName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("sg_register")) {
            register();
        } else if (v.getId() == id("sg_register_protocol")) {
            addFragment(SGProtocolFragment.newInstance());
        } else if (v.getId() == id("sg_back")) {
            removeFragment();
        }
    }

    private void register() {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        DialogFactory.showDialog(getActivity());
        SGSDKManager.registerLogin(account, account, password, "", "", new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                DialogFactory.dismissDialog();
                if (getActivity() == null) {
                    return;
                }
                getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                        .putString("account_value", account).putString("pwd_value", password).apply();
                ((SGLoginActivity) getActivity()).getLoginCallBack().loginSuccess(SGFastLoginBean.getMid());
                getActivity().finish();
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                DialogFactory.dismissDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getActivity().getPackageName());
    }
}
