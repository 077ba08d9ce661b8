package com.minenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.ixderia.slithersg.GameActivity;
import com.ixderia.slithersg.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import standin.StubServer;

/**
 * Each test starts signed in, with StubServer running, on a fresh GameActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final IPayEventListener listener = new IPayEventListener() {
        @Override
        public void onPaySuccess(Bundle bundle) {
            events.add("success " + bundle.getString("productId"));
        }

        @Override
        public void onPayFaile(Bundle bundle) {
            events.add("fail " + bundle.getInt("errCode") + " " + bundle.getString("errDesc"));
        }

        @Override
        public void onPayCancel(Bundle bundle) {
            events.add("cancel");
        }
    };
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        StubServer.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Harness.signIn(game);
    }

    /** Pays through ChannelSDKManager as the game does, up to the checkout; returns the checkout's intent. */
    private Intent checkout(String productId) throws InterruptedException {
        ChannelSDKManager.getInstance().pay(game, "user-1", productId, listener);
        IntentForResult checkout = Harness.awaitStarted(game, Iap.ACTION_CHECKOUT);
        // 89098 is the checkout's request code; environmentErrors expects the same code for the
        // sign-in.
        assertEquals(89098, checkout.requestCode);
        return checkout.intent;
    }

    private void answer(Intent checkout, int returnCode) throws Exception {
        // returnCode is what the checkout reports. This file uses 0 for paid, 60000 for a cancel,
        // and -1 and 60003 for failures.
        shadowOf(game).receiveResult(checkout, Activity.RESULT_OK, Iap.answerCheckout(checkout, returnCode));
    }

    private String awaitEvent() throws InterruptedException {
        Harness.await(() -> !events.isEmpty());
        // Removes the event it returns, so the next call waits for a new one.
        return events.remove(0);
    }

    @Test
    public void paidCheckoutIsVerifiedDeliveredAndConsumed() throws Exception {
        Intent checkout = checkout("gold_60");
        // StubServer issues order ids as "HW" plus a number (the first is HW100001). It verifies a
        // purchase by finding its developerPayload among them, so the payload must be the issued
        // order id.
        assertTrue(checkout.getStringExtra("developerPayload").startsWith("HW"));
        // In HMS IAP, priceType 0 is a consumable and 1 a non-consumable, as for remove_ads below.
        assertEquals(0, checkout.getIntExtra("priceType", -1));
        answer(checkout, 0);
        assertEquals("success gold_60", awaitEvent());
        // Consumed after delivery, so nothing stays owned.
        Harness.await(() -> Iap.ownedPurchases().isEmpty());
    }

    @Test
    public void checkoutCancelAndFailures() throws Exception {
        Intent checkout = checkout("remove_ads");
        assertEquals(1, checkout.getIntExtra("priceType", -1));
        answer(checkout, 60000);
        assertEquals("cancel", awaitEvent());
        answer(checkout("gold_60"), -1);
        // -1 gives the plain message, and another failing code is appended to it; errCode is 0 in
        // both cases.
        assertEquals("fail 0 支付失败。", awaitEvent());
        answer(checkout("gold_60"), 60003);
        assertEquals("fail 0 支付失败，状态码：60003", awaitEvent());
        assertTrue(Iap.ownedPurchases().isEmpty());
    }

    @Test
    public void serverRefusingAPurchaseLeavesItUnconsumed() throws Exception {
        // An order id StubServer never issued makes its verify answer 4004, which the listener
        // must receive as the error code.
        ChannelSDKManager.getInstance().startHuaweiPay(game, "HW-never-issued", "user-1", "gold_60", listener);
        answer(Harness.awaitStarted(game, Iap.ACTION_CHECKOUT).intent, 0);
        assertEquals("fail 4004 支付验证失败！", awaitEvent());
        // The refused purchase must stay owned, not consumed.
        ShadowLooper.idleMainLooper();
        assertEquals(1, Iap.ownedPurchases().size());
    }

    @Test
    public void orderNumberFailures() throws Exception {
        // An empty product id makes StubServer answer ret 4000 with no order id; the pay must fail
        // before any checkout.
        ChannelSDKManager.getInstance().pay(game, "user-1", "", listener);
        assertTrue(awaitEvent().startsWith("fail 0 下单报错"));

        // Swaps the private okHttpClient of the PayNetworkHelper singleton for one whose DNS
        // always fails. The finally restores it, since later tests share the instance. Renaming
        // that field breaks this test.
        Field client = PayNetworkHelper.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        Object online = client.get(PayNetworkHelper.getInstance());
        client.set(PayNetworkHelper.getInstance(), new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        try {
            ChannelSDKManager.getInstance().pay(game, "user-1", "gold_60", listener);
            // The test expects the error text to name the pay host, taken from the
            // UnknownHostException.
            assertTrue(awaitEvent().startsWith("fail 0 下单报错：" + "backend.example"));
        } finally {
            client.set(PayNetworkHelper.getInstance(), online);
        }
    }

    @Test
    public void environmentErrors() throws Exception {
        // The environment check is made to fail; the failure message must mention "国家/地区".
        Iap.failEnvWith(60054);
        ChannelSDKManager.getInstance().pay(game, "user-1", "gold_60", listener);
        assertTrue(awaitEvent().contains("国家/地区"));

        AccountAuthManager.signOut();
        // Once signed out, pay must open the sign-in, under the checkout's request code.
        ChannelSDKManager.getInstance().pay(game, "user-1", "gold_60", listener);
        assertEquals(89098, Harness.awaitStarted(game, AccountAuthService.ACTION_SIGN_IN).requestCode);
    }

    @Test
    public void ownedProductIsDeliveredInsteadOfBoughtAgain() throws Exception {
        Iap.answerCheckout(checkout("gold_60"), 0); // paid, but the result never came back to the game
        // The first purchase is still owned. The test expects a single success, and that purchase
        // consumed in the end.
        answer(checkout("gold_60"), 0);
        assertEquals("success gold_60", awaitEvent());
        Harness.await(() -> Iap.ownedPurchases().isEmpty());
    }

    @Test
    public void missedOrderIsDeliveredThirtySecondsLater() throws Exception {
        Iap.answerCheckout(checkout("gold_300"), 0); // paid, but the result never came back to the game
        ChannelSDKManager.getInstance().queryMissOrder(game, new IQueryMissOrderListener() {
        });
        // 29 s is one short of the 30 s in the test's name, so the missed purchase must still be
        // owned; one more second makes it due and consumed.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(1, Iap.ownedPurchases().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Harness.await(() -> Iap.ownedPurchases().isEmpty());
    }
}
