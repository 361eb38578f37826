// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: the slices of a pie, with where their values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private boolean sliceColorAsValueLineColor;
    /**
     * The shift is kept as given; the library defaults to 18 and converts dp to pixels.
     */
    private float selectionShift = 12f;

    public PieDataSet(List<PieEntry> values, String label) { super(values, label); }

    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }

    public ValuePosition getYValuePosition() { return yValuePosition; }

    public void setUsingSliceColorAsValueLineColor(boolean using) { sliceColorAsValueLineColor = using; }

    public boolean isUsingSliceColorAsValueLineColor() { return sliceColorAsValueLineColor; }

    /** How far (dp) a touched slice moves out of the pie. */
    public void setSelectionShift(float shift) { selectionShift = shift; }

    @Override
    public float getSelectionShift() { return selectionShift; }
}
