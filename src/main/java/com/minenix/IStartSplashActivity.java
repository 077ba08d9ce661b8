package com.minenix;

/**
 * GameActivity answers by opening the splash ad, which returns to the game.
 */
public interface IStartSplashActivity {
    void startSplashActivity();
}
