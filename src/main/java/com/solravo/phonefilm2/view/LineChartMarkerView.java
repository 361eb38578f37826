package com.solravo.phonefilm2.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.solravo.phonefilm2.R;

import d.m.a.a.h.d_2;
import d.m.a.a.n.g_2;

/**
 * Marker that shows a chart entry's label and a sales count.
 */
public class LineChartMarkerView extends MarkerView {
    private TextView timeView;
    private TextView countView;

    public LineChartMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        timeView = (TextView) findViewById(R.id.tv_time);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void a(Entry entry, d_2 highlight) {
        timeView.setText(entry.a() + "");
        // The cast truncates toward zero, so 12.9 is shown as 12.
        countView.setText(getResources().getText(R.string.u_data_chart_sales).toString() + ":" + (int) entry.c());
        super.a(entry, highlight);
    }

    @Override
    public g_2 getOffset() {
        // Centres the marker horizontally and lifts it 1.5 heights: a 200×60 marker gets offset
        // (-100, -90).
        return new g_2(-(getWidth() / 2), -(getHeight() * 1.5f));
    }
}
