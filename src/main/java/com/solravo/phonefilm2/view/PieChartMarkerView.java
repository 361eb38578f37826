/*
 * A chart marker for pie charts that shows the highlighted slice's attached data and its share of
 * the whole chart as a percentage, formatted by the data set's own value formatter.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.solravo.phonefilm2.R;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChartMarkerView extends MarkerView {
    private TextView timeView;
    private TextView countView;

    public PieChartMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        timeView = (TextView) findViewById(R.id.tv_time);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The cast requires the chart this marker is attached to to hold PieData.
        PieData data = (PieData) getChartView().getData();
        float total = data.getYValueSum();
        // Share in percent: an entry of 30 out of a sum of 120 gives 25 before formatting, and a
        // sum of 0 makes the float division give infinity or NaN instead of throwing.
        String value = data.getDataSet().getValueFormatter().getFormattedValue((entry.getY() / total) * 100f);

        timeView.setText(entry.getData() + "");
        countView.setText(value);
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -(getHeight() * 1.5f));
    }
}
