package com.ixderia.sgsdkproject.sgsdk;

/** The engine's native callbacks for sentMessage and getAddresses. */
public class SGJniSDKManager {
    public static native void nativeSGHandler0(int requestCode, int resultCode);

    public static native void nativeSGHandlerAddresses(int requestCode, Object[] arr, int resultCode, String msg);
}
