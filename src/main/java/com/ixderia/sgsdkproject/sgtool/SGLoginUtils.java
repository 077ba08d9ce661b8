package com.ixderia.sgsdkproject.sgtool;

import android.text.TextUtils;

import com.ixderia.sgsdkproject.sgsdk.SGHttpSimpleListener;

import java.security.SecureRandom;

/** The input rules of the login calls; a failed check is reported to the listener with code -1. */
public class SGLoginUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean checkCompleteForAccount(String account, SGHttpSimpleListener listener) {
        if (TextUtils.isEmpty(account)) {
            listener.onRequestFail(-1, "账号不能为空");
            return false;
        }
        return true;
    }

    /** 6 to 20 characters. */
    public static boolean checkCompleteForPsw(String password, SGHttpSimpleListener listener) {
        if (TextUtils.isEmpty(password)) {
            listener.onRequestFail(-1, "密码不能为空");
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            listener.onRequestFail(-1, "请设置密码长度在6~20之间");
            return false;
        }
        return true;
    }

    /** 11 digits starting with 1. */
    public static boolean checkCompleteForPhone(String phone, SGHttpSimpleListener listener) {
        if (TextUtils.isEmpty(phone)) {
            listener.onRequestFail(-1, "手机号不能为空");
            return false;
        } else if (!phone.matches("1\\d{10}")) {
            listener.onRequestFail(-1, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** "sg" and 8 random digits. */
    public static String randomGenerateAccount() {
        return "sg" + randomDigits(8);
    }

    public static String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }
}
