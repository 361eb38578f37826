// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from the app's callers: writes values as percentages (with a % sign when the pie chart shows percent values).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final PieChart pieChart;
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() { this(null); }

    public PercentFormatter(PieChart pieChart) { this.pieChart = pieChart; }

    @Override
    public String getFormattedValue(float value) {
        // In the library this always adds " %"; only pie labels check the chart.
        return format.format(value) + (pieChart == null || pieChart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
