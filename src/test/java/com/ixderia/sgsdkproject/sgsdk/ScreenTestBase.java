package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixderia.sgsdkproject.sguser.interfaces.SGLoginCallBack;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The SDK initialised by the game's activity; screens opened from the game's calls and used by hand. */
public abstract class ScreenTestBase extends UserCentreTestBase {
    /**
     * The game's activity, which the SDK is initialised with here instead of the application.
     */
    Activity game;
    /** What the login callback heard: "ok MID" or "fail MSG". */
    final List<String> logins = new ArrayList<>();
    final SGLoginCallBack callBack = new SGLoginCallBack() {
        @Override
        public void loginSuccess(String mid) {
            // Entries are added in the order the callbacks arrive.
            logins.add("ok " + mid);
        }

        @Override
        public void loginFail(String code, String msg) {
            logins.add("fail " + msg);
        }
    };

    @Before
    public void initSdk() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SGSDKManager.init(game, "appkey-test");
        initDone();
    }

    /** The screen the last call started, created and shown. */
    <T extends Activity> T started(Class<T> type) {
        // Takes the next intent from the application's queue. Fails if it is not the expected
        // screen, or throws if nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that the screen sees its extras.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int id(String name) {
        // Returns 0 for an unknown name. find then fails on the null view.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    <V extends View> V find(View root, String name) {
        V view = root.findViewById(id(name));
        assertNotNull(name, view);
        return view;
    }

    <V extends View> V find(Activity screen, String name) {
        return find(screen.getWindow().getDecorView(), name);
    }

    /**
     * Returns false for a missing view as well as a hidden one, unlike find, which asserts.
     */
    boolean shows(Activity screen, String name) {
        View view = screen.findViewById(id(name));
        return view != null && view.isShown();
    }

    void click(Activity screen, String name) {
        find(screen, name).performClick();
        idle();
    }

    void type(Activity screen, String name, String text) {
        // Sets the text only: no idle and no key events.
        this.<TextView>find(screen, name).setText(text);
    }

    String text(Activity screen, String name) {
        return this.<TextView>find(screen, name).getText().toString();
    }
}
