package com.ixderia.sgsdkproject.sgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixderia.sgsdkproject.sguser.fragments.gameserivce.activities.SGGameServiceHelpActivity;
import com.ixderia.sgsdkproject.sguser.view.SGFloatBallWindowManager;
import com.ixderia.sgsdkproject.sguser.view.SGFloatBallWindowView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The float ball over the game: tap for the popup to the help centre, drag to move it to an edge. */
public class FloatBallTest extends ScreenTestBase {

    /**
     * The window service of the application, where the float ball's window is added.
     */
    WindowManager windowManager() {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    SGFloatBallWindowView ball() {
        SGFloatBallWindowManager.createFloatWindow(app);
        idle();
        // createFloatWindow adds the ball to the window manager, so the newest view there is the
        // ball just created.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews();
        return (SGFloatBallWindowView) views.get(views.size() - 1);
    }

    boolean onScreen(View ball) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews().contains(ball);
    }

    WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    /** A touch at (x, y) in the ball, which the screen sees at the ball's place plus (x, y) moved by (dx, dy). */
    void touch(View ball, int action, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // The raw position is the screen point: the ball window's x and y plus the touch offset.
        // With the ball at x = 0 and dx = 360, a touch at 20 is raw x 380.
        MotionEvent event = MotionEvent.obtain(now, now, action, params(ball).x + x + dx, params(ball).y + y + dy, 0);
        // The view sees the point relative to itself, so its location is only the offset plus the
        // move.
        event.setLocation(x + dx, y + dy);
        ball.dispatchTouchEvent(event);
        idle();
    }

    @After
    public void removeBall() {
        SGFloatBallWindowManager.removeFloatWindow(app);
    }

    @Test
    public void aTapOpensThePopupAwayFromTheEdgeAndItsButtonsOpenTheHelpCentre() {
        String[] buttons = {"sguser_service", "sguser_forum", "sguser_account"};
        for (int tab = 0; tab < buttons.length; tab++) {
            // A button click removes the ball, so each tab needs a new ball.
            SGFloatBallWindowView ball = ball();
            assertEquals(0, params(ball).x);
            touch(ball, MotionEvent.ACTION_DOWN, 20, 20, 0, 0);
            touch(ball, MotionEvent.ACTION_UP, 20, 20, 0, 0);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The ball starts at the left edge, so the popup must open to its right, at least one
            // ball width away.
            assertTrue(params(popup.getContentView().getRootView()).x >= ball.getWidth());

            find(popup.getContentView(), buttons[tab]).performClick();
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(SGGameServiceHelpActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("index", -1));
            // Choosing a button closes the popup and takes the ball off the screen.
            assertFalse(popup.isShowing());
            assertFalse(onScreen(ball));
        }
    }

    @Test
    public void aDragMovesTheBallAndItSnapsToTheNearestEdge() {
        SGFloatBallWindowView ball = ball();
        int width = windowManager().getDefaultDisplay().getWidth();
        int height = windowManager().getDefaultDisplay().getHeight();
        int startY = params(ball).y;
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20, 0, 0);
        // Three quarters of the width puts the ball past the middle, so it should snap right. A
        // width of 480 gives dx = 360.
        float dx = width * 3 / 4f;
        // This brings the touch point to the vertical middle of the screen.
        float dy = height / 2f - 20 - startY;
        touch(ball, MotionEvent.ACTION_MOVE, 20, 20, dx, dy);
        assertEquals((int) dx, params(ball).x);
        int movedY = params(ball).y;
        touch(ball, MotionEvent.ACTION_UP, 20, 20, dx, dy);
        // On release the ball snaps to the right edge, its x set to width - 20, and keeps its y.
        assertEquals(width - 20, params(ball).x);
        assertEquals(movedY, params(ball).y);
        // A drag opens no popup.
        assertTrue(shadowOf(app).getLatestPopupWindow() == null);
        assertTrue(onScreen(ball));
    }
}
