package com.ixderia.slithersg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.minenix.ChannelSDKManager;

import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

/** What the tests of the start, the account and the payments share. */
public final class Harness {
    /**
     * signIn answers with this account. Tests compare against its fields.
     */
    public static final AuthAccount ACCOUNT = new AuthAccount("open-1", "union-1", "Player One", "token-1");
    /**
     * The request code the game must use for sign-in. signIn asserts it.
     */
    public static final int SIGN_IN_CODE = 98789;

    /**
     * Back to a fresh app: the singletons and the stand-ins keep static state across tests (one
     * Robolectric sandbox runs all test classes).
     */
    public static void reset() throws Exception {
        // The fields are private, so they are reached by reflection. A null target sets a static
        // field.
        ChannelSDKManager manager = ChannelSDKManager.getInstance();
        set(manager, "huaweiPlayer", null);
        set(manager, "loginEventListener", null);
        set(manager, "huaweiPayHelper", null);
        set(null, "hasInit", false);
        set(null, "buoyClient", null);
        // Clears any account left signed in by an earlier test.
        AccountAuthManager.signOut();
        JosAppsClient.failInitWith(0);
        AppUpdateClient.offerUpdate(null);
        Iap.failEnvWith(0);
        // Each owned purchase is consumed, so no purchase carries over into the next test.
        for (String data : Iap.ownedPurchases()) {
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            req.setPurchaseToken(new InAppPurchaseData(data).getPurchaseToken());
            Iap.getIapClient(null).consumeOwnedPurchase(req);
        }
    }

    private static void set(Object target, String field, Object value) throws Exception {
        Field f = ChannelSDKManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper (and waits for network threads) until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds with 10 ms sleeps, about 10 s plus idle time.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until an activity is started whose action or class is name; others started meanwhile are skipped. */
    public static IntentForResult awaitStarted(Activity activity, String name) throws InterruptedException {
        IntentForResult[] found = new IntentForResult[1];
        await(() -> {
            // Drains the queue. Non-matching activities are discarded and cannot be awaited later.
            for (IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                Intent i = r.intent;
                // && binds tighter than ||, so the null check guards only the class-name
                // comparison.
                if (name.equals(i.getAction()) || i.getComponent() != null && name.equals(i.getComponent().getClassName())) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers the sign-in screen (a stand-in) as a user who signs in with ACCOUNT. */
    public static void signIn(Activity activity) throws InterruptedException {
        IntentForResult signIn = awaitStarted(activity, AccountAuthService.ACTION_SIGN_IN);
        assertEquals(SIGN_IN_CODE, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, ACCOUNT.toResult());
        // Idled so the game handles the result before this returns.
        ShadowLooper.idleMainLooper();
    }

    public static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 keeps the number positive, and %032x keeps leading zeros. For example, a digest
        // starting 0x0a gives "0a…".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
