package com.cytario;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.R;
import com.dorrizo.activitys.HuaweiNative2InterActivity;
import com.dorrizo.activitys.HuaweiNative2SplashActivity;
import com.dorrizo.activitys.HuaweiSplashActivity;
import com.dorrizo.adEventsListeners.MyInterstitialAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.ixderia.slithersg.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.AdInventory;
import standin.AdInventory.Ad;

/** ADManager and the com.dorrizo ad screens, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * Slot ids ADManager requests; an ad put under one in AdInventory is what that request gets.
     */
    private static final String SPLASH = "testq6zq98hecj";
    private static final String BANNER = "YOUR_BANNER_AD_ID";
    private static final String NATIVE = "YOUR_NATIVE_AD_ID";
    private static final String REWARD = "YOUR_REWARD_AD_ID";
    /**
     * What every ad screen must start when it jumps to the game.
     */
    private static final String GAME = GameActivity.class.getName();

    private final AdTestKit.Events events = new AdTestKit.Events();
    private final ADManager ads = ADManager.getInstance();
    private Activity game;

    @Before
    public void setUp() {
        // Each test starts with nothing in AdInventory, so an unset slot fails to load, with 204
        // in the banner, interstitial and reward tests.
        AdInventory.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within millis and moves the clock on; every timing below
        // rests on this.
        ShadowLooper.idleMainLooper(millis, MILLISECONDS);
    }

    /**
     * Pops the next start, so a second call gives null unless another start happened.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Checks the game's next start is screen, then builds it from that intent; focus sets its
     * window focus.
     */
    private <T extends Activity> T open(Class<T> screen, boolean focus) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(focus).get();
    }

    private HuaweiSplashActivity splash(boolean focus) {
        ads.showSplashAd(game, GameActivity.class);
        return open(HuaweiSplashActivity.class, focus);
    }

    @Test
    public void splashAdShowsUntilDismissedThenJumpsToTheGameOnce() {
        // Ad lasts 3000 ms: shown at 1000, jump at 3000, none again after.
        AdInventory.put(SPLASH, new Ad("Splash", 3, "ad").lasting(3000));
        HuaweiSplashActivity splash = splash(true);
        idle(1000);
        ViewGroup view = splash.findViewById(R.id.splash_ad_view);
        assertEquals("Splash", ((TextView) view.getChildAt(0)).getText().toString());
        assertNull(started(splash));
        // 1000 + 2000 = 3000 ms, when the ad ends.
        idle(2000);
        assertEquals(GAME, started(splash));
        assertTrue(splash.isFinishing());
        // Later timeouts must not start the game a second time.
        idle(10000);
        assertNull(started(splash));
    }

    @Test
    public void splashJumpsWithoutAdOnFailureOnTimeoutWithFocusAndOnReturn() {
        // Nothing put: the load fails and the screen jumps at once.
        assertEquals(GAME, started(splash(true)));

        // Load fails with code 3; the screen still jumps at once.
        AdInventory.fail(SPLASH, 3);
        assertEquals(GAME, started(splash(true)));

        AdInventory.put(SPLASH, new Ad("Long", 3, "ad").lasting(60000));
        ads.showSplashAd(game, GameActivity.class);
        ActivityController<HuaweiSplashActivity> back =
                Robolectric.buildActivity(HuaweiSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // A stopped screen holds the jump past the whole 60000-ms ad; restart sends it at once.
        back.pause().stop();
        idle(60000);
        assertNull(started(back.get()));
        back.restart();
        assertEquals(GAME, started(back.get()));

        // The 60000-ms ad outlasts the 10000-ms cap: the focused screen jumps at 10000, the
        // unfocused one not at all.
        HuaweiSplashActivity unfocused = splash(false);
        HuaweiSplashActivity slow = splash(true);
        idle(9000);
        assertNull(started(slow));
        idle(1000);
        assertEquals(GAME, started(slow));
        assertNull(started(unfocused));
    }

    @Test
    public void bannerJoinsItsContainerAfterLoadAndReportsShowAndClose() {
        AdInventory.put(BANNER, new Ad("Banner", 3, "ad"));
        ViewGroup content = game.findViewById(android.R.id.content);
        // Content's own children come first; the banner container is added after them.
        int before = content.getChildCount();
        ads.showBannerAd(game, "lobby", events);
        FrameLayout container = (FrameLayout) content.getChildAt(before);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // The ad view joins the container only once the load task runs.
        assertEquals(0, container.getChildCount());
        idle(0);
        assertEquals(1, container.getChildCount());
        ((PPSBannerView) container.getChildAt(0)).closeByUser();
        assertEquals(asList("onShow banners lobby", "onClose banners lobby"), events.log);

        // A second show reuses the slot at index before, never adding another container.
        ads.showBannerAd(game, "shop", events);
        idle(0);
        assertEquals(before + 1, content.getChildCount());
        FrameLayout second = (FrameLayout) content.getChildAt(before);
        assertEquals(1, second.getChildCount());
        // A second close changes nothing more: the container has left content and lost its ad
        // view.
        ads.closeBannerAd();
        ads.closeBannerAd();
        assertEquals(before, content.getChildCount());
        assertEquals(0, second.getChildCount());

        // Two shows before any load finishes still end with one ad view.
        ads.showBannerAd(game, "a", events);
        ads.showBannerAd(game, "b", events);
        idle(0);
        assertEquals(1, ((ViewGroup) content.getChildAt(before)).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerSitsTopCentreAndReportsNoFillAndLoadErrors() {
        ViewGroup content = game.findViewById(android.R.id.content);
        ads.showBannerAd(game, "lobby", events);
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        // Landscape moves the container to the top; with nothing put, the load fails with 204.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        idle(0);
        assertEquals(0, container.getChildCount());
        assertEquals(asList("onFaild banners lobby 204"), events.log);
    }

    @Test
    public void interstitialShowsLoadedAdsAndClosesOnlyOnTheCloseText() throws Exception {
        // Both ads load (two onReady), the imageless one is passed over, and the screen shows
        // Inter.
        AdInventory.put(NATIVE, new Ad("No image", 3, "ad"), new Ad("Inter", 3, "ad", AdTestKit.imageUrl()));
        ads.showInterAd(game, "level", events);
        Intent intent = shadowOf(game).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HuaweiNative2InterActivity inter = open(HuaweiNative2InterActivity.class, true);
        // The screen takes its listener out of this static table on create, leaving it empty.
        assertTrue(HuaweiNative2InterActivity.adEventListenerTable.isEmpty());
        idle(0);
        assertEquals(asList("onReady inters level", "onReady inters level", "onShow inters level"), events.log);
        assertEquals("Inter", ((TextView) inter.findViewById(R.id.adTitle)).getText().toString());
        assertTrue(AdTestKit.imageShows((ImageView) inter.findViewById(R.id.adImage)));
        // Back is ignored here; only tvClose ends the screen.
        inter.onBackPressed();
        assertFalse(inter.isFinishing());
        inter.findViewById(R.id.tvClose).performClick();
        assertEquals("onClose inters level", events.log.get(3));
        assertTrue(inter.isFinishing());
    }

    @Test
    public void interstitialFailsWithErrorCodeAndRunsWithoutListener() {
        ads.showInterAd(game, "level", events);
        HuaweiNative2InterActivity failed = open(HuaweiNative2InterActivity.class, true);
        idle(0);
        assertEquals(asList("onFaild inters level 204"), events.log);
        assertTrue(failed.isFinishing());

        AdInventory.put(NATIVE, new Ad("Inter", 3, "ad", "http://127.0.0.1:9/none.png"));
        // A null listener means no listener id goes in the intent.
        ads.showInterAd(game, "level", null);
        assertFalse(shadowOf(game).peekNextStartedActivity().hasExtra(HuaweiNative2InterActivity.AD_EVENTLISTENER_ID));
        HuaweiNative2InterActivity quiet = open(HuaweiNative2InterActivity.class, true);
        idle(0);
        assertEquals("Inter", ((TextView) quiet.findViewById(R.id.adTitle)).getText().toString());
        quiet.findViewById(R.id.tvClose).performClick();
        assertTrue(quiet.isFinishing());
        // Only the first failure was logged; the run without a listener adds nothing.
        assertEquals(1, events.log.size());
    }

    @Test
    public void rewardVideoReportsReadyShowRewardAndClose() {
        AdInventory.put(REWARD, new Ad("Reward", 6, "ad"));
        ads.showRewareVideAd(game, "shop", events);
        // Nothing is reported until the load task runs.
        assertTrue(events.log.isEmpty());
        idle(0);
        assertEquals(asList("onReady reward shop", "onShow reward shop", "onReward reward shop",
                "onClose reward shop"), events.log);
    }

    @Test
    public void rewardVideoReportsLoadFailureAndPlayError() {
        ads.showRewareVideAd(game, "shop", events);
        idle(0);
        // playError(5, 7) comes back as errCode 5 and extra 7.
        AdInventory.put(REWARD, new Ad("Broken", 6, "ad").playError(5, 7));
        ads.showRewareVideAd(game, "shop", events);
        idle(0);
        assertEquals(asList("onFaild reward shop 204", "onReady reward shop", "onFaild reward shop 5 7"), events.log);
    }

    @Test
    public void nativeSplashShowsAppAndAdThenJumpsOnTimeout() throws Exception {
        // The native splash reads its jump target from this static field, so it is set before the
        // build.
        ADManager.GameLaunchActivityClass = GameActivity.class;
        AdInventory.put(NATIVE, new Ad("Native", 3, "ad", AdTestKit.imageUrl()));
        HuaweiNative2SplashActivity splash =
                Robolectric.buildActivity(HuaweiNative2SplashActivity.class).setup().windowFocusChanged(true).get();
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.tvAppName)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.ivAppIcon)).getDrawable());
        idle(0);
        assertEquals("Native", ((TextView) splash.findViewById(R.id.pps_title_tv)).getText().toString());
        assertTrue(AdTestKit.imageShows((ImageView) splash.findViewById(R.id.pps_image_iv)));
        assertNull(started(splash));
        // With the ad shown, the jump comes at the 10000-ms cap.
        idle(10000);
        assertEquals(GAME, started(splash));
    }

    @Test
    public void nativeSplashJumpsOnFailureOnReturnOnRefocusAndInMultiWindow() {
        ADManager.GameLaunchActivityClass = GameActivity.class;
        // Nothing put: the load fails and the jump comes on the first idle.
        HuaweiNative2SplashActivity failed = Robolectric.buildActivity(HuaweiNative2SplashActivity.class).setup().get();
        idle(0);
        assertEquals(GAME, started(failed));

        AdInventory.put(NATIVE, new Ad("Native", 3, "ad"));
        ActivityController<HuaweiNative2SplashActivity> back =
                Robolectric.buildActivity(HuaweiNative2SplashActivity.class).setup().windowFocusChanged(true);
        // Stopped, it holds the jump past the cap; restart sends it at once.
        back.pause().stop();
        idle(10000);
        assertNull(started(back.get()));
        back.restart();
        assertEquals(GAME, started(back.get()));

        ActivityController<HuaweiNative2SplashActivity> shade =
                Robolectric.buildActivity(HuaweiNative2SplashActivity.class).setup().windowFocusChanged(false);
        idle(10000);
        assertNull(started(shade.get()));
        shade.windowFocusChanged(true);
        idle(1000);
        assertEquals(GAME, started(shade.get()));

        ActivityController<HuaweiNative2SplashActivity> multi = Robolectric.buildActivity(HuaweiNative2SplashActivity.class);
        // In multi-window mode the screen jumps during setup, before any load.
        shadowOf(multi.get()).setInMultiWindowMode(true);
        multi.setup();
        assertEquals(GAME, started(multi.get()));
    }

    @Test
    public void interstitialListenerMapsOpenedClickedFailedAndClosed() {
        MyInterstitialAdListener listener = new MyInterstitialAdListener("level", events);
        // Loaded, impression and leave log nothing; opened, clicked, failed (with its code) and
        // closed map to onShow, onClick, onFaild and onClose.
        listener.onAdLoaded();
        listener.onAdImpression();
        listener.onAdOpened();
        listener.onAdClicked();
        listener.onAdLeave();
        listener.onAdFailed(3);
        listener.onAdClosed();
        assertEquals(asList("onShow inters level", "onClick inters level", "onFaild inters level 3",
                "onClose inters level"), events.log);
    }
}
