/*
 * Shows a product report for a chosen period as a pie chart in a list header, with the products
 * listed below it. Three tabs pick the periods 7, 30 and 90 and reload through loadProducts, which
 * replaces the products list, refreshes the list and rebuilds the chart from the same rows. Slice
 * labels depend on the stored language setting, and slice colours come from the four colours added
 * in initView. setupPieChart must run before any load, because the success path uses the adapter
 * and pieChart that it creates.
 */
package com.solravo.phonefilm2.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ReportProductsBean;
import com.solravo.phonefilm2.view.PieChartMarkerView;
import com.zh.common.exception.ApiException;

import app.ui.adapter.ReportProductAdapter;
import app.net.api.ApiClient;
import app.common.core.http.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import app.common.core.util.SpUtils;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PieChartFragment extends BaseFragment {


    @BindView(R.id.rb1)
    public TextView rb1;
    @BindView(R.id.rb2)
    public TextView rb2;
    @BindView(R.id.rb3)
    public TextView rb3;
    @BindView(R.id.rv_item)
    public RecyclerView rv_item;
    private ReportProductAdapter adapter;
    /**
     * Language setting read in setupPieChart; zh_CN selects getNameCn for labels, and any other
     * value selects getNameEn.
     */
    private String language;
    private PieChart pieChart;
    /**
     * Slice colours in order; with more products than colours the chart library reuses them from
     * the start, so a fifth slice gets the first colour.
     */
    private ArrayList<Integer> colors = new ArrayList<>();

    /**
     * Final list given to the adapter; each load changes its contents rather than replacing the
     * list.
     */
    private final List<ReportProductsBean.ReportProduct> products = new ArrayList<>();

    private void setupPieChart() {

        language = SpUtils.getString("language");
        rv_item.setItemViewCacheSize(20);
        rv_item.setDrawingCacheEnabled(true);
        rv_item.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_item.setLayoutManager(manager);
        adapter = new ReportProductAdapter(R.layout.item_pie_data_list, products);
        // The pie chart lives in a header view, so it scrolls together with the product rows.
        final View headerView = getLayoutInflater().inflate(R.layout.head_view_pie, rv_item, false);
        pieChart = headerView.findViewById(R.id.pic_chart);
        // An empty no-data text keeps the chart blank until the first response.
        pieChart.setNoDataText("");
        adapter.addHeaderView(headerView);
        rv_item.setAdapter(adapter);
    }

    private void updatePieChart(List<ReportProductsBean.ReportProduct> pieDataBeans) {
        // Clears any slice highlighted on the previous data before that data is replaced.
        pieChart.highlightValues(null);
        List<PieEntry> entries = new ArrayList<>();
        for (int j = 0; j < pieDataBeans.size(); j++) {
            String label;
            ReportProductsBean.ReportProduct pieDataBean = pieDataBeans.get(j);
            if (language.equals("zh_CN")) {
                label = pieDataBean.getNameCn();
            } else {
                label = pieDataBean.getNameEn();
            }
            // Each sumcnt must parse as a float; the label is passed both as the slice label and
            // as the entry's data.
            entries.add(new PieEntry(Float.parseFloat(pieDataBean.getSumcnt()), label, label));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Values are drawn outside their slices, with connecting lines in each slice's colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setValueTextColor(android.graphics.Color.WHITE);
        dataSet.setSelectionShift(40f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(6f); // 设置文字大小
        // Together with setUsePercentValues below, values show as shares of the total: sumcnt
        // values of 30 and 10 show as 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter(pieChart));

        // 设置饼图描述信息

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(8f);
        pieChart.setUsePercentValues(true);

        // 使用自定义提示窗口
        try {
            if (getContext() != null) {
                // The marker is only built while the fragment has a context; any error while
                // building it is printed, and the chart is then shown without a marker.
                MarkerView mv = new PieChartMarkerView(getContext());
                mv.setChartView(pieChart);
                pieChart.setMarker(mv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pieChart.setData(data);
        pieChart.invalidate(); // 刷新数据
        // Two hundred milliseconds later, the selection shift set to 40 above is changed to 12.
        pieChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataSet.setSelectionShift(12f);
            }
        }, 200);

    }

    /**
     * Requests the report for the given period; failures leave the previous list and chart in
     * place.
     */
    private void loadProducts(String day) {
        ApiClient.getProductReport(day, new ApiSubscriber<ReportProductsBean>(this, true) {
            @Override
            public void onSuccess(@NonNull ReportProductsBean dayStatsBean) {
                if (dayStatsBean != null && dayStatsBean.getData() != null && dayStatsBean.getData().getBussData() != null) {
                    // Contents are replaced, not appended, so switching tabs never mixes two
                    // periods.
                    products.clear();
                    products.addAll(dayStatsBean.getData().getBussData());
                    adapter.notifyDataSetChanged();
                    // 更新类别信息并创建饼图
                    updatePieChart(products);
                }

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    public void initData() {
        // setupPieChart runs before the first load so that adapter and pieChart exist when the
        // response arrives; period 7 matches rb1, the tab highlighted by default.
        setupPieChart();
        loadProducts("7");

    }

    @Override
    public void initView(Bundle state) {
        //默认选中
        highlightTab(rb1);
        // 使用资源ID生成颜色int值
        colors.add(getResources().getColor(R.color.item_filter));
        colors.add(getResources().getColor(R.color.red));
        colors.add(getResources().getColor(R.color.colorPrimary));
        colors.add(getResources().getColor(R.color.black));

        // Each tab resets all three texts to black, highlights itself and loads its own period: 7,
        // 30 or 90.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabTextColors();
                highlightTab(rb1);
                loadProducts("7");
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabTextColors();
                highlightTab(rb2);
                loadProducts("30");
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabTextColors();
                highlightTab(rb3);
                loadProducts("90");
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_pie;
    }

    private void highlightTab(TextView bt) {
        bt.setTextColor(getResources().getColor(R.color.color_main));
    }

    /**
     * Used before highlightTab so that only one tab shows the main colour at a time.
     */
    private void resetTabTextColors() {
        rb1.setTextColor(Color.BLACK);
        rb2.setTextColor(Color.BLACK);
        rb3.setTextColor(Color.BLACK);
    }
}
