package com.ixderia.sgsdkproject.sguser.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/** Puts the float ball on screen over other windows, and takes it off. */
public class SGFloatBallWindowManager {
    /**
     * The one ball on screen, or null; shared by every caller, whatever context it passes.
     */
    private static SGFloatBallWindowView floatBall;

    /** Shows the ball at the left edge, halfway down; a second call keeps the one shown. */
    @SuppressWarnings("deprecation")
    public static void createFloatWindow(Context context) {
        if (floatBall != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SGFloatBallWindowView ball = new SGFloatBallWindowView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26, windows over other apps must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE
        // serves older releases.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the ball go to the windows behind it, and the ball never takes key
        // focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = SGFloatBallWindowView.viewWidth;
        params.height = SGFloatBallWindowView.viewHeight;
        params.x = 0;
        // TOP gravity measures y from the top, so the ball's top edge sits mid-screen: 960 on a
        // 1920-px display.
        params.y = windowManager.getDefaultDisplay().getHeight() / 2;
        ball.setParams(params);
        windowManager.addView(ball, params);
        // Set only after addView returns, so a failed add leaves it null and a later call tries
        // again.
        floatBall = ball;
    }

    public static void removeFloatWindow(Context context) {
        if (floatBall != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatBall);
            floatBall = null;
        }
    }
}
