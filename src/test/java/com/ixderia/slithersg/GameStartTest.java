package com.ixderia.slithersg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorrizo.activitys.HuaweiSplashActivity;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Before
    public void setUp() throws Exception {
        // Static state is shared across test classes in one sandbox, so it is reset first.
        Harness.reset();
    }

    @Test
    public void startSignsInThenSplashJumpsBackToGame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // These are the values the application configured when it was created.
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.appKey);
        assertEquals("huawei", UMConfigure.channel);
        assertEquals("YOUR_UMENG_MESSAGE_SECRET", UMConfigure.pushSecret);

        Harness.signIn(game);
        assertTrue(BuoyClient.isShowing());
        Intent splash = Harness.awaitStarted(game, HuaweiSplashActivity.class.getName()).intent;
        HuaweiSplashActivity splashActivity = Robolectric.buildActivity(HuaweiSplashActivity.class, splash).setup().get();
        Harness.awaitStarted(splashActivity, GameActivity.class.getName());
        // After jumping back to the game, the splash must finish itself.
        assertTrue(splashActivity.isFinishing());
    }

    @Test
    public void initErrorsShowExitOrRetryDialogs() throws Exception {
        // Each init failure code gets its own dialog, told apart here by title.
        JosAppsClient.failInitWith(7401);
        Robolectric.buildActivity(GameActivity.class).setup();
        // Idled so the failure callback gets to post its dialog.
        ShadowLooper.idleMainLooper();
        assertEquals("华为联运隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        JosAppsClient.failInitWith(907135003);
        // A second activity is used. getLatestAlertDialog now returns its dialog.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HMS Core", shadowOf(dialog).getTitle());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Retry runs the init again; now it succeeds and sign-in follows.
        JosAppsClient.failInitWith(0);
        // Init is set to succeed before Retry is clicked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Harness.awaitStarted(game, AccountAuthService.ACTION_SIGN_IN);
    }
}
