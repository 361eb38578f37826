/*
 * An MPAndroidChart marker for line charts that inflates a two-text layout and, on each highlight,
 * shows the entry's attached data and its y value after the u_data_chart_sales string.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.solravo.phonefilm2.R;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChartMarkerView extends MarkerView {
    private TextView timeView;
    private TextView countView;

    public LineChartMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        timeView = (TextView) findViewById(R.id.tv_time);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // Concatenating with an empty string turns the attached data object into text, printing
        // null when none is attached.
        timeView.setText(entry.getData() + "");
        // The cast truncates toward zero, so 12.9 shows as 12.
        countView.setText(getResources().getText(R.string.u_data_chart_sales).toString() + ":" + (int) entry.getY());
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker over the point and lifts it by one and a half of its heights; a 100
        // by 40 marker gives (-50, -60).
        return new MPPointF(-(getWidth() / 2), -(getHeight() * 1.5f));
    }
}
