package com.minenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.ixderia.slithersg.GameActivity;
import com.ixderia.slithersg.Harness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import standin.StubServer;

/**
 * Each test builds its own GameActivity, and events holds the listener's callbacks in arrival
 * order, so index 0 is the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Callbacks may come off the test thread while Harness.await polls the list, so it must be
     * safe for concurrent use.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ILoginCallbackListener listener = new ILoginCallbackListener() {
        @Override
        public void onLoginSuccess(String openIdMd5) {
            events.add("success " + openIdMd5);
        }

        @Override
        public void onLoginFail(String message) {
            events.add("fail " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void loginSignsInOnceThenReportsTheKnownPlayer() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Harness.awaitStarted(game, AccountAuthService.ACTION_SIGN_IN); // the start's own sign-in, left open
        // This login is made while the start's sign-in is still open; Harness.signIn completes it,
        // and the first event must be the success.
        ChannelSDKManager.getInstance().login(game, null, listener);
        Harness.signIn(game);
        Harness.await(() -> !events.isEmpty());
        // The listener gets the MD5 of the open id, not the open id itself.
        String expected = "success " + Harness.md5(Harness.ACCOUNT.getOpenId());
        assertEquals(expected, events.get(0));

        ChannelSDKManager.getInstance().login(game, null, listener);
        assertEquals(expected, events.get(1)); // at once, without the sign-in screen
        // The second success was already checked right after login returned; idling runs whatever
        // login posted, and even then no activity may have been started for a result.
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void failedSignInOffersExitOrSignInAgain() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        IntentForResult signIn = Harness.awaitStarted(game, AccountAuthService.ACTION_SIGN_IN);
        // A cancelled result is a sign-in the player backed out of.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录", shadowOf(dialog).getTitle());
        // The positive button signs in again; once that sign-in succeeds, the splash activity must
        // follow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.signIn(game);
        Harness.awaitStarted(game, "com.dorrizo.activitys.HuaweiSplashActivity");
    }

    @Test
    public void gameLoginBeforeInitOnlyShowsToast() throws Exception {
        // Set before the activity is built, so the start already fails with this code.
        JosAppsClient.failInitWith(7401);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ChannelSDKManager.getInstance().huaweiGameLogin(game, listener);
        ShadowLooper.idleMainLooper();
        assertEquals("sdk初始化失败，无法登陆！", ShadowToast.getTextOfLatestToast());
        // A game login after the failed init must end in the toast alone, with no listener
        // callback.
        assertTrue(events.isEmpty());
    }

    @Test
    public void exitBuoyAndUpdateDialog() throws Exception {
        // Offered before setup, so the update check made at start finds it; the dialog's message
        // must name the version.
        AppUpdateClient.offerUpdate(new ApkUpgradeInfo("5.6.0"));
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("5.6.0"));
        assertTrue(BuoyClient.isShowing());
        // The buoy is hidden while paused and shown again on resume.
        controller.pause();
        assertFalse(BuoyClient.isShowing());
        controller.resume();
        assertTrue(BuoyClient.isShowing());

        ChannelSDKManager.getInstance().exit(controller.get(), () -> events.add("exit dialog"));
        // Read without waiting: exit must have run its callback before it returned.
        assertEquals("exit dialog", events.get(0));
    }

    @Test
    public void loginVerifyIsAnsweredByTheServer() throws Exception {
        StubServer.start();
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                events.add("network " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    answers.add(new JSONObject(response.body().string()));
                } catch (Exception e) {
                    events.add("bad answer " + e);
                }
            }
        };
        // Both values carry '+', '/' and '=', and the token also carries '&'. StubServer reads
        // them from the query with URLDecoder, so an unencoded '+' would come back as a space and
        // an unencoded '&' would cut the token.
        PayNetworkHelper.getInstance().loginVerify("open+9/=", "token+9/&=", callback);
        // Waits for exactly one outcome, answer or failure, so a network error ends the wait at
        // once; the assertion's message then shows it.
        Harness.await(() -> answers.size() + events.size() == 1);
        assertEquals(events.toString(), 1, answers.size());
        assertEquals(2000, answers.get(0).getInt("ret"));
        assertEquals("open+9/=", answers.get(0).getJSONObject("msg").getString("open_id"));
    }
}
