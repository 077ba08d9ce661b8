package com.ixderia.sgsdkproject.sguser.bean;

/** What the user centre's init reply configures: the contact text and the forum's address. */
public class SGInitConfigurationDataBean {
    private static String helpData_contact = "";
    private static String addData_sns_url = "";

    public static String getHelpData_contact() {
        return helpData_contact;
    }

    public static void setHelpData_contact(String contact) {
        helpData_contact = contact;
    }

    public static String getAddData_sns_url() {
        return addData_sns_url;
    }

    public static void setAddData_sns_url(String snsUrl) {
        addData_sns_url = snsUrl;
    }
}
