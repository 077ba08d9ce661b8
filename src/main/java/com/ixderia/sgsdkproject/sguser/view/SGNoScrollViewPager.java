package com.ixderia.sgsdkproject.sguser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that pages only when told (setCurrentItem), never on swipes. */
public class SGNoScrollViewPager extends ViewPager {

    public SGNoScrollViewPager(Context context) {
        super(context);
    }

    public SGNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepts, so child views keep every touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Consuming no touch drops drags, so a swipe never turns the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
