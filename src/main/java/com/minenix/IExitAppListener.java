package com.minenix;

/**
 * The game's hook for showing its own exit dialog.
 */
public interface IExitAppListener {
    void showGameExitDialog();
}
