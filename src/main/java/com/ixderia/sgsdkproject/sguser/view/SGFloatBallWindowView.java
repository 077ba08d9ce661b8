/*
 * A draggable floating ball shown in its own window through WindowManager: moves update the
 * window's LayoutParams, and on release the ball snaps to the nearest screen edge. A release with
 * no recorded movement counts as a tap. A tap swaps the icon to its moving drawable, restores it
 * two seconds later through a worker thread and the handler, and opens SGFloatPopupWindow on the
 * side facing into the screen. setParams must receive the window's LayoutParams before touches
 * arrive, since updateViewPosition writes into them. Layouts, ids and drawables are all resolved
 * by name against the context's package.
 */
package com.ixderia.sgsdkproject.sguser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

@SuppressLint("ViewConstructor")
public class SGFloatBallWindowView extends LinearLayout{
    Context context;

    /**
     * Created with the no-argument constructor, so it runs on the thread that built the view;
     * message 0, posted two seconds after a tap, puts back the idle ball icon.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                img.setBackgroundResource(getResources()
                        .getIdentifier("sgtool_btn_home", "drawable", context.getPackageName()));
            }
        }
    };
    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    /**
     * Inflates the ball layout into this view and records its declared size in the static fields.
     * It builds the popup content and SGFloatPopupWindow once, so every tap on this ball reuses
     * them.
     */
    public SGFloatBallWindowView(final Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getIdentifier returns 0 for a missing name, so a renamed resource fails here at runtime
        // rather than at build time.
        LayoutInflater.from(context).inflate(getResources()
                .getIdentifier("sg_float_ball_window_view", "layout", context.getPackageName()), this);
        View view = findViewById(getResources()
                .getIdentifier("small_window_layout", "id", context.getPackageName()));
        // These are static, so each newly built ball overwrites the size seen by every reader of
        // viewWidth and viewHeight.
        viewWidth =  view.getLayoutParams().width;
        viewHeight =  view.getLayoutParams().height;

        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(getResources()
                .getIdentifier("sg_float_ppw_layout", "layout", context.getPackageName()), null);
        sg_popup = popupView.findViewById(getResources()
                .getIdentifier("sg_popup", "id", context.getPackageName()));
        window = new SGFloatPopupWindow(context, popupView);
        img = view.findViewById(getResources()
                .getIdentifier("percent", "id", context.getPackageName()));
    }


    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private SGFloatPopupWindow window;
    View popupView;

    private ImageView img;
    private LinearLayout sg_popup;

    LayoutInflater inflater;

    /**
     * Shows the moving icon at once and has a worker thread post message 0 after 2000 ms to
     * restore the idle icon; an interrupt skips the restore.
     */
    private void setImgBackground() {
        img.setBackgroundResource(getResources()
                .getIdentifier("sgtool_btn_home_move", "drawable", context.getPackageName()));

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    Message msg = handler.obtainMessage(0);
                    msg.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The grab offset inside the view lets updateViewPosition keep the touched point
                // under the finger. The status bar height is subtracted so y is measured from
                // below the status bar.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();

                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // screenHeight leaves out the status bar to match the y values recorded above.
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                float screenWidth = windowManager.getDefaultDisplay().getWidth();
                float screenHeight = windowManager.getDefaultDisplay().getHeight() - getStatusBarHeight();
                // Only the ACTION_DOWN position and the last ACTION_MOVE position are compared;
                // the up event's own coordinates are not read, so any recorded move, even of one
                // pixel, makes it a drag.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    setImgBackground();

                    // The screen diagonals y = (h/w)x and y = h - (h/w)x split the screen into
                    // left, bottom, right and top triangles. Example: w=1000, h=2000, tap at (100,
                    // 1000) gives 1000 > 200 and 1000 < 1800, so it is the left triangle and the
                    // popup opens to the right of the ball.
                    if (yInScreen > (screenHeight / screenWidth) * xInScreen && yInScreen < ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                        showLeftPopupWindow();
                    } else if (yInScreen > (screenHeight / screenWidth) * xInScreen && yInScreen >= ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                        // Bottom triangle, so the popup goes above the ball.
                        showUPPopupWindow();
                    } else if (yInScreen <= (screenHeight / screenWidth) * xInScreen && yInScreen >= ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                        // Right triangle, so the popup goes to the left of the ball.
                        showRightPopupWindow();
                    } else if (yInScreen <= (screenHeight / screenWidth) * xInScreen && yInScreen < ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                        // Top triangle, so the popup drops below the ball.
                        showDownPopupWindow();
                    }
                    img.setBackgroundResource(getResources()
                            .getIdentifier("sgtool_btn_home_move", "drawable", context.getPackageName()));
                }


                // The same triangle test picks the edge to snap to, for taps and drags alike: left
                // sets x to 0, bottom sets y to screenHeight, right sets x to screenWidth and top
                // sets y to the status bar height. updateViewPosition still subtracts the grab
                // offset.
                if (yInScreen > (screenHeight / screenWidth) * xInScreen && yInScreen < ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                    xInScreen = 0;
                    updateViewPosition();
                } else if (yInScreen > (screenHeight / screenWidth) * xInScreen && yInScreen >= ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                    yInScreen = screenHeight;
                    updateViewPosition();
                } else if (yInScreen <= (screenHeight / screenWidth) * xInScreen && yInScreen >= ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                    xInScreen = screenWidth;
                    updateViewPosition();
                } else if (yInScreen <= (screenHeight / screenWidth) * xInScreen && yInScreen < ( - screenHeight / screenWidth) * xInScreen + screenHeight) {
                    yInScreen = getStatusBarHeight();
                    updateViewPosition();
                }
                break;
        }
        // Always consuming the event keeps the move and up actions arriving after the down.
        return true;
    }

    private void showLeftPopupWindow(){
        sg_popup.setOrientation(LinearLayout.HORIZONTAL);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Anchored at the ball's top-right corner in screen coordinates, so the horizontal popup
        // extends rightward from the ball.
        window.showAtLocation(SGFloatBallWindowView.this, Gravity.NO_GRAVITY,
                location[0] + getWidth(), location[1]);
    }

    private void showRightPopupWindow(){
        sg_popup.setOrientation(LinearLayout.HORIZONTAL);
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, which
        // the offset below needs.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupView.getMeasuredWidth();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Shifted left by the measured width so the popup's right edge meets the ball's left edge.
        window.showAtLocation(SGFloatBallWindowView.this, Gravity.NO_GRAVITY,
                location[0] - popupWidth, location[1]);
    }

    private void showUPPopupWindow(){
        sg_popup.setOrientation(LinearLayout.VERTICAL);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Centred over the ball and lifted by the popup height. For example, a 100-wide ball at
        // x=0 with a 300-wide popup gives x = 50 - 150 = -100.
        window.showAtLocation(SGFloatBallWindowView.this, Gravity.NO_GRAVITY, (location[0] + getWidth() / 2) - popupWidth / 2,
                location[1] - popupHeight);
    }

    private void showDownPopupWindow() {
        sg_popup.setOrientation(LinearLayout.VERTICAL);
        // showAsDropDown places the popup below the ball, so no measuring is done here.
        window.showAsDropDown(SGFloatBallWindowView.this);
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Subtracting the grab offset keeps the touched point under the finger. mParams stays null
        // until setParams runs.
        mParams.x = (int) (xInScreen - xInView);

        mParams.y = (int) (yInScreen - yInView);

        // Moves the whole floating window rather than laying out children inside it.
        windowManager.updateViewLayout(this, mParams);
    }

    @SuppressLint("PrivateApi")
    private int getStatusBarHeight() {
        // Cached in a static field shared by all balls, where 0 means not yet read. A failed
        // lookup leaves 0, so it is retried on the next call, and the y offsets use 0 until then.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimen id by reflection and
                // converts it to pixels with this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
