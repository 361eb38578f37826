// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: a pie chart: one slice per entry in the set's colours, with entry labels and values (as percent of
// the total when percent values are on); a tapped slice moves out by the set's selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Draws a full pie with no centre hole and does not turn when dragged, unlike MPAndroidChart,
 * whose PieChart by default cuts a hole in the middle and rotates with the finger.
 */
public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) { entryLabelColor = color; }

    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public boolean isUsePercentValuesEnabled() { return usePercentValues; }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - dp(40f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float r = radius();
        if (total <= 0 || r <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        boolean outside = set instanceof PieDataSet
                && ((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / total * 360f * mPhaseX;
            double mid = Math.toRadians(angle + sweep / 2f);
            float shift = mHighlight != null && mHighlight.getEntryIndex() == i ? dp(set.getSelectionShift()) : 0f;
            float ox = (float) Math.cos(mid) * shift, oy = (float) Math.sin(mid) * shift;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - r + ox, cy - r + oy, cx + r + ox, cy + r + oy), angle, sweep, true, paint);
            if (e.getLabel() != null) {
                mTextPaint.setColor(entryLabelColor);
                mTextPaint.setTextSize(dp(entryLabelTextSize));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), cx + ox + (float) Math.cos(mid) * r * 0.6f,
                        cy + oy + (float) Math.sin(mid) * r * 0.6f, mTextPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                // Outside values sit a fixed 18dp past the rim with nothing joining them to their
                // slice, unlike MPAndroidChart, which draws a value line out to each outside
                // label.
                float vr = outside ? r + dp(18f) : r * 0.6f;
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value), cx + ox + (float) Math.cos(mid) * vr,
                        cy + oy + (float) Math.sin(mid) * vr + (outside ? 0f : dp(set.getValueTextSize()) * 1.2f), mTextPaint);
            }
            angle += sweep;
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (Math.hypot(x - cx, y - cy) > radius()) return null;
        float a = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        a = ((a - 270f) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum(), acc = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            acc += set.getEntryForIndex(i).getY() / total * 360f;
            if (a <= acc) return new Highlight(i, set.getEntryForIndex(i).getY(), 0, i);
        }
        return null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum(), acc = 0f;
        for (int i = 0; i < h.getEntryIndex(); i++) acc += set.getEntryForIndex(i).getY();
        double mid = Math.toRadians(270f + (acc + set.getEntryForIndex(h.getEntryIndex()).getY() / 2f) / total * 360f);
        float r = radius() * 0.8f;
        return new float[]{getWidth() / 2f + (float) Math.cos(mid) * r, getHeight() / 2f + (float) Math.sin(mid) * r};
    }
}
