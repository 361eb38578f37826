/*
 * Handles a swipe in two steps. onInterceptTouchEvent records where the finger went down and which
 * row lies under it, then takes the gesture once the finger has moved sideways further than the
 * touch slop. On release, onTouchEvent opens that row for a leftward swipe and only closes rows
 * for a rightward one. At most one row is open, kept in openItem, because every swipe first closes
 * the previous one. A row opens by scrolling its content; the row itself stays in place.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A list whose rows slide left on a swipe to show their delete menu (the row's last third); a
 * second swipe or closeMenu() slides the open row back.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private View openItem;
    private View touchedItem;
    private float downX;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            // Null when the touch lands outside every row, and then no swipe is handled.
            touchedItem = findChildViewUnder(e.getX(), e.getY());
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && touchedItem != null
                && Math.abs(e.getX() - downX) > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && touchedItem != null
                && Math.abs(e.getX() - downX) > touchSlop) {
            // A finger that ends left of where it went down opens the row. For example, down at
            // 400 and up at 300 with a slop of 24 opens it.
            boolean open = e.getX() < downX;
            closeMenu();
            if (open) {
                // Scrolls the row's content left by a third of its width, for example 360 px for a
                // 1080 px row.
                touchedItem.scrollTo(touchedItem.getWidth() / 3, 0);
                openItem = touchedItem;
            }
            touchedItem = null;
            return true;
        }
        // Taps and moves shorter than the slop fall through to RecyclerView's own handling.
        return super.onTouchEvent(e);
    }

    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }
}
