/*
 * Shows per-day statistics as a line chart above a table of rows. A single request, started from
 * initData, replaces the adapter's data and rebuilds the chart from the same dayStats list, which
 * the x-axis label formatter also reads to turn indices into day labels. Refresh and load more are
 * switched off, so the screen only changes when loadStats runs again. The adapter and chart must
 * exist before a response arrives, because onSuccess uses both.
 */
package com.solravo.phonefilm2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.exception.ApiException;

import app.ui.adapter.DayStatsAdapter;
import app.net.api.ApiClient;
import app.common.core.http.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MonthFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    private DayStatsAdapter adapter;
    private LineChart chart;
    /**
     * Rows from the last successful response, null until then; each chart point's x value is its
     * index in this list.
     */
    private List<DayStatsBean.DataBean.BussDataBean> dayStats;

    /**
     * Failures are ignored, so the table and chart keep whatever they showed before.
     */
    private void loadStats() {
        ApiClient.getMonthStats(new ApiSubscriber<DayStatsBean>(this, true) {
            @Override
            public void onSuccess(@NonNull DayStatsBean dayStatsBean) {
                // A null response, data or row list leaves dayStats and the chart unchanged.
                if (dayStatsBean != null && dayStatsBean.getData() != null && dayStatsBean.getData().getBussData() != null) {
                    dayStats = dayStatsBean.getData().getBussData();
                    // Table rows and chart points are both taken from this one list.
                    adapter.setNewData(dayStats);
                    updateChartData();
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public void initData() {
        loadStats();
    }

    @Override
    public void initView(Bundle state) {
        // Both gestures are off, so the screen shows one fixed result.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));

        // 添加表格头部
        setupChart();
        // setupChart has already added the chart as a header, so this column title row is added
        // after it and sits below the chart.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);
        final TextView incise = headerView.findViewById(R.id.tv_incise);
        final TextView number = headerView.findViewById(R.id.tv_number);

        // The title row reuses the per-day item layout, with fixed texts in place of a day and its
        // count.
        incise.setText(R.string.total_s_4);
        number.setText(R.string.time);
        adapter.addHeaderView(headerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    /**
     * Adds the chart as the first header and sets its interaction and animation before any data
     * exists; updateChartData supplies the points later.
     */
    private void setupChart() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_line_chart, (ViewGroup) recyclerView.getParent(), false);
        chart = headerView.findViewById(R.id.chart);
        //折线图已经添加头部
        adapter.addHeaderView(headerView);
        chart.setDescription(null); // 图表描述
        chart.animateX(1000); // 动画时间
        chart.setScaleEnabled(true); // 设置可放大缩小
        chart.setDoubleTapToZoomEnabled(false); // 禁止双击缩放
        chart.setDragEnabled(true); // 启用拖动
        XAxis xAxis = chart.getXAxis();
        YAxis axisLeft = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        styleAxes(xAxis, axisLeft, axisRight);
    }


    public void styleAxes(XAxis xAxis, YAxis axisLeft, YAxis axisRight) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1f);
        // A granularity of 1 keeps x labels on whole indices, which matches one point per list
        // row.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float x value is truncated to an index into dayStats; indices past the end
                // get an empty label, and a row whose date ends in 15 is labelled 15.
                int float2 = (int) value;
                if (dayStats.size() > float2 && float2 != -1) {
                    String date = dayStats.get(float2).getDate();
                    return date.substring(date.length() - 2, date.length());
                } else {
                    return "";
                }
            }
        });
        xAxis.setTextSize(10f);
        // The left axis starts at 1 and is forced to exactly 6 evenly spaced labels; the right
        // axis is hidden below.
        axisLeft.setAxisMinimum(1f);
        // y轴数值刻度线的数量
        axisLeft.setLabelCount(6, true);
        axisLeft.setTextSize(10f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setAxisLineColor(Color.BLACK);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setAxisLineWidth(1f);
        axisLeft.setEnabled(true);
        axisLeft.setDrawLabels(true);

        axisRight.setEnabled(false);
    }

    /**
     * Rebuilds the whole data set on each call instead of appending, with the row index as x and
     * the row count as y.
     */
    public void updateChartData() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dayStats.size(); i++) {
            entries.add(new Entry(i, dayStats.get(i).getCount()));
        }
        final LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setLineWidth(2);
        dataSet.setColor(Color.parseColor("#ff0000"));
        dataSet.setValueTextSize(12f);
        // A single point gets a fill and its own circle colour; two or more points draw a plain
        // line with circles.
        if (entries.size() == 1) {
            dataSet.setDrawCircles(true);
            dataSet.setCircleColor(Color.parseColor("#FF4081"));
            dataSet.setDrawFilled(true);
        } else {
            dataSet.setDrawCircles(true);
            dataSet.setCircleColor(Color.parseColor("#3A6FFF"));
            dataSet.setDrawFilled(false);
        }
        // 设置折线图数值显示
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Point labels are rounded to whole numbers, so 3.6 shows as 4.
                return "" + Math.round(value);
            }
        });
        LineData lineData = new LineData(dataSet);
        // invalidate redraws the chart with the new data set.
        chart.setData(lineData);
        chart.invalidate();
    }

}
