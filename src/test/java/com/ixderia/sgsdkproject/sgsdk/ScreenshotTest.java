package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.bean.SGFastLoginBean;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures of the login screen and the help centre, drawn as the device would, in target/screenshots.
 * Its own sandbox (native graphics), so it starts no stand-in server: that would take the ports from
 * the server the other tests' sandbox holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest {

    static void shoot(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // The decor must be laid out by setup(). createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on the first run. An existing picture is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checks only that a non-empty file was written, not what it shows.
        assertTrue(file.length() > 0);
    }

    static void type(Activity screen, String id, String text) {
        int resId = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
        ((TextView) screen.findViewById(resId)).setText(text);
    }

    @Test
    public void loginScreenAndHelpCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Debug is static and may have been left on by another test in the sandbox.
        SGSDKManager.setDebug(false);
        // Nothing waits for init's answer, since no server runs in this sandbox.
        SGSDKManager.init(app, "appkey-test");
        // Set before the login screen is built, so it is in place when the screen is created.
        SGFastLoginBean.setUsername("sg12345678");
        SGLoginActivity login = Robolectric.buildActivity(SGLoginActivity.class).setup().get();
        type(login, "sg_input_account", "sg12345678");
        type(login, "sg_input_password", "secret1");
        shoot(login, "login");

        Intent intent = new Intent(app, SGGameServiceHelpActivity.class).putExtra("index", 2);
        shoot(Robolectric.buildActivity(SGGameServiceHelpActivity.class, intent).setup().get(), "help-centre");
    }
}
