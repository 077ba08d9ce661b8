package com.ixderia.slithersg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.cytario.ADManager;
import com.minenix.ChannelSDKManager;
import com.minenix.IShowAlterDialogAndExit;
import com.minenix.IShowExitOrReloginAlterDialog;
import com.minenix.IStartSplashActivity;

/** The game's first activity; its content stands in for the engine's view. */
public class GameActivity extends Activity
        implements IShowAlterDialogAndExit, IShowExitOrReloginAlterDialog, IStartSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("game");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(20, 60, 40));
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
        // Both managers start here, after the content view is set.
        ADManager.getInstance().initInFirstActivity(this);
        ChannelSDKManager.getInstance().initInFirstActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the channel SDK after the platform's own handling.
        ChannelSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The channel SDK hears of resume and pause only after super has run.
        ChannelSDKManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelSDKManager.onPause(this);
    }

    /** OK ends the app when exit is set, else only closes the dialog. */
    @Override
    public void showAlterDialogAndExit(String title, String message, final boolean exit) {
        // Not cancelable: back and outside taps leave it up, so only OK closes it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (exit) {
                        finish();
                        // finish alone would leave the process running; exit ends it straight
                        // after.
                        System.exit(0);
                    }
                }).show();
    }

    @Override
    public void showExitOrReloginAlterDialog(String title, String message) {
        // Either button closes the dialog; back and outside taps don't, so the player must choose.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> ChannelSDKManager.getInstance().huaweiAccountAuth(this))
                .setNegativeButton("退出游戏", (dialog, which) -> {
                    finish();
                    System.exit(0);
                }).show();
    }

    @Override
    public void startSplashActivity() {
        // The splash screen this opens starts GameActivity again when it is done.
        ADManager.getInstance().showSplashAd(this, GameActivity.class);
    }
}
