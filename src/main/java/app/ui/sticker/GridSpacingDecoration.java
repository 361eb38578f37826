/*
 * Adds gaps between the items of a RecyclerView laid out by a GridLayoutManager. getItemOffsets
 * splits the spacing between horizontal neighbours, half on each side, leaving the outer left and
 * right edges flush. It also adds the full spacing above every item outside the first span-count
 * positions. The constructors store the spacing and a color and build a fill paint from them.
 */
package app.ui.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing; // pixels
    private int dividerColor;
    private Paint dividerPaint;

    /**
     * Chains to spacing 1 px and divider color 0.
     */
    public GridSpacingDecoration() {
        this(1);
    }

    /**
     * Initializes paint on division lines
     */
    private void initPaint() {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(spacing);
    }

    /**
     * Sets outRect offsets according to current item position
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cast without a check, so the parent must use a GridLayoutManager.
        GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());

        parent.getChildCount();
        int columns = layoutManager.getSpanCount();
        // Integer division: an odd spacing such as 5 gives 2 px per side, making inner horizontal
        // gaps 4 px.
        int halfSpacing = spacing / 2;


        // Example with 3 columns and spacing 10: position 4 is column 1, a middle column outside
        // the first row, so it gets left 5, top 10 and right 5.
        final int column = parent.getChildAdapterPosition(view) % columns;
        int lastColumn = columns - 1;
        int iCellPos = parent.getChildAdapterPosition(view);
        // Positions below the span count are treated as the first row and get no top offset.
        if (iCellPos < columns) {
            if (column == 0)
                outRect.set(0, 0, halfSpacing, 0);
            else if (column == lastColumn)
                outRect.set(halfSpacing, 0, 0, 0);
            else
                outRect.set(halfSpacing, 0, halfSpacing, 0);
        } else {
            if (column == 0)
                outRect.set(0, spacing, halfSpacing, 0);
            else if (column == lastColumn)
                outRect.set(halfSpacing, spacing, 0, 0);
            else
                outRect.set(halfSpacing, spacing, halfSpacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }


    /**
     * Constructor which sets uniform size in pixels on all grid item edges
     */
    public GridSpacingDecoration(int gridSpacing) {
        this(gridSpacing, 0);
    }

    /**
     * Constructor which sets size and color for divider lines between grid items
     */
    public GridSpacingDecoration(int gridSpacing, int dividerColor) {
        spacing = gridSpacing;
        this.dividerColor = dividerColor;
        initPaint();
    }
}
