// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: a bar chart: each entry as a bar of the data's bar width, centred on its x, with its value above.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() { return mData; }

    /**
     * Always pads half a bar on each side, so bars of width 0.8 over x 0..5 span -0.4..5.4;
     * MPAndroidChart's BarChart pads only after setFitBars(true).
     */
    @Override
    protected float[] dataXRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                float base = py(Math.max(mYMin, 0f));
                canvas.drawRect(px(e.getX() - half), Math.min(py(e.getY()), base), px(e.getX() + half),
                        Math.max(py(e.getY()), base), mPaint);
                drawValue(canvas, set, e.getY(), px(e.getX()), py(e.getY()));
            }
        }
    }
}
