/*
 * getItemOffsets reserves size pixels after each item, and onDraw paints a rectangle of the
 * paint's colour into exactly that gap, so both use the same orientation test. Any orientation
 * other than HORIZONTAL is handled as vertical.
 */
package d.p.b.outline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of a chosen colour and thickness (px) under each item (VERTICAL lists) or to the right
 * of each item (HORIZONTAL lists).
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * One pixel, in the Paint's default black, until setColor or setDividerStyle changes them.
     */
    private int size = 1;

    public ColorDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setColor(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    public void setDividerStyle(int color, int size) {
        setColor(color, size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are painted, and the last item gets a divider too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.HORIZONTAL) {
                // For example, a child whose right edge is at 200 with size 2 gets a rectangle
                // from x 200 to 202, spanning its height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
