package com.ixderia.sgsdkproject.sgsdk;

/** Result of one user-centre call: the reply's code and message. */
public interface SGHttpSimpleListener {
    void onRequestSuccess(int resultCode, String msg);

    void onRequestFail(int resultCode, String msg);
}
