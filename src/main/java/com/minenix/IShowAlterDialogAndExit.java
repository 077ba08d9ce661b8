package com.minenix;

/**
 * exit decides whether OK also ends the app, as GameActivity implements it.
 */
public interface IShowAlterDialogAndExit {
    void showAlterDialogAndExit(String title, String message, boolean exit);
}
