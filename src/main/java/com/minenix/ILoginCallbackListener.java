package com.minenix;

public interface ILoginCallbackListener {
    /**
     * openIdMd5 comes on success; a failure carries only a message.
     */
    void onLoginSuccess(String openIdMd5);

    void onLoginFail(String message);
}
