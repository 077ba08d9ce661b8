package com.ixderia.sgsdkproject.sgsdk;

/** Result of getAddresses: the contacts' phone numbers that have accounts, each as {mobile, mid}. */
public interface SGGetMidFromMobilesListener {
    void onRequestSuccess(Object[] arr, int resultCode, String msg);

    void onRequestFail(Object[] arr, int resultCode, String msg);
}
