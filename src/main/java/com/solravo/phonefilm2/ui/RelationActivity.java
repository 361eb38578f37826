/*
 * Loads company information through ApiClient and shows it in a list with pull-to-refresh.
 * bussDataList is shared with CompanyAdapter: a successful response replaces its contents with the
 * single BussDataBean from the response and notifies the adapter, while a 401 error shows a
 * re-login toast and closes the screen. Like the recharge screen, it joins
 * MainActivity.activityStack in initData and leaves it in onDestroy, so the title-bar home button
 * can finish all registered activities.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.CompanyBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.net.api.ApiClient;
import app.ui.adapter.CompanyAdapter;
import app.common.core.http.ApiSubscriber;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/relation")
public class RelationActivity extends BaseActivity {
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * The adapter keeps this same list instance, so it is changed in place with clear and add
     * rather than reassigned.
     */
    private List<CompanyBean.DataBean.BussDataBean> bussDataList = new ArrayList<>();
    private CompanyAdapter adapter;

    private void loadCompanyData() {
        ApiClient.getCompanyInfo(new ApiSubscriber<CompanyBean>(this) {
            @Override
            public void onError(ApiException e) {
                // The refresh indicator is stopped on every error; errors other than 401 leave the
                // current rows unchanged.
                RelationActivity.this.finishRefresh(refreshLayout, true);
                // Either code being 401 counts as an expired login, since it may arrive as the
                // HTTP code or as the result code.
                if (e.getCode() == 401 || e.getResultCode() == 401) {
                    ToastUtils.showLong(RelationActivity.this.getString(R.string.please_login_again));
                    RelationActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(CompanyBean bean) {
                RelationActivity.this.finishRefresh(refreshLayout, true);
                // A null at any level leaves the old rows in place, though the refresh indicator
                // has already been stopped.
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    bussDataList.clear();
                    // The list holds at most one entry after each success; for example, three
                    // refreshes still show one row, not three.
                    bussDataList.add(bean.getData().getBussData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The layout argument is ignored; a pull-down simply repeats the same load.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        loadCompanyData();
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(view -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });

        // The adapter must exist before loadCompanyData runs, because the success callback calls
        // adapter.notifyDataSetChanged.
        adapter = new CompanyAdapter(R.layout.item_contact, bussDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadCompanyData();
        // Only pull-down refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation;
    }
}
