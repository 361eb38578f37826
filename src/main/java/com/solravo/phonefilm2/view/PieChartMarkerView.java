package com.solravo.phonefilm2.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.solravo.phonefilm2.R;

import d.m.a.a.f.p;
import d.m.a.a.h.d_2;
import d.m.a.a.n.g_2;

public class PieChartMarkerView extends MarkerView {
    private TextView timeView;
    private TextView countView;

    public PieChartMarkerView(Context context) {
        super(context, R.layout.layout_markerview);
        timeView = (TextView) findViewById(R.id.tv_time);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void a(Entry entry, d_2 highlight) {
        p data = (p) getChartView().getData();
        float total = data.T();
        // For example, 25 against a total of 200 gives 12.5 before formatting. A total of 0 gives
        // Infinity or NaN, not an exception.
        String value = data.Q().S().h((entry.c() / total) * 100f);

        timeView.setText(entry.a() + "");
        countView.setText(value);
        super.a(entry, highlight);
    }

    @Override
    public g_2 getOffset() {
        // Same offset as the line marker: centred horizontally and lifted 1.5 heights.
        return new g_2(-(getWidth() / 2), -(getHeight() * 1.5f));
    }
}
