package com.ixderia.slithersg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrizo.activitys.HuaweiSplashActivity;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.minenix.ChannelSDKManager;
import com.minenix.ILoginCallbackListener;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its manifest under Robolectric, prints each step
 * and writes a screenshot of the game window to target/start.png. Not a test (surefire's name
 * patterns skip it); run it alone with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Read after the application is created, so this shows what its onCreate configured.
        step("application created: " + app.getClass().getName() + "; UMeng channel " + UMConfigure.channel + ", app key " + UMConfigure.appKey);
        // The launcher activity is taken from the manifest, not named here, so this follows the
        // manifest.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity game = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        step("LAUNCHER activity started: " + game.getClass().getName());
        // The sign-in request arrives only after HMS init has succeeded.
        IntentForResult signIn = Harness.awaitStarted(game, AccountAuthService.ACTION_SIGN_IN);
        step("HMS init succeeded; buoy showing: " + BuoyClient.isShowing());
        step("sign-in screen requested: " + signIn.intent.getAction() + " (request code " + signIn.requestCode + ")");
        step("user signs in as " + Harness.ACCOUNT.getDisplayName() + " (open id " + Harness.ACCOUNT.getOpenId() + ")");
        // Answers the sign-in screen as the user would, with ACCOUNT's result.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, Harness.ACCOUNT.toResult());
        IntentForResult splash = Harness.awaitStarted(game, HuaweiSplashActivity.class.getName());
        // Called after sign-in. The listener only prints whichever outcome arrives.
        ChannelSDKManager.getInstance().login(game, null, new ILoginCallbackListener() {
            @Override
            public void onLoginSuccess(String openIdMd5) {
                step("player logged in: MD5 of open id " + openIdMd5);
            }

            @Override
            public void onLoginFail(String message) {
                step("player login failed: " + message);
            }
        });
        step("splash screen started: " + splash.intent.getComponent().getClassName());
        // Built from the splash intent. Its jump back to GameActivity is awaited.
        HuaweiSplashActivity splashActivity = Robolectric.buildActivity(HuaweiSplashActivity.class, splash.intent).setup().get();
        IntentForResult jump = Harness.awaitStarted(splashActivity, GameActivity.class.getName());
        step("splash jumped to: " + jump.intent.getComponent().getClassName());

        // The screenshot is of the game's window, not the splash screen's.
        View window = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Unlike ScreenshotTest, nothing creates the directory here. FileOutputStream throws if
        // target does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        step("screenshot of the game window: " + png.getAbsolutePath());
    }

    private static void step(String text) {
        System.out.println("[start] " + text);
    }
}
