/*
 * Stops paging by touch by taking no touch events, and makes the one-argument page change jump
 * without a scroll animation.
 */
package com.solravo.phonefilm2.imageeditlibrary.editimage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the editor menus: pages change only from code, never by swiping, and without animation.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods lets touches reach the pages, while the pager
        // itself never starts a drag.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form is overridden; a call to setCurrentItem(item, true) can
        // still animate.
        super.setCurrentItem(item, false);
    }
}
