package com.minenix;

/**
 * GameActivity offers relogin or exit, with no way out of the dialog otherwise.
 */
public interface IShowExitOrReloginAlterDialog {
    void showExitOrReloginAlterDialog(String title, String message);
}
