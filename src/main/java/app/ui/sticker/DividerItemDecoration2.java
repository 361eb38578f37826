/*
 * Draws a one-pixel line in the paint's colour after each visible RecyclerView child:
 * getItemOffsets reserves that pixel beside each item, and onDraw fills the same pixel for each
 * laid-out child.
 */
package app.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1 px divider of the given colour under each item (VERTICAL) or to the right of each item
 * (HORIZONTAL, which is 0).
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration2(int orientation, int color) {
        this.orientation = orientation;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL is treated as vertical, so the pixel is reserved
        // below the item rather than to its right.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, 1, 0);
        } else {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.HORIZONTAL) {
                // The line spans the child's full height at its right edge, inside the pixel
                // reserved by getItemOffsets.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            }
        }
    }
}
