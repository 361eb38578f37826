// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: a pie data set as the pie chart reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    float getSelectionShift();
}
