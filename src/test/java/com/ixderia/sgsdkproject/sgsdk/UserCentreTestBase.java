package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixderia.sgsdkproject.sguser.bean.SGInitConfigurationDataBean;
import com.ixderia.sgsdkproject.sguser.httpmanager.SGURLManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StubServer;

/** The user centre stand-in running, the SDK's calls answered on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class UserCentreTestBase {
    /**
     * Seven characters, within the 6 to 20 length the SDK checks.
     */
    static final String PASSWORD = "secret1";
    private static final Random RANDOM = new Random();
    StubServer server;
    Application app;

    @Before
    public void startUserCentre() throws Exception {
        // A server is started before every test.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The production URLs, which match setDebug(false).
        SGURLManager.initURLMgr("prd");
        // The bean is static. Clearing it makes initDone wait for this test's init, not a value
        // left by an earlier test.
        SGInitConfigurationDataBean.setAddData_sns_url("");
    }

    /** A listener that keeps the one answer it gets. */
    static final class Answer implements SGHttpSimpleListener {
        /**
         * null means no answer yet. call waits until it is set.
         */
        Boolean ok;
        int code;
        String msg;

        @Override
        public void onRequestSuccess(int resultCode, String msg) {
            set(true, resultCode, msg);
        }

        @Override
        public void onRequestFail(int resultCode, String msg) {
            set(false, resultCode, msg);
        }

        private void set(boolean ok, int code, String msg) {
            // A second answer fails the test, so a listener called twice is caught.
            assertTrue("answered twice", this.ok == null);
            this.ok = ok;
            this.code = code;
            this.msg = msg;
        }
    }

    interface Call {
        void run(SGHttpSimpleListener listener);
    }

    static Answer call(Call call) {
        Answer answer = new Answer();
        call.run(answer);
        waitFor(() -> answer.ok != null);
        return answer;
    }

    static Answer ok(Call call) {
        Answer answer = call(call);
        assertTrue(answer.msg, answer.ok);
        // Every success must carry code 2000.
        assertEquals(2000, answer.code);
        return answer;
    }

    static void fails(int code, String msg, Call call) {
        Answer answer = call(call);
        assertEquals(false, answer.ok);
        assertEquals(code, answer.code);
        assertEquals(msg, answer.msg);
    }

    /** Runs the main looper until done, for at most 10 s. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time. If done holds at once, the looper is never idled.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Network answers are posted to the main looper, and idling delivers them. The sleep
            // gives network threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void initDone() {
        // Depends on the URL having been cleared before init.
        waitFor(() -> !SGInitConfigurationDataBean.getAddData_sns_url().isEmpty());
    }

    static String newMobile() {
        // "13" plus nine zero-padded digits makes 11 digits. For example, nextInt 42 gives
        // 13000000042. Two tests can draw the same number by chance.
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    static String newAccount() {
        // nanoTime in base 36, so names differ between calls as the clock advances.
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    /** A new account, logged in, with PASSWORD. */
    static String registered() {
        String name = newAccount();
        ok(l -> SGSDKManager.registerLogin(name, name, PASSWORD, "", "", l));
        return name;
    }

    /** A new mobile bound to the logged-in account. */
    String bound() {
        String mobile = newMobile();
        ok(l -> SGSDKManager.getPhoneCode(mobile, l));
        ok(l -> SGSDKManager.bandingPhone(mobile, server.userCentreSms(mobile), l));
        return mobile;
    }

    /** The device's contacts hold these phone numbers. */
    static void contacts(String... numbers) {
        // Static, because Robolectric creates the provider instance. Each call replaces the
        // previous numbers.
        Contacts.numbers = numbers;
        // Registered under the contacts authority, so the SDK's contact query reaches this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    public static class Contacts extends ContentProvider {
        static String[] numbers = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always returns just the NUMBER column, whatever the uri, projection or selection
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String number : numbers) {
                cursor.addRow(new Object[]{number});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
