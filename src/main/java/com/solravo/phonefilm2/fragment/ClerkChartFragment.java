/*
 * Shows per-clerk figures for a chosen span of days as a list plus a bar chart that sits in the
 * list's header. initView fills the bar palette and wires three tabs, which send "7", "30" or
 * "90". initData builds the list and requests the "7" span. A successful response refills userList
 * in place, tells the adapter to rebind and redraws the chart from that same list, so the rows and
 * the bars come from one response.
 */
package com.solravo.phonefilm2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ReportShopUsersBean;
import com.solravo.phonefilm2.view.LineChartMarkerView;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import app.ui.adapter.ReportAdapter;
import app.net.api.ApiClient;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 店员业绩条形图 绘制
 */
public class ClerkChartFragment extends BaseFragment {
    @BindView(R.id.rb1)
    public TextView rb1;
    @BindView(R.id.rb2)
    public TextView rb2;
    @BindView(R.id.rb3)
    public TextView rb3;
    @BindView(R.id.rv_item)
    public RecyclerView rv_item;
    /**
     * Assigned only in initRecyclerView, which is why the tab handlers check it for null before
     * calling setDays.
     */
    private ReportAdapter clerkAdapter;
    /**
     * Taken from the inflated list header, not the fragment layout, so it scrolls with the rows
     * and exists only after initRecyclerView has run.
     */
    private BarChart barChart;
    /**
     * Final and refilled in place: this one instance is handed to the adapter constructor and to
     * showBarChart.
     */
    private final List<ReportShopUsersBean.ReportShopUser> userList = new ArrayList<>();
    /**
     * Bar palette filled in initView; MPAndroidChart picks a bar's color by its index modulo the
     * list size, so with four colors the fifth bar reuses the first color.
     */
    private ArrayList<Integer> colors = new ArrayList<>();

    private void initRecyclerView() {
        rv_item.setItemViewCacheSize(20);
        rv_item.setDrawingCacheEnabled(true);
        rv_item.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_item.setLayoutManager(layoutManager);
        // The adapter is given userList itself, so fetchDayData mutates that list and calls
        // notifyDataSetChanged rather than passing a new list.
        clerkAdapter = new ReportAdapter(R.layout.item_clerk_data_list, userList);
        // Starts at "7" to match the first request made in initData.
        clerkAdapter.setDays("7");
        // Passing rv_item as parent without attaching gives the header RecyclerView layout params;
        // addHeaderView does the attaching.
        View header = getLayoutInflater().inflate(R.layout.head_view_clerk, rv_item, false);
        barChart = header.findViewById(R.id.bar_chart);
        // An empty no-data text keeps the header blank until the first response is drawn.
        barChart.setNoDataText("");
        clerkAdapter.addHeaderView(header);
        rv_item.setAdapter(clerkAdapter);
    }

    /**
     * Rebuilds the chart for the given list: bar i takes the i-th user's parsed sumcnt as its
     * height and that user's name as its x label, then the axes, marker and data are reset and the
     * chart is redrawn.
     */
    private void showBarChart(List<ReportShopUsersBean.ReportShopUser> barDataBeans) {
        // Clears any bar selected in the previous data so its marker does not point at an index
        // the new data may lack.
        barChart.highlightValues(null);
        //显示的数据
        int number = barDataBeans.size();
        List<BarEntry> entries = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            ReportShopUsersBean.ReportShopUser barDataBean = barDataBeans.get(i);
            String xValue = barDataBean.getName();
            xValues.add(xValue);
            //没有设置标签。标签单独设置
            BarEntry e = new BarEntry(i, Float.parseFloat(barDataBean.getSumcnt()), xValue);
            entries.add(e);
        }
        BarDataSet barDataSet1 = new BarDataSet(entries, "");

        barDataSet1.setValueTextColor(Color.WHITE);
        barDataSet1.setColors(colors);

        BarData barData = new BarData(barDataSet1);
        barData.setDrawValues(true);
        barData.setValueTextColor(Color.WHITE);
        barData.setValueTextSize(6f);
        //设置主体描述。默认右下角
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);

        //关闭图例显示
        barChart.getLegend().setEnabled(false);
        //不显示缩放
        barChart.setScaleYEnabled(false);
        // 设置X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps zoomed labels on whole indices, so a name is not repeated at
        // fractional positions.
        xAxis.setGranularity(1);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(60);
        // Maps each whole x index back to the name at the same position in xValues.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));
        xAxis.setLabelCount(xValues.size());
        // Keeps at least eight one-unit slots: 3 users give max(7, 2) + 0.5 = 7.5, so bars 0 to 2
        // sit at the left with empty room after them; 12 users give max(7, 11) + 0.5 = 11.5. The
        // -0.5 minimum gives the first bar half a slot of margin.
        xAxis.setAxisMaximum(Math.max(7, number - 1) + 0.5f);
        xAxis.setAxisMinimum(-0.5f);

        //不显示右下角y轴上的数据
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // 设置Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        // Bars grow from zero; setSpaceTop adds ten percent of the range as headroom above the
        // tallest bar.
        leftAxis.setAxisMinimum(0);
        leftAxis.setSpaceTop(10f);
        leftAxis.setSpaceMin(1f);
        leftAxis.setStartAtZero(true);
        leftAxis.setMinWidth(1);
        // getContext() is null once the fragment is detached, which this asynchronous redraw can
        // outlive; the marker is then skipped and the chart is still drawn.
        try {
            if (getContext() != null) {
                MarkerView mv = new LineChartMarkerView(getContext());
                mv.setChartView(barChart);  // For bounds control
                barChart.setMarker(mv); // Set the marker to be used for this chart
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        barChart.setData(barData);
        // Bar width is in x units, so each bar fills 0.6 of its slot; this must follow setData
        // because getBarData returns the data just set.
        barChart.getBarData().setBarWidth(0.6f);
        barChart.setTouchEnabled(true);
        // 设置是否可以拖动
        barChart.setDragEnabled(true);
        barChart.invalidate();
    }

    /**
     * 按天数请求店员统计数据
     */
    private void fetchDayData(String daytime) {
        // The result arrives asynchronously; on error, or when data or bussData is missing,
        // nothing changes, so the list and chart keep the previous span's rows.
        ApiClient.getShopUserReport(daytime, new ApiSubscriber<ReportShopUsersBean>(this, true) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(@NonNull ReportShopUsersBean dayStatsBean) {
                if (dayStatsBean == null || dayStatsBean.getData() == null || dayStatsBean.getData().getBussData() == null)
                    return;
                // Clear then addAll keeps the same list instance that was given to the adapter.
                userList.clear();
                List<ReportShopUsersBean.ReportShopUser> list = dayStatsBean.getData().getBussData();
                userList.addAll(list);
                LogUtils.e("pieDataBeans  " + userList.size());
                clerkAdapter.notifyDataSetChanged();
                showBarChart(userList);
            }
        });
    }


    private void highlightTab(TextView tab) {
        tab.setTextColor(getResources().getColor(R.color.color_main));
    }

    /**
     * Resets all three tabs so that after highlightTab only the tapped one carries the main color.
     */
    private void clearTabColors() {
        rb1.setTextColor(Color.BLACK);
        rb2.setTextColor(Color.BLACK);
        rb3.setTextColor(Color.BLACK);
    }

    @Override
    public void initData() {
        initRecyclerView();
        fetchDayData("7");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The order here is the bar color order: the first user gets item_filter, the second red,
        // and so on.
        colors.add(getResources().getColor(R.color.item_filter));
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.colorPrimary));
        colors.add(getResources().getColor(R.color.black));
        highlightTab(rb1);
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabColors();
                highlightTab(rb1);
                // The request goes out first, but its rows arrive later in onSuccess, while
                // setDays takes effect on the adapter right away.
                fetchDayData("7");
                if (clerkAdapter != null)
                    clerkAdapter.setDays("7");
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabColors();
                highlightTab(rb2);
                fetchDayData("30");
                if (clerkAdapter != null)
                    clerkAdapter.setDays("30");
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTabColors();
                highlightTab(rb3);
                fetchDayData("90");
                if (clerkAdapter != null)
                    clerkAdapter.setDays("90");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_curve;
    }
}
