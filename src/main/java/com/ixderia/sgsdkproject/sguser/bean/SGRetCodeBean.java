package com.ixderia.sgsdkproject.sguser.bean;

/** The code of the user centre's last reply, as text. */
public class SGRetCodeBean {
    private static String retCode = "";

    public static String getRetCode() {
        return retCode;
    }

    public static void setRetCode(String retCode) {
        SGRetCodeBean.retCode = retCode;
    }
}
