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
import app.common.lib.base.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import d.m.a.a.f.m_2;
import d.m.a.a.g.l_2;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly usage shown as a line chart plus a list, both fed from the same dayStats list.
 */
public class MonthFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    private DayStatsAdapter adapter;
    private LineChart chart;
    /**
     * Chart entries and x-axis labels both index this list by position, so entry i and label i
     * refer to the same day.
     */
    private List<DayStatsBean.DataBean.BussDataBean> dayStats;

    private void loadStats() {
        ApiClient.getMonthStats(new ApiSubscriber<DayStatsBean>(this, true) {
            @Override
            public void onSuccess(@NonNull DayStatsBean dayStatsBean) {
                // A reply missing data or bussData leaves the previous list and chart unchanged.
                if (dayStatsBean != null && dayStatsBean.getData() != null && dayStatsBean.getData().getBussData() != null) {
                    dayStats = dayStatsBean.getData().getBussData();
                    adapter.p1(dayStats);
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
        refreshLayout.A(false);
        refreshLayout.f0(false);

        adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));

        // 添加表格头部
        setupChart();
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);
        final TextView incise = headerView.findViewById(R.id.tv_incise);
        final TextView number = headerView.findViewById(R.id.tv_number);

        incise.setText(R.string.total_s_4);
        number.setText(R.string.time);
        adapter.o(headerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    private void setupChart() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_line_chart, (ViewGroup) recyclerView.getParent(), false);
        chart = headerView.findViewById(R.id.chart);
        //折线图已经添加头部
        adapter.o(headerView);
        chart.setDescription(null); // 图表描述
        chart.m(1000); // 动画时间
        chart.setScaleEnabled(true); // 设置可放大缩小
        chart.setDoubleTapToZoomEnabled(false); // 禁止双击缩放
        chart.setDragEnabled(true); // 启用拖动
        XAxis xAxis = chart.getXAxis();
        YAxis axisLeft = chart.getAxisLeft();
        YAxis axisRight = chart.getAxisRight();
        styleAxes(xAxis, axisLeft, axisRight);
    }


    public void styleAxes(XAxis xAxis, YAxis axisLeft, YAxis axisRight) {
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.a0(1f);
        xAxis.l0(1f);
        xAxis.Y(Color.BLACK);
        xAxis.e0(0f);
        xAxis.g0(true);
        xAxis.h0(false);
        xAxis.g(true);
        xAxis.u0(new l_2() {
            @Override
            public String h(float value) {
                // The x value arrives as a float and is truncated back to the list index used in
                // updateChartData. The label is the last two characters of the date, so a date
                // ending in "-07" shows "07".
                int float2 = (int) value;
                if (dayStats.size() > float2 && float2 != -1) {
                    String date = dayStats.get(float2).getDate();
                    return date.substring(date.length() - 2, date.length());
                } else {
                    return "";
                }
            }
        });
        xAxis.i(10f);
        axisLeft.e0(1f);
        // y轴数值刻度线的数量
        axisLeft.r0(6, true);
        axisLeft.i(10f);
        axisLeft.h0(true);
        axisLeft.Y(Color.BLACK);
        axisLeft.g0(true);
        axisLeft.a0(1f);
        axisLeft.g(true);
        axisLeft.j0(true);

        axisRight.g(false);
    }

    public void updateChartData() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dayStats.size(); i++) {
            // x is the list position and y is that day's count.
            entries.add(new Entry(i, dayStats.get(i).getCount()));
        }
        final LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.d2(2);
        dataSet.y1(Color.parseColor("#ff0000"));
        dataSet.x0(12f);
        // A single point gets colour #FF4081, while a series of two or more uses #3A6FFF.
        if (entries.size() == 1) {
            dataSet.u2(true);
            dataSet.k2(Color.parseColor("#FF4081"));
            dataSet.W1(true);
        } else {
            dataSet.u2(true);
            dataSet.k2(Color.parseColor("#3A6FFF"));
            dataSet.W1(false);
        }
        // 设置折线图数值显示
        dataSet.q0(new l_2() {
            @Override
            public String h(float value) {
                // Values are rounded to whole numbers, so 3.6 shows as "4".
                return "" + Math.round(value);
            }
        });
        m_2 lineData = new m_2(dataSet);
        chart.setData(lineData);
        chart.invalidate();
    }

}
