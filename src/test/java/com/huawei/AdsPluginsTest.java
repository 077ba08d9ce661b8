package com.huawei;

import static java.util.Arrays.asList;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytario.AdTestKit;
import com.huawei.activitys.InterstitialActivity;
import com.huawei.activitys.SplashActivity;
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

import sdk.ggs.proxy.SGAdsProxy;
import standin.AdInventory;
import standin.AdInventory.Ad;

/** The ad plug-ins as the ads host (sdk.ggs stand-in) drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdsPluginsTest {
    private final AdTestKit.Events events = new AdTestKit.Events();
    private Activity host;

    @Before
    public void setUp() {
        AdInventory.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SGAdsProxy.getInstance().setActivity(host);
        // Key/value pairs: each plugin looks up its key here to get its slot, e.g. banner-slot.
        SGAdsProxy.getInstance().setConfig("banners_46_AdsID", "banner-slot", "inters_46_AdsID", "inters-slot",
                "videos_46_AdsID", "videos-slot", "splash_46_AdsID", "splash-slot");
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, MILLISECONDS);
    }

    /**
     * Finds an id by name in the activity's package; 0 when there is none.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private FrameLayout showBanner(HuaweiBannersAdsPlugin plugin) {
        plugin.initPluginInActivity(events);
        ViewGroup content = host.findViewById(android.R.id.content);
        plugin.showAds();
        // After showAds the container is content's last child.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerPluginLoadsOnFirstShowThenOnlyTogglesItsContainer() {
        AdInventory.put("banner-slot", new Ad("Banner", 3, "ad"));
        HuaweiBannersAdsPlugin plugin = new HuaweiBannersAdsPlugin();
        FrameLayout container = showBanner(plugin);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        float density = host.getResources().getDisplayMetrics().density;
        // 320 x 50 dp, rounded to px: 640 x 100 at density 2.0.
        assertEquals(Math.round(320 * density), params.width);
        assertEquals(Math.round(50 * density), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(0, container.getChildCount());
        idle(0);
        assertEquals(1, container.getChildCount());
        // Hiding only makes the container INVISIBLE; showing again restores it without adding a
        // container.
        plugin.hideAds();
        assertEquals(View.INVISIBLE, container.getVisibility());
        ViewGroup content = host.findViewById(android.R.id.content);
        int children = content.getChildCount();
        plugin.showAds();
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(children, content.getChildCount());
        ((PPSBannerView) container.getChildAt(0)).closeByUser();
        // One exposure despite two shows, then onClosed on the user's close.
        assertEquals(asList("onExposure", "onClosed"), events.log);
        // Two loads in a row still leave one ad view.
        plugin.loadAds();
        plugin.loadAds();
        idle(0);
        assertEquals(1, ((ViewGroup) content.getChildAt(children - 1)).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerPluginSitsTopInLandscapeReportsFailuresAndFallsBackToSlotZero() {
        AdInventory.fail("banner-slot", 3);
        FrameLayout container = showBanner(new HuaweiBannersAdsPlugin());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        idle(0);
        assertEquals(0, container.getChildCount());
        // With no config the plugin falls back to slot "0".
        SGAdsProxy.getInstance().setConfig();
        AdInventory.put("0", new Ad("Banner", 3, "ad"));
        showBanner(new HuaweiBannersAdsPlugin());
        idle(0);
        // The failure's code 3 passes through as onPreparedFailed.
        assertEquals(asList("onPreparedFailed 3", "onExposure"), events.log);
    }

    private ActivityController<InterstitialActivity> interstitial() {
        HuaweiInterstitialAdsPlugin plugin = new HuaweiInterstitialAdsPlugin();
        plugin.initPluginInActivity(events);
        plugin.showAds();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
    }

    @Test
    public void interstitialPluginShowsTheAdAndClosesOnItsCloseButton() throws Exception {
        String url = AdTestKit.imageUrl();
        AdInventory.put("inters-slot", new Ad("Inter", 103, "ad", url));
        InterstitialActivity screen = interstitial().get();
        // onIncentived and onExposure both arrive while the screen is set up.
        assertEquals(asList("onIncentived", "onExposure"), events.log);
        ViewGroup ad = (ViewGroup) ((ViewGroup) screen.findViewById(id(screen, "nativeADContainer"))).getChildAt(0);
        assertTrue(AdTestKit.imageShows(images(ad).get(0)));
        View close = screen.findViewById(id(screen, "closeAd"));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("onClosed", events.log.get(2));
        assertTrue(screen.isFinishing());

        // Unlike ADManager's interstitial, back closes this screen.
        screen = interstitial().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // This plugin never gets initPluginInActivity, yet events receives its onPreparedFailed 0,
        // so the listener set earlier carries over.
        new HuaweiInterstitialAdsPlugin().showAds();
        Robolectric.buildActivity(InterstitialActivity.class, shadowOf(host).getNextStartedActivity()).create().get()
                .onBackPressed();
        idle(0);
        assertEquals(asList("onIncentived", "onExposure", "onClosed", "onPreparedFailed 0"), events.log.subList(3, 7));
    }

    @Test
    public void interstitialAdViewFollowsItsCreativeTypeAndCloses() {
        // Pairs of creative type and expected image count; 0 means no ad view is added.
        int[][] typesAndImages = {{106, 1}, {3, 1}, {107, 1}, {8, 3}, {110, 1}, {2, 0}};
        for (int[] t : typesAndImages) {
            AdInventory.put("inters-slot", new Ad("Ad " + t[0], t[0], "ad", "http://127.0.0.1:9/a.png",
                    "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"));
            InterstitialActivity screen = interstitial().get();
            ViewGroup container = screen.findViewById(id(screen, "nativeADContainer"));
            assertEquals(t[1] > 0 ? 1 : 0, container.getChildCount());
            if (t[1] > 0) {
                assertEquals(t[1], images((ViewGroup) container.getChildAt(0)).size());
                // The first text view found closes the screen.
                texts((ViewGroup) container.getChildAt(0)).get(0).performClick();
                assertTrue(screen.isFinishing());
            }
        }
        // Five ads shown log onIncentived and onExposure (10) plus onClosed (5); the empty one
        // logs one failure: 16.
        assertEquals(5 * 2 + 5 + 1, events.log.size());
        assertEquals("onClosed", events.log.get(2));
    }

    @Test
    public void interstitialClosesWhenTheUserReturnsFromTheClickedAd() {
        AdInventory.put("inters-slot", new Ad("Inter", 3, "ad", "http://127.0.0.1:9/a.png"));
        ActivityController<InterstitialActivity> controller = interstitial();
        InterstitialActivity screen = controller.get();
        ViewGroup ad = (ViewGroup) ((ViewGroup) screen.findViewById(id(screen, "nativeADContainer"))).getChildAt(0);
        // Returning before any click leaves the screen open; returning after a click on the image
        // closes it.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        images(ad).get(0).performClick();
        controller.pause().resume();
        assertEquals(asList("onIncentived", "onExposure", "onClosed"), events.log);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interstitialFailsWithoutAdWithoutImagesAndOnLoadError() {
        // No ad, then an ad without images: both end the screen at once with onPreparedFailed 0.
        assertTrue(interstitial().get().isFinishing());
        AdInventory.put("inters-slot", new Ad("No image", 3, "ad"));
        assertTrue(interstitial().get().isFinishing());
        assertEquals(asList("onPreparedFailed 0", "onPreparedFailed 0"), events.log);
    }

    @Test
    public void mediaPluginPlaysOneRewardAdAtATime() {
        // clickedByUser adds onClicked between exposure and reward.
        AdInventory.put("videos-slot", new Ad("Reward", 6, "ad").clickedByUser());
        HuaweiMediaAdsPlugin plugin = new HuaweiMediaAdsPlugin();
        plugin.initPluginInActivity(events);
        plugin.showAds();
        // showAds and loadAds before any idle still play one ad (4 events); a later load plays a
        // second (8).
        plugin.loadAds();
        idle(0);
        assertEquals(asList("onExposure", "onClicked", "onIncentived", "onClosed"), events.log);
        plugin.loadAds();
        idle(0);
        assertEquals(8, events.log.size());
    }

    @Test
    public void mediaPluginReportsLoadFailureAndPlayError() {
        HuaweiMediaAdsPlugin plugin = new HuaweiMediaAdsPlugin();
        plugin.initPluginInActivity(events);
        plugin.loadAds();
        idle(0);
        AdInventory.put("videos-slot", new Ad("Broken", 6, "ad").playError(5, 7));
        plugin.loadAds();
        idle(0);
        // Loads with nothing put, twice with the play error, and with a finished host each log
        // onPreparedFailed 0; a fresh activity lets the last one play.
        plugin.loadAds();
        idle(0);
        host.finish();
        AdInventory.put("videos-slot", new Ad("Reward", 6, "ad"));
        plugin.loadAds();
        idle(0);
        SGAdsProxy.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        plugin.loadAds();
        idle(0);
        assertEquals(asList("onPreparedFailed 0", "onPreparedFailed 0", "onPreparedFailed 0", "onPreparedFailed 0",
                "onExposure", "onIncentived", "onClosed"), events.log);
    }

    @Test
    public void splashPluginShowsTheAppAndTheAdThenJumpsToTheGameOnce() throws Exception {
        AdInventory.put("splash-slot", new Ad("Splash", 3, "ad").lasting(3000));
        HuaweiSplashAdsPlugin plugin = new HuaweiSplashAdsPlugin();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(plugin.getSplashClass());
        Activity splash = Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
        TextView name = splash.findViewById(id(splash, "appName"));
        assertEquals(splash.getString(splash.getApplicationInfo().labelRes), name.getText().toString());
        assertTrue(((ImageView) splash.findViewById(id(splash, "appIcon"))).getDrawable() != null);
        ViewGroup ad = splash.findViewById(id(splash, "pps_splash_view"));
        assertEquals("Splash", texts(ad).get(0).getText().toString());
        // Ad lasts 3000 ms: no jump at 2000, jump at 3000, none after.
        idle(2000);
        assertNull(started(splash));
        idle(1000);
        assertEquals(GameActivity.class.getName(), started(splash));
        idle(10000);
        assertNull(started(splash));
    }

    @Test
    public void splashWithoutAdJumpsAtOnceAndWithoutJumpGameOnlyFinishes() {
        new HuaweiSplashAdsPlugin();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), started(splash));
        // With jumpGame false the screen finishes without starting anything.
        Intent intent = new Intent(host, SplashActivity.class).putExtra("jumpGame", false);
        Activity stay = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertNull(started(stay));
        assertTrue(stay.isFinishing());
    }

    @Test
    public void pluginsAnswerIsSupportMethodFromTheirLists() {
        // Each plugin answers from its own list: the banner lists hideBanner but not showAds.
        assertTrue(new HuaweiBannersAdsPlugin().isSupportMethod("hideBanner"));
        assertFalse(new HuaweiBannersAdsPlugin().isSupportMethod("showAds"));
        assertTrue(new HuaweiInterstitialAdsPlugin().isSupportMethod("onBackPressed"));
        assertTrue(new HuaweiMediaAdsPlugin().isSupportMethod("isAdsPrepared"));
        assertFalse(new HuaweiSplashAdsPlugin().isSupportMethod("isAdsPrepared"));
    }

    private static java.util.List<ImageView> images(ViewGroup group) {
        return views(group, ImageView.class, new java.util.ArrayList<ImageView>());
    }

    private static java.util.List<TextView> texts(ViewGroup group) {
        return views(group, TextView.class, new java.util.ArrayList<TextView>());
    }

    /**
     * A match is added without searching inside it; other groups are searched depth-first, in
     * child order.
     */
    private static <T extends View> java.util.List<T> views(ViewGroup group, Class<T> type, java.util.List<T> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof ViewGroup) {
                views((ViewGroup) child, type, found);
            }
        }
        return found;
    }
}
