/*
 * Shows one clerk's sales summary and a per-model breakdown list. Route arguments are injected
 * into the four public fields. initData then writes the header texts, attaches the RecyclerView to
 * reportModels, and requests the clerk's model data for the given days. On success, a header row
 * and the returned rows are appended and the adapter is refreshed. On error nothing is done, so
 * the list stays empty.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ReportShopUserModelsBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.net.api.ApiClient;
import app.ui.adapter.ReportModelAdapter;
import app.common.core.http.ApiSubscriber;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/ClerkModelStatisticsActivity")
public class ClerkModelStatisticsActivity extends BaseActivity{

    @Autowired(name = "shopUserId")
    public String shopUserId;

    @Autowired(name = "name")
    public String clerkName;

    @Autowired(name = "sumcut")
    public String sumCut;

    @Autowired(name = "days")
    public String days;

    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Shared by the adapter and the network callback. The adapter reads this list directly, so it
     * must be changed in place and followed by notifyDataSetChanged.
     */
    private final List<ReportShopUserModelsBean.ReportModel> reportModels = new ArrayList<>();
    private ReportModelAdapter pieAdapter;

    @Override
    public int getLayoutId(){
        return R.layout.activity_clerk_model_statistics;
    }

    @Override
    public void initView(Bundle savedInstanceState){

    }

    @Override
    public void initData(){
        // Each text is a label, a colon and the injected value. An extra that was absent shows as
        // "null" through string concatenation.
        tv1.setText(getText(R.string.u_data_chart_clerk_name) + ":" + clerkName);
        tv2.setText("ID:" + shopUserId);
        tv3.setText(getText(R.string.u_data_chart_sales) + ":" + sumCut);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        pieAdapter = new ReportModelAdapter(R.layout.item_pie_data_list, reportModels);
        recyclerView.setAdapter(pieAdapter);

        // Loading starts only after the adapter is attached, because the success callback notifies
        // pieAdapter.
        loadStatistics();
    }

    private void loadStatistics(){
        ApiClient.getShopUserModels(shopUserId, days,
                new ApiSubscriber<ReportShopUserModelsBean>(this, true){
                    @Override
                    public void onSuccess(@NonNull ReportShopUserModelsBean dayStatsBean){
                        // Rows are added only when the body, its data and its business rows are
                        // all present. Otherwise the list is left unchanged.
                        if(dayStatsBean != null && dayStatsBean.getData() != null &&
                                dayStatsBean.getData().getBussData() != null){
                            // Adds a header row built from localized labels, with an empty first
                            // field, so n returned rows give a list of n + 1. loadStatistics runs
                            // only from initData, so the header is added once.
                            reportModels.add(new ReportShopUserModelsBean.ReportModel("", getString(R.string.u_data_chart_model),
                                    getString(R.string.u_data_chart_model), getString(R.string.u_data_chart_sales)));
                            reportModels.addAll(dayStatsBean.getData().getBussData());
                            LogUtils.e("pieDataBeans  " + reportModels.size());
                            pieAdapter.notifyDataSetChanged();
                        }
                    }

                    // Failures are ignored: no message is shown, and the list keeps whatever it
                    // held.
                    @Override
                    public void onError(ApiException e){

                    }
                });
    }
}
