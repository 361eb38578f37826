/*
 * Shows day-by-day statistics as a list with two headers, a line chart and a caption row. initView
 * builds the adapter and both headers; initData sends one request. A successful response stores
 * its rows in dataList, gives them to the adapter and redraws the chart. dataList is also read by
 * the x-axis formatter each time labels are drawn, so the axis labels follow the latest response.
 * Pull-to-refresh and load-more are switched off.
 */
package com.solravo.phonefilm2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import app.ui.adapter.DayStatsAdapter;
import app.net.api.ApiClient;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DayFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    private LineChart lineChart;

    private DayStatsAdapter statsAdapter;
    /**
     * Replaced, not copied, on each successful response; updateChart and the x-axis formatter both
     * index into it.
     */
    private List<DayStatsBean.DataBean.BussDataBean> dataList;

    private void fetchData() {
        ApiClient.getDayStats(new ApiSubscriber<DayStatsBean>(this, true) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(@NonNull DayStatsBean dayStatsBean) {
                if (dayStatsBean == null || dayStatsBean.getData() == null || dayStatsBean.getData().getBussData() == null)
                    return;
                // The list must be stored before updateChart, which reads dataList rather than the
                // response.
                DayFragment.this.dataList = dayStatsBean.getData().getBussData();

                statsAdapter.setNewData(dataList);
                updateChart();

            }
        });
    }

    private void initChart() {
        // The parent is used only for layout params; attachToRoot false leaves the attaching to
        // addHeaderView.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_line_chart, (ViewGroup) recyclerView.getParent(), false);
        lineChart = headView.findViewById(R.id.chart);
        statsAdapter.addHeaderView(headView);
        // Passing null removes the description label from the chart.
        lineChart.setDescription(null);
        lineChart.animateX(1000);

        lineChart.setScaleEnabled(true);
        // Pinch zoom stays on, but a double tap does not zoom.
        lineChart.setDoubleTapToZoomEnabled(false);

        lineChart.setDragEnabled(true);

        styleAxes(lineChart.getXAxis(), lineChart.getAxisLeft(), lineChart.getAxisRight());
    }

    private void initRecyclerView() {
        // The refresh layout is kept only as a container: neither pull gesture does anything.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        statsAdapter = new DayStatsAdapter();
        recyclerView.setAdapter(statsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // initChart uses statsAdapter, so it must run after the adapter is created; its header is
        // added before the caption row header.
        initChart();
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);
        TextView tvIncise = headView.findViewById(R.id.tv_incise);
        TextView tvNumber = headView.findViewById(R.id.tv_number);
        // Second header: a caption row with fixed strings above the day rows.
        tvIncise.setText(R.string.total_s_4);
        tvNumber.setText(R.string.time);
        statsAdapter.addHeaderView(headView);
    }

    /**
     * Sets how the chart's axes look; the x labels are resolved through dataList at draw time.
     */
    public void styleAxes(XAxis xAxis, YAxis leftAxis, YAxis rightAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.BLACK);
        // The x axis starts at 0, the index of the first day.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        xAxis.setEnabled(true);
        // X 轴标签显示日期的最后两位
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float position is truncated to an index; positions outside dataList, such as
                // -1 or past the last day, get an empty label, and any other index is labelled
                // with the last two characters of that day's date string.
                int v = (int) value;
                String result = "";
                if (dataList.size() > v && v != -1) {
                    String day = dataList.get(v).getDate();
                    result = day.substring(day.length() - 2, day.length());
                }
                return result;
            }
        });
        xAxis.setTextSize(10f);

        //Y
        leftAxis.setAxisMinimum(1f);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextSize(10f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        // Only the left axis carries values.
        rightAxis.setEnabled(false);
    }

    /**
     * Builds one line from dataList: point i sits at x = i, with that day's count, truncated to an
     * int, as y.
     */
    public void updateChart() {
        List<Entry> pieEntryList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            pieEntryList.add(new Entry(i, dataList.get(i).getCount().intValue()));
        }

        LineDataSet set1 = new LineDataSet(pieEntryList, "");
        set1.setLineWidth(2f);
        set1.setColor(Color.parseColor("#ff0000"));
        set1.setValueTextSize(12f);
        // Circles are drawn in both cases. A lone point, which has no segment to draw, gets a pink
        // circle and fill; several points get blue circles and no fill.
        if (pieEntryList.size() == 1) {
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#FF4081"));
            set1.setDrawFilled(true);

        } else {
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#3A6FFF"));
            set1.setDrawFilled(false);
        }

        // Shows each point's value as a whole number; for example, 12.0 is shown as "12".
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + Math.round(value);
            }
        });
        LineData data = new LineData(set1);
        // Replaces any earlier data; invalidate then triggers the redraw.
        lineChart.setData(data);

        lineChart.invalidate();
    }

    @Override
    public void initData() {
        fetchData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }
}
