// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: an axis: its line, grid, labels (through its formatter), label count and range.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mSpaceMin;
    protected Float mCustomMin;
    protected Float mCustomMax;
    protected ValueFormatter mValueFormatter;

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }

    public void setAxisMaximum(float max) { mCustomMax = max; }

    public void setAxisMinimum(float min) { mCustomMin = min; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setLabelCount(int count) { setLabelCount(count, false); }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    /** Extra room (in axis units) below the smallest value. */
    public void setSpaceMin(float space) { mSpaceMin = space; }

    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter == null ? ValueFormatter.DEFAULT : mValueFormatter;
    }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public float getAxisLineWidth() { return mAxisLineWidth; }

    public int getLabelCount() { return mLabelCount; }

    public boolean isForceLabelsEnabled() { return mForceLabels; }

    public float getGranularity() { return mGranularityEnabled ? mGranularity : 0f; }

    /** The range shown for data from dataMin to dataMax: fixed ends where set, else the data's with spaces. */
    public float[] range(float dataMin, float dataMax) {
        float min = mCustomMin != null ? mCustomMin : dataMin - mSpaceMin;
        float max = mCustomMax != null ? mCustomMax : dataMax;
        // A zero or inverted range becomes min to min + 1, so 3 to 3 shows 3 to 4, unlike
        // MPAndroidChart, which widens a zero range by 1 on each side.
        if (max <= min) max = min + 1f;
        return new float[]{min, max};
    }
}
