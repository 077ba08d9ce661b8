package com.minenix;

import android.os.Bundle;

/**
 * Each outcome gets one Bundle; success, failure and cancel are separate calls.
 */
public interface IPayEventListener {
    void onPaySuccess(Bundle bundle);

    void onPayFaile(Bundle bundle);

    void onPayCancel(Bundle bundle);
}
