package com.ixderia.sgsdkproject.sgsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.ixderia.sgsdkproject.sgapp.SGAppUtils;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGLogUtils;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.bean.SGInitAppKey;
import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;
import com.ixderia.sgsdkproject.sguser.bean.SGRetCodeBean;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGJsonRequest;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGRequestListener;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;
import com.ixderia.sgsdkproject.sguser.view.SGTreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Posts each call's parameters, the app key and their signature ("sig") as JSON to the user
 * centre. A reply {"code", "msg", "data"} with code 2000 is a success; its code is kept in
 * SGRetCodeBean. A request that gets no reply fails with code -2.
 */
class SGHttpLoginManagerImpl implements SGHttpLoginManager {
    private static final String TAG = "SGHttpLoginManager";
    static final int SUCCESS = 2000;
    private static final int NO_REPLY = -2;

    private interface Reply {
        void answer(int code, String msg, JSONObject data);
    }

    private interface OnData {
        void apply(JSONObject data);
    }

    @Override
    public void init(String appkey) {
        post("PHONE_LOGIN_URL", params(), to(log("init"), data -> {
            JSONObject helpData = data.optJSONObject("helpData");
            JSONObject addData = data.optJSONObject("addData");
            SGInitConfigurationDataBean.setHelpData_contact(helpData == null ? "" : helpData.optString("contact"));
            SGInitConfigurationDataBean.setAddData_sns_url(addData == null ? "" : addData.optString("sns_url"));
        }));
    }

    @Override
    public void registerLogin(String account, String name, String password, String email, String code, SGHttpSimpleListener listener) {
        post("USER_REGISTER_URL", params("username", account, "name", name, "password", password, "email", email, "code", code),
                to(listener, loggedIn(password)));
    }

    @Override
    public void fastLogin(String account, String password, SGHttpSimpleListener listener) {
        post("USER_LOGIN_URL", params("username", account, "password", password), to(listener, loggedIn(password)));
    }

    @Override
    public void visitorLogin(String deviceInfo, SGHttpSimpleListener listener) {
        post("VISITORS_LOGIN", params("device", deviceInfo), to(listener, loggedIn(null)));
    }

    @Override
    public void modifyPassword(String oldPsw, final String newPsw, SGHttpSimpleListener listener) {
        post("USER_MODIFY_PASSWORD_URL", params("mid", SGFastLoginBean.getMid(), "oldPassword", oldPsw, "newPassword", newPsw),
                to(listener, data -> SGFastLoginBean.setPwd(newPsw)));
    }

    @Override
    public void getPhoneCode(String mobile, SGHttpSimpleListener listener) {
        post("GET_PHONE_CODE_URL", params("mid", SGFastLoginBean.getMid(), "mobile", mobile), to(listener, null));
    }

    @Override
    public void getPhoneCodeFind(String name, String mobile, SGHttpSimpleListener listener) {
        post("GET_PHONE_CODE_URL", params("username", name, "mobile", mobile), to(listener, null));
    }

    @Override
    public void bandingPhone(final String mobile, String code, SGHttpSimpleListener listener) {
        post("USER_BANDING_PHONE_URL", params("mid", SGFastLoginBean.getMid(), "mobile", mobile, "code", code),
                to(listener, data -> SGFastLoginBean.setMobile(mobile)));
    }

    @Override
    public void unBandingPhone(String mobile, String code, SGHttpSimpleListener listener) {
        post("USER_UNBANDING_PHONE_URL", params("mid", SGFastLoginBean.getMid(), "mobile", mobile, "code", code),
                to(listener, data -> SGFastLoginBean.setMobile("")));
    }

    @Override
    public void findBackPassword(String name, String password, String mobile, String code, SGHttpSimpleListener listener) {
        post("USER_FIND_PASSWORD_URL", params("username", name, "password", password, "mobile", mobile, "code", code),
                to(listener, null));
    }

    @Override
    public void upReportData(String status, String coins, String orderId, String type) {
        post("GAME_DATA_UP", params("mid", SGFastLoginBean.getMid(), "status", status, "coins", coins, "orderId", orderId, "type", type),
                to(log("upReportData"), null));
    }

    @Override
    public void smsCodeVerify(String mobile, String type, String code, SGHttpSimpleListener listener) {
        post("SMS_VER_CODE_URL", params("mobile", mobile, "type", type, "code", code), to(listener, null));
    }

    @Override
    public void gameForum(SGHttpSimpleListener listener) {
        post("GAME_FORUM_URL", params("mid", SGFastLoginBean.getMid()), to(listener, null));
    }

    @Override
    public void adDataStatistics(String advId, String status, SGHttpSimpleListener listener) {
        post("AD_DATA_STATISTICS", params("mid", SGFastLoginBean.getMid(), "advId", advId, "status", status), to(listener, null));
    }

    @Override
    public void getPhoneRegisterSms(String mobile, SGHttpSimpleListener listener) {
        post("GET_PHONE_REQUEST_SMS_URL", params("mobile", mobile), to(listener, null));
    }

    @Override
    public void getOldToNewPhoneSms(String type, String mobile, SGHttpSimpleListener listener) {
        post("UNBANDING_OLD_PHONE_GET_SMS_URL", params("mid", SGFastLoginBean.getMid(), "type", type, "mobile", mobile),
                to(listener, null));
    }

    @Override
    public void authOldMobile(String mobile, String code, SGHttpSimpleListener listener) {
        post("AUTH_OLD_MOBILE_URL", params("mid", SGFastLoginBean.getMid(), "mobile", mobile, "code", code), to(listener, null));
    }

    @Override
    public void authNewMobile(final String mobile, String code, SGHttpSimpleListener listener) {
        post("AUTH_NEW_MOBILE_URL", params("mid", SGFastLoginBean.getMid(), "mobile", mobile, "code", code),
                to(listener, data -> SGFastLoginBean.setMobile(mobile)));
    }

    /** Sends the message by SMS to each phone; false (and a failure) without the permission. */
    @Override
    @SuppressWarnings("deprecation")
    public boolean sentMessage(Object[] phones, String message, SGHttpSimpleListener listener) {
        if (!granted(Manifest.permission.SEND_SMS)) {
            listener.onRequestFail(-1, "没有发送短信的权限");
            return false;
        }
        SmsManager smsManager = SmsManager.getDefault();
        for (Object phone : phones) {
            smsManager.sendTextMessage(String.valueOf(phone), null, message, null, null);
        }
        listener.onRequestSuccess(SUCCESS, "短信已发送");
        return true;
    }

    /**
     * Reads the mobile numbers in the contacts and asks the user centre which have accounts; the
     * listener gets those as {mobile, mid} pairs. False when nothing could be asked.
     */
    @Override
    public boolean getAddresses(final SGGetMidFromMobilesListener listener) {
        if (!granted(Manifest.permission.READ_CONTACTS)) {
            listener.onRequestFail(new Object[0], -1, "没有读取通讯录的权限");
            return false;
        }
        Set<String> mobiles = new LinkedHashSet<>();
        Cursor cursor = SGAppUtils.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = String.valueOf(cursor.getString(0)).replaceAll("[^0-9]", "");
                    if (number.length() == 13 && number.startsWith("86")) {
                        number = number.substring(2);
                    }
                    if (number.matches("1\\d{10}")) {
                        mobiles.add(number);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (mobiles.isEmpty()) {
            listener.onRequestFail(new Object[0], -1, "通讯录中没有手机号");
            return false;
        }
        post("GET_MID_FROM_MOBILES", params("mobiles", TextUtils.join(",", mobiles)), (code, msg, data) -> {
            JSONArray list = data.optJSONArray("list");
            Object[] matches = new Object[list == null ? 0 : list.length()];
            for (int i = 0; i < matches.length; i++) {
                JSONObject match = list.optJSONObject(i);
                matches[i] = new String[]{match.optString("mobile"), match.optString("mid")};
            }
            if (code == SUCCESS) {
                listener.onRequestSuccess(matches, code, msg);
            } else {
                listener.onRequestFail(matches, code, msg);
            }
        });
        return true;
    }

    private static boolean granted(String permission) {
        return SGAppUtils.getAppContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static SGTreeMap params(String... keysAndValues) {
        SGTreeMap params = new SGTreeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private static void post(String urlKey, SGTreeMap params, final Reply reply) {
        params.putString("appkey", SGInitAppKey.getAppkey());
        params.putString("sig", MD5Utils.getMD5String(params));
        Context context = SGAppUtils.getAppContext();
        SGJsonRequest.sendPostRequest(new SGRequestListener() {
            @Override
            public void onSuccessRequest(JSONObject response) {
                int code = response.optInt("code", NO_REPLY);
                SGRetCodeBean.setRetCode(String.valueOf(code));
                JSONObject data = response.optJSONObject("data");
                reply.answer(code, response.optString("msg"), data == null ? new JSONObject() : data);
            }

            @Override
            public void onErrorRequest(String msg) {
                reply.answer(NO_REPLY, msg, new JSONObject());
            }
        }, context, SGURLManager.getURL(urlKey), params);
    }

    private static Reply to(final SGHttpSimpleListener listener, final OnData onSuccess) {
        return (code, msg, data) -> {
            if (code == SUCCESS) {
                if (onSuccess != null) {
                    onSuccess.apply(data);
                }
                listener.onRequestSuccess(code, msg);
            } else {
                listener.onRequestFail(code, msg);
            }
        };
    }

    /** Fills SGFastLoginBean from a login reply; the password is the one sent, or the reply's. */
    private static OnData loggedIn(final String password) {
        return data -> {
            SGFastLoginBean.setMid(data.optString("mid"));
            SGFastLoginBean.setUsername(data.optString("username"));
            SGFastLoginBean.setMobile(data.optString("mobile"));
            SGFastLoginBean.setPwd(password != null ? password : data.optString("password"));
        };
    }

    private static SGHttpSimpleListener log(final String call) {
        return new SGHttpSimpleListener() {
            @Override
            public void onRequestSuccess(int resultCode, String msg) {
                SGLogUtils.d(TAG, call + " ok: " + msg);
            }

            @Override
            public void onRequestFail(int resultCode, String msg) {
                SGLogUtils.d(TAG, call + " failed " + resultCode + ": " + msg);
            }
        };
    }
}
