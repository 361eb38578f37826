/*
 * Shows a paged list of history records filtered by a start and end time that the user picks in a
 * list header. Picking a time, pulling to refresh and scrolling to load more all call loadRecords
 * with the two texts read back from the header views, so those texts are the only store of the
 * chosen range. loadRecords asks for one page of 50 rows at pageIndex, clears the list only for
 * page 1, appends the results and advances pageIndex while full pages keep arriving. The adapter
 * and header must be built before any load, since the callbacks use adapter, countView and both
 * time views.
 */
package com.solravo.phonefilm2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.RecordBean;
import com.solravo.phonefilm2.net.bean.UserRecord2Body;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.exception.ApiException;

import app.ui.adapter.RecordAdapter;
import app.net.api.ApiClient;
import d.p.b.outline.LoadingDialogManager;
import app.common.core.http.ApiSubscriber;
import app.common.lib.base.fragment.BaseFragment;
import app.common.base.util.DateUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 历史记录
 */
public class HistoryFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; loadRecords clears it for page 1 and appends to it for later
     * pages.
     */
    private ArrayList<RecordBean.DataBean.BussDataBean> records = new ArrayList<>();
    private RecordAdapter adapter;
    private AppCompatTextView startTimeView;
    private AppCompatTextView endTimeView;
    /**
     * 1-based page sent with the next request; reset to 1 by a new range or a refresh and raised
     * by one after each full page of 50.
     */
    private int pageIndex = 1;
    private TextView countView;

    /**
     * Loads only when neither text is still its placeholder; if either still reads start_date or
     * end_date, it shows hint_date and ends the refresh without a request.
     */
    private void loadRecords(String start, String end) {
        //加载历史记录列表数据
        if (!getString(R.string.start_date).equals(start) && !getString(R.string.end_date).equals(end)) {
            // The wait dialog is shown before the request and dismissed in both callbacks.
            LoadingDialogManager.getInstance().show(getActivity(), this.getString(R.string.u_msg_wait));
            UserRecord2Body userRecord2Body = new UserRecord2Body();
            userRecord2Body.setUseCountDESC(true);
            userRecord2Body.setStrTime(start);
            userRecord2Body.setEndTime(end);
            userRecord2Body.setPageIndex(pageIndex);
            // 50 is also the threshold checked in onSuccess to decide whether more pages may
            // exist.
            userRecord2Body.setPageSize(50);
            ApiClient.submitRecord(userRecord2Body, new ApiSubscriber<RecordBean>(this) {
                @Override
                public void onError(ApiException e) {
                    // On failure pageIndex stays unchanged, so the next load more asks for the
                    // same page again.
                    finishRefresh(refreshLayout);
                    LoadingDialogManager.getInstance().dismiss();
                }

                @SuppressLint("StringFormatInvalid")
                @Override
                public void onSuccess(RecordBean classTwoBean) {
                    LoadingDialogManager.getInstance().dismiss();
                    finishRefresh(refreshLayout);
                    // A null response, data or row list leaves the rows, the count and pageIndex
                    // as they were.
                    if (classTwoBean != null && classTwoBean.getData() != null && classTwoBean.getData().getBussData() != null) {
                        // Only the first page replaces earlier rows and later pages append, so a
                        // new range must reset pageIndex to 1 before calling.
                        if (pageIndex == 1) {
                            records.clear();
                        }
                        // The header shows the server's total count, not the number of rows loaded
                        // so far.
                        countView.setText(String.format(getString(R.string.total_s_count), classTwoBean.getData().getCount()));
                        records.addAll(classTwoBean.getData().getBussData());
                        adapter.notifyDataSetChanged();
                        // For example, 50 rows on page 1 move pageIndex to 2 for the next load
                        // more, while 30 rows mean the last page was reached, and load more stays
                        // closed until onRefresh or a new range enables it again.
                        if (classTwoBean.getData().getBussData().size() < 50) {
                            // 数据已经加载完
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            pageIndex++;
                        }
                    }

                }
            });
        } else {
            ToastUtils.showShort(getString(R.string.hint_date));
            finishRefresh(refreshLayout);
        }
    }

    /**
     * Formats as year-month-day plus 24-hour time to the second; this text is what loadRecords
     * sends and what the picker callback passes to DateUtils.stringToMillis.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(date);
        return format;
    }

    /**
     * 时间选择器
     */
    private void showDatePicker(AppCompatTextView textView, boolean isEndTime) {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        // The picker only allows times from 183 days before now up to now.
        Calendar startTime2 = Calendar.getInstance();
        startTime2.setTime(new Date());
        startTime2.add(Calendar.DAY_OF_MONTH, -183);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(new Date());
        // The chosen time is written into the tapped view first, so the checks below read the new
        // value together with the other view's current text.
        TimePickerBuilder pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(formatDate(date));
                if (startTimeView.getText().toString().trim().equals(getString(R.string.start_date))) {
                    ToastUtils.showLong(getString(R.string.hint_date));
                    return;
                }
                if (endTimeView.getText().toString().trim().equals(getString(R.string.end_date))) {
                    ToastUtils.showLong(getString(R.string.hint_date));
                    return;
                }

                // A negative difference means the end is before the start, for example start 10:00
                // and end 09:00 on the same day, and then only a toast is shown.
                long time = DateUtils.stringToMillis(endTimeView.getText().toString().trim()) - DateUtils.stringToMillis(startTimeView.getText().toString().trim());
                if (time < 0) {
                    ToastUtils.showLong(getString(R.string.hint_date_barbarism));
                } else {
                    // A new range starts again from page 1 and reopens load more in case an
                    // earlier range had reached its last page.
                    pageIndex = 1;
                    refreshLayout.setEnableLoadMore(true);
                    loadRecords(startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim());
                }
            }

        });
        // The type array shows the year, month, day, hour and minute columns and hides the seconds
        // column.
        pvTime.setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startTime2, endTime)
                .build()
                .show();
    }

    private void onStartTimeClick(View view) {
        showDatePicker(startTimeView, false);
    }

    private void onEndTimeClick(View view) {
        showDatePicker(endTimeView, true);
    }

    @Override
    public void initData() {
        // The first load of any range asks for page 1.
        pageIndex = 1;
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }

    @Override
    public void initView(Bundle state) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given records, the list that loadRecords later clears and fills before
        // calling notifyDataSetChanged.
        adapter = new RecordAdapter(R.layout.item_statistics, records);

        View view = createHeaderView();
        adapter.addHeaderView(view);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL));
    }

    /**
     * 创建头部 view
     */
    @SuppressLint("StringFormatInvalid")
    private View createHeaderView() {
        // Inflated against the RecyclerView's parent for layout parameters but not attached,
        // because the adapter adds it as a header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_head, (ViewGroup) recyclerView.getParent(), false);
        //选择时间
        startTimeView = headerView.findViewById(R.id.tv_start_time);
        endTimeView = headerView.findViewById(R.id.tv_end_time);
        countView = headerView.findViewById(R.id.tv_count);
        // Shows a total of 0 until the first successful load replaces it.
        countView.setText(String.format(getString(R.string.total_s_count), 0));


        startTimeView.setOnClickListener(this::onStartTimeClick);
        endTimeView.setOnClickListener(this::onEndTimeClick);

        return headerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    /**
     * Pull to refresh reloads the first page of the current range and reopens load more.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.setEnableLoadMore(true);
        pageIndex = 1;
        loadRecords(startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim());
    }

    /**
     * Asks for the page in pageIndex, which the last full page has already advanced.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadRecords(startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim());
    }

    private boolean[] checkedItems = new boolean[]{true, true, true, true, true, true};
}
