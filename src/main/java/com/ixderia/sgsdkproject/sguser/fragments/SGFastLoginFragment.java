/*
 * Runs the account-and-password login screen. onCreate loads the last account and password from
 * shared preferences, initView fills the inputs, and the login button calls the SDK and reports
 * the outcome through the callback taken from the host activity. Each successful login appends the
 * account, and the password when remembered, to a serialized list in a private file. The
 * more-accounts control reloads that file and, on first use, builds a drop-down listing each
 * distinct account newest first; picking an entry fills both inputs. The fragment must attach to
 * SGLoginActivity, because onAttach casts to it.
 */
package com.ixderia.sgsdkproject.sguser.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;
import com.ixderia.sgsdkproject.sgsdk.SGSDKManager;
import com.ixderia.sgsdkproject.sgtool.DialogFactory;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;
import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.adapter.SGLoginInfoAdapter;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.interfaces.SGLoginCallBack;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGFastLoginFragment extends SGLoginBaseFragment implements View.OnClickListener {

    public static final String TAG = "SGFastLoginFragment";
    private EditText mInputPassword;
    private EditText mInputAccount;
    private CheckBox mRememberPassword;
    private SharedPreferences preferences;
    /**
     * Private internal-storage file holding the serialized account history; initData reads it and
     * saveData rewrites it whole.
     */
    public static final String FILE_NAME = "loginAccount.txt";
    private String accountMsg;
    private String pwdMsg;
    /**
     * True while the drop-down is visible; the popup's dismiss listener clears it, not the click
     * handler.
     */
    private boolean mShowing;
    private ImageView moreAccount;
    /**
     * Set once the popup is built so later clicks reuse it, which means the drop-down keeps the
     * list from its first opening.
     */
    private boolean mInitPopup;
    private LinearLayout linearLayout;
    private SGAccountPopupWindow mPopup;
    /**
     * Raw history in save order, duplicates included; each successful initData read replaces it.
     */
    private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

    private SGLoginCallBack loginCallBack;
    private SGLoginActivity loginActivity;
    /**
     * Reversed copy of mList without duplicate names, used by the popup and its adapter.
     */
    private List<Map<String, String>> mListAccount = new ArrayList<Map<String, String>>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException under any other activity, and onCreate needs this reference to
        // be set before it runs.
        loginActivity = (SGLoginActivity) activity;
    }

    public static SGFastLoginFragment newInstance() {
        return new SGFastLoginFragment();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        Button oneKeyRegister = rootView.findViewById(getResources().getIdentifier("sgser_one_key_register", "id", getActivity().getPackageName()));
        mInputAccount = rootView.findViewById(getResources().getIdentifier("sg_input_account", "id", getActivity().getPackageName()));
        mInputPassword = rootView.findViewById(getResources().getIdentifier("sg_input_password", "id", getActivity().getPackageName()));
        TextView forgetPassword = rootView.findViewById(getResources().getIdentifier("sg_forget_password", "id", getActivity().getPackageName()));
        Button fastLogin = rootView.findViewById(getResources().getIdentifier("sg_fast_login", "id", getActivity().getPackageName()));
        mRememberPassword = rootView.findViewById(getResources().getIdentifier("sg_remember_pass_world", "id", getActivity().getPackageName()));
        moreAccount = rootView.findViewById(getResources().getIdentifier("sg_login_more_account", "id", getActivity().getPackageName()));
        linearLayout = rootView.findViewById(getResources().getIdentifier("sg_account_ll_layout", "id", getActivity().getPackageName()));
        FrameLayout moreAccountRanger = rootView.findViewById(getResources().getIdentifier("sg_login_more_account_ranger", "id", getActivity().getPackageName()));
        oneKeyRegister.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        fastLogin.setOnClickListener(this);
        moreAccountRanger.setOnClickListener(this);
        // Remember-password starts checked every time the screen is built, whatever the last
        // choice was.
        mRememberPassword.setChecked(true);
        // accountMsg and pwdMsg must already be loaded by onCreate; a null value would just leave
        // the field empty.
        mInputAccount.setText(accountMsg);
        mInputPassword.setText(pwdMsg);
        Editable etext = mInputAccount.getText();
        int position = etext.length();
        // Puts the cursor after the prefilled account text, for example at index 5 for a
        // five-character name.
        mInputAccount.setSelection(position);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same preference file and keys that the success handler in fastLogin writes, so
        // a saved account reappears on the next launch; the empty defaults cover the first run.
        preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accountMsg = preferences.getString("account_value", "");
        pwdMsg = preferences.getString("pwd_value", "");
        loginCallBack = loginActivity.getLoginCallBack();
    }

    // 初始化数据方法
    private void initData() {
        ObjectInputStream ois = null;
        try {
            // 打开文件准备输入流
            FileInputStream fis = getActivity().openFileInput(FILE_NAME);
            // 创建对象输入流
            ois = new ObjectInputStream(fis);

            // 读取对象
            mList = (List<Map<String, String>>) ois.readObject();
        } catch (Exception e) {
            // A missing file before the first successful login, or unreadable content, is only
            // logged, and mList keeps its previous contents.
            SGLogUtils.d(TAG, "Exception     " + e.toString());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return getResources().getIdentifier("sg_fast_login_fragment_layout", "layout", getActivity().getPackageName());
    }

    @Override
    public void onClick(View v) {
        // Each id is looked up by name on every click and compared with the clicked view's id; the
        // four branches match the listeners set in initView.
        if (v.getId() == getResources().getIdentifier("sgser_one_key_register", "id", getActivity().getPackageName())) {
            addFragment(SGRegisterLoginFragment.newInstance());
        } else if (v.getId() == getResources().getIdentifier("sg_forget_password", "id", getActivity().getPackageName())) {
            // Passes the current account text so the reset screen can start from it.
            addFragment(SGForgetPwdFragment.newInstance(mInputAccount.getText().toString()));
        } else if (v.getId() == getResources().getIdentifier("sg_login_more_account_ranger", "id", getActivity().getPackageName())) {
            // Reloads the history from disk on every click, but the popup is built only on the
            // first click that finds at least one entry; with an empty history no popup exists and
            // the click does nothing.
            initData();
            if (mList != null && mList.size() > 0 && !mInitPopup) {
                SGLogUtils.d(TAG, "onClick     " + mList.size());
                mInitPopup = true;
                initPopup();
            }

            if (mPopup != null) {
                if (!mShowing) {
                    moreAccount.setImageResource(getResources().getIdentifier("sg_login_more_num_show", "drawable", getActivity().getPackageName()));
                    // Anchored under the account row, whose width initPopup copied.
                    mPopup.showAsDropDown(linearLayout);
                    mShowing = true;
                } else {
                    // Hiding goes through dismiss so the listener restores the icon and clears
                    // mShowing.
                    mPopup.dismiss();
                }
            }
        } else if (v.getId() == getResources().getIdentifier("sg_fast_login", "id", getActivity().getPackageName())) {
            // The progress dialog is dismissed in both listener callbacks inside fastLogin.
            DialogFactory.showDialog(getActivity());
            fastLogin();
        }
    }

    private void initPopup() {
        // The constructor fills mListAccount, so the size check below sees the final count.
        mPopup = new SGAccountPopupWindow(getActivity());

        mPopup.setWidth(linearLayout.getWidth());
        // Up to three accounts size the popup to its content. More accounts cap the height at
        // three input-field heights so the list scrolls; for example, five accounts with a 120px
        // field give 360px.
        if (mListAccount.size() <= 3) {
            mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mPopup.setHeight(mInputAccount.getHeight() * 3);
        }

        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touches and item picks, so the icon
                // and mShowing stay in step.
                moreAccount.setImageResource(getResources().getIdentifier("sg_login_more_num", "drawable", getActivity().getPackageName()));
                mShowing = false;
            }
        });
    }

    private void fastLogin() {
        // The account is sent as typed while the password is trimmed, and the same forms are saved
        // on success.
        SGSDKManager.fastLogin(mInputAccount.getText().toString(), mInputPassword.getText().toString().trim(), new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int status, String msg) {
                DialogFactory.dismissDialog();
                // The callback fires before the attachment check, so it runs even after the
                // fragment has gone; saving happens only while the fragment is attached.
                loginCallBack.loginSuccess(SGFastLoginBean.getMid());
                if (getActivity() == null) {
                    return;
                }
                preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("account_value", mInputAccount.getText().toString());
                // saveData appends this login to the file history; the preference edits stay
                // pending until the commit below.
                saveData();
                // finish only schedules the activity's close, so the remaining preference writes
                // and the commit still run.
                getActivity().finish();
                // An unchecked box overwrites any stored password with an empty one.
                if (mRememberPassword.isChecked()) {
                    editor.putString("pwd_value", mInputPassword.getText().toString().trim());
                } else {
                    editor.putString("pwd_value", "");
                }
                editor.commit();
            }

            @Override
            public void onRequestFail(int status, String msg) {
                DialogFactory.dismissDialog();
                // Failure passes an empty first argument and the server message, and the message
                // is also shown as a toast while still attached.
                loginCallBack.loginFail("", msg);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveData() {
        // Rereads the file first so this login is added to the stored history rather than to a
        // stale list. Every login adds an entry, and duplicates are removed only when the popup is
        // built.
        initData();
        String account = mInputAccount.getText().toString();
        String password = mRememberPassword.isChecked() ? mInputPassword.getText().toString().trim() : "";

        Map<String, String> accountEntry = new HashMap<String, String>();
        accountEntry.put("userName", account);
        accountEntry.put("userPwd", password);
        mList.add(accountEntry);
        SGLogUtils.d(TAG, "saveData     " + mList.size());
        ObjectOutputStream oos = null;
        try {

            // MODE_PRIVATE overwrites the file with the full list each time.
            FileOutputStream fous = getActivity().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fous);

            oos.writeObject(mList);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Drop-down listing the saved accounts; it reads and fills the enclosing fragment's lists, so
     * it must be created after initData has loaded mList.
     */
    private class SGAccountPopupWindow extends PopupWindow {

        private ListView mListView;

        public SGAccountPopupWindow(Context context) {

            super(context);

            View contentView = LayoutInflater.from(context).inflate(getResources().getIdentifier("sg_save_more_account_ppw_layout", "layout", getActivity().getPackageName()), null);

            // Copies the history in reverse, so the newest login comes first.
            for (int i = 0; i < mList.size(); i++) {
                mListAccount.add(mList.get(mList.size() - 1 - i));
            }
            // Removes later duplicates of each name and keeps its newest entry. For example,
            // history [a, b, c, b] reverses to [b, c, b, a] and becomes [b, c, a]. Scanning j
            // downward keeps the indexes valid after each removal.
            for (int i = 0; i < mListAccount.size(); i++) {
                for (int j = mListAccount.size() - 1; j > i; j--) {
                    if (mListAccount.get(i).get("userName").equals(mListAccount.get(j).get("userName"))) {
                        mListAccount.remove(j);
                    }
                }
            }
            SGLoginInfoAdapter adapter = new SGLoginInfoAdapter(getActivity(), mListAccount);
            mListView = contentView.findViewById(getResources().getIdentifier("sg_account_show_list", "id", getActivity().getPackageName()));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills both inputs from the chosen entry; the password is empty if it was
                    // saved without remember-password.
                    mInputAccount.setText(mListAccount.get(position).get("userName"));
                    mInputPassword.setText(mListAccount.get(position).get("userPwd"));
                    dismiss();
                }
            });
            setContentView(contentView);
            // Focusable with a transparent background, so a touch outside closes the popup and
            // triggers the dismiss listener.
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }
}
