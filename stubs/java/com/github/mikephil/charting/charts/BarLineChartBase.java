// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: base of the line and bar charts: lays out the content area, draws the x axis and the left and right
// y axes with their lines, grid lines and labels (through the axes' formatters), and maps values to pixels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoom = true;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    /**
     * The zoom flags are only stored and nothing in this class reads them, while MPAndroidChart
     * uses them to allow pinch and double-tap zooming.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    /** The x range the data needs before the axis settings apply. */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private List<Float> xPositions() {
        List<Float> r = new ArrayList<>();
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : (mXMax - mXMin) / (mXAxis.getLabelCount() - 1);
        if (step <= 0) return r;
        while ((mXMax - mXMin) / step + 1 > Math.max(mXAxis.getLabelCount(), 2) && mXAxis.getGranularity() > 0
                && !mXAxis.isForceLabelsEnabled()) {
            step *= 2;
        }
        float first = mXAxis.getGranularity() > 0 ? (float) Math.ceil(mXMin / step) * step : mXMin;
        for (float x = first; x <= mXMax + 1e-4f && r.size() < 100; x += step) r.add(x);
        return r;
    }

    /**
     * Labels are spread evenly from minimum to maximum, whereas MPAndroidChart rounds the interval
     * to a readable step unless labels are forced.
     */
    private List<Float> yPositions(YAxis axis) {
        List<Float> r = new ArrayList<>();
        int n = axis.getLabelCount();
        for (int i = 0; i < n; i++) r.add(mYMin + (mYMax - mYMin) * i / (n - 1));
        return r;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] xr = mXAxis.range(dataXRange()[0], dataXRange()[1]);
        mXMin = xr[0];
        mXMax = xr[1];
        // Both y axes take the left axis range, built from all data sets with 0 always included;
        // MPAndroidChart ranges each axis over its own sets and does not force 0 in.
        float[] yr = mAxisLeft.range(Math.min(0f, mData.getYMin()), mData.getYMax());
        mYMin = yr[0];
        mYMax = yr[1];

        float text = dp(mXAxis.getTextSize());
        // Margins are fixed dp sizes, not measured from the label text as MPAndroidChart does.
        float left = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? Math.max(dp(mAxisLeft.getMinWidth()), dp(30f)) : dp(10f);
        float right = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? dp(30f) : dp(10f);
        float bottom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? text * (mXAxis.getLabelRotationAngle() != 0 ? 3f : 1.5f) + dp(5f) : dp(10f);
        mContent.set(left, dp(10f), getWidth() - right, getHeight() - bottom);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.left + mContent.width() * mPhaseX, getHeight());
        drawData(canvas);
        canvas.restoreToCount(save);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContent.top : mContent.bottom;
        mPaint.setStyle(Paint.Style.STROKE);
        for (float x : xPositions()) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(1f);
                canvas.drawLine(px(x), mContent.top, px(x), mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                // X labels always go under the content, even for XAxisPosition.TOP, which in
                // MPAndroidChart puts them above.
                drawLabel(canvas, mXAxis, x, px(x), mContent.bottom + dp(mXAxis.getTextSize()) + dp(3f), Paint.Align.CENTER,
                        mXAxis.getLabelRotationAngle());
            }
        }
        drawAxisLine(canvas, mXAxis, mContent.left, y, mContent.right, y);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        for (float v : yPositions(axis)) {
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.LTGRAY);
                mPaint.setStrokeWidth(1f);
                canvas.drawLine(mContent.left, py(v), mContent.right, py(v), mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float lx = align == Paint.Align.RIGHT ? x - dp(4f) : x + dp(4f);
                drawLabel(canvas, axis, v, lx, py(v) + dp(axis.getTextSize()) / 3f, align, 0f);
            }
        }
        drawAxisLine(canvas, axis, x, mContent.top, x, mContent.bottom);
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        if (!axis.isDrawAxisLineEnabled()) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    private void drawLabel(Canvas canvas, AxisBase axis, float value, float x, float y, Paint.Align align, float angle) {
        String label = axis.getValueFormatter().getFormattedValue(value);
        if (label == null || label.isEmpty()) return;
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(angle != 0 ? Paint.Align.LEFT : align);
        int save = canvas.save();
        canvas.rotate(angle, x, y - dp(axis.getTextSize()) / 2f);
        canvas.drawText(label, x, y, mTextPaint);
        canvas.restoreToCount(save);
    }

    /** Draws one data set value text above (x, y). */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y - dp(4f), mTextPaint);
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected Highlight highlightAt(float x, float y) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), s, i);
                }
            }
        }
        return bestDist <= dp(40f) ? best : null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        return new float[]{px(h.getX()), py(h.getY())};
    }
}
