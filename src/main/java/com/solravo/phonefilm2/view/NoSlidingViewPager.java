/*
 * A ViewPager whose touch paging stays off until setScrollable(true), because both touch hooks
 * return false while scrollable is false.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlidingViewPager extends ViewPager {

    public NoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scrollable = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while scrolling is off the base pager never sees the event at
        // all, not even to track it.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public void setScrollable(boolean b) {
        scrollable = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      return scrollable && super.onTouchEvent(ev);
    }

}
