/*
 * Holds the current login's member id, account, mobile and password, plus guest credentials, as
 * static fields shared across the whole process. Every value starts as an empty string and changes
 * only through its setter. The fast-login fragment reads the member id to report a successful
 * login.
 */
package com.ixderia.sgsdkproject.sguser.bean;

public class SGFastLoginBean {

    /**
     * Static, so the last setter call wins for every reader, and nothing here resets the values
     * between logins.
     */
    private static String mid = "";
    private static String username = "";
    private static String mobile = "";
    private static String pwd = "";
    private static String guestUsername = "";
    private static String guestPwd = "";


    public static String getMid() {
        return mid;
    }

    public static void setMid(String mid) {
        SGFastLoginBean.mid = mid;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        SGFastLoginBean.username = username;
    }

    public static String getMobile() {
        return mobile;
    }

    public static void setMobile(String mobile) {
        SGFastLoginBean.mobile = mobile;
    }

    public static String getPwd() {
        return pwd;
    }

    public static void setPwd(String pwd) {
        SGFastLoginBean.pwd = pwd;
    }

    public static String getGuestUsername() {
        return guestUsername;
    }

    public static void setGuestUsername(String guestUsername) {
        SGFastLoginBean.guestUsername = guestUsername;
    }

    public static String getGuestPwd() {
        return guestPwd;
    }

    public static void setGuestPwd(String guestPwd) {
        SGFastLoginBean.guestPwd = guestPwd;
    }
}
