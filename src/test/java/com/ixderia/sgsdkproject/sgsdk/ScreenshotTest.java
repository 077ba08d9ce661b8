package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixderia.sgsdkproject.sguser.activities.SGLoginActivity;
import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures of the login screen and the help centre, drawn as the device would, in target/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest extends ScreenTestBase {

    static void shoot(Activity screen, String name) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }

    @Test
    public void loginScreenAndHelpCentre() throws Exception {
        String name = registered();
        SGSDKManager.showLoginView(callBack);
        SGLoginActivity login = started(SGLoginActivity.class);
        type(login, "sg_input_account", name);
        type(login, "sg_input_password", PASSWORD);
        shoot(login, "login");

        for (int tab = 0; tab < 3; tab++) {
            SGGameServiceHelpActivity.actionStart(game, tab);
            shoot(started(SGGameServiceHelpActivity.class), "help-centre-" + tab);
        }
    }
}
