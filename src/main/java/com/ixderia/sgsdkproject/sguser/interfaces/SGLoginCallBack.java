package com.ixderia.sgsdkproject.sguser.interfaces;

/** The game's answer from the login screen. */
public interface SGLoginCallBack {
    void loginSuccess(String mid);

    /**
     * A failure gives a code and a message, both as strings.
     */
    void loginFail(String code, String msg);
}
