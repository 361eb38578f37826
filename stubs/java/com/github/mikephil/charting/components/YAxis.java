// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: a vertical axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency dependency;
    private float spaceTop = 10f;
    private float minWidth;

    public YAxis(AxisDependency dependency) { this.dependency = dependency; }

    public AxisDependency getAxisDependency() { return dependency; }

    /** Room above the largest value, in percent of the range. */
    public void setSpaceTop(float percent) { spaceTop = percent; }

    public void setStartAtZero(boolean startAtZero) {
        if (startAtZero) setAxisMinimum(0f);
        else mCustomMin = null;
    }

    /** Smallest width (dp) of the axis label column. */
    public void setMinWidth(float width) { minWidth = width; }

    public float getMinWidth() { return minWidth; }

    @Override
    public float[] range(float dataMin, float dataMax) {
        float[] r = super.range(Math.min(dataMin, mCustomMin == null ? dataMin : mCustomMin), dataMax);
        // Only the top gets percent room; MPAndroidChart also pads the bottom by a space-bottom
        // percent when no minimum is set.
        if (mCustomMax == null) r[1] += (r[1] - r[0]) * spaceTop / 100f;
        return r;
    }
}
