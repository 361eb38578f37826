/*
 * Shows the third-level class entries for one class-one/class-two pair in a three-column grid. The
 * grid is filled from the local database cache and from paged network requests. The injected
 * launch values drive both the request parameters and the bundles sent to the device-list and
 * search screens. `dataList` is shared by the adapter, the network callback, the cached load and
 * the database merge. Each successful response is written to the database on a background thread,
 * which then deletes stored entries absent from `dataList`. The activity registers itself in
 * `MainActivity.activityStack` so the home button can finish every stacked activity.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.SysClassThreeBean;
import com.solravo.phonefilm2.net.db.SysClassThreeDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.ui.adapter.ClassThreeAdapter;
import app.net.api.ApiClient;
import app.db.dao.SysClassThreeDaoContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/phone_list_three")
public class PhoneListThreeActivity extends BaseActivity {

    private BaseActivity baseActivity;
    private ClassThreeAdapter adapter;
    private SysClassThreeDaoContract classThreeDao;
    /**
     * Backing list handed to the adapter, so it is changed in place and never reassigned; the grid
     * reflects changes only after `notifyDataSetChanged`.
     */
    private List<SysClassThreeDB> dataList = new ArrayList<>();
    /**
     * Reused for every request and cleared first, so no parameter from an earlier page carries
     * over.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Page 1 means a fresh load that replaces `dataList`; higher pages append to it.
     */
    private int pageIndex = 1;

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.recyclerViewContent)
    public RecyclerView recyclerViewContent;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    @Autowired(name = "classOneId")
    public int classOneId;
    @Autowired(name = "id")
    public int classTwoId;
    /**
     * When positive, only entries whose show flag is "Y" are listed, from both the network and the
     * cache.
     */
    @Autowired(name = "sid")
    public int sid;
    @Autowired(name = "title")
    public String pageTitle;
    @Autowired(name = "agentId")
    public String agentId;
    @Autowired(name = "classTwoName")
    public String classTwoName;
    @Autowired(name = "classTwoEnName")
    public String classTwoEnName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the removal in `onDestroy`, so the stack holds this activity only while it
        // is alive.
        MainActivity.activityStack.add(this);
        baseActivity = this;
        title.setCenterText(pageTitle);
        recyclerViewContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ClassThreeAdapter(R.layout.item_device_list3, dataList);
        recyclerViewContent.setAdapter(adapter);
        classThreeDao = MyApp.appDatabase.getSysClassThreeDao();
    }

    @Override
    public void initListeners() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // Home button finishes every activity in the shared stack, including this one.
        title.setRightImageClickListener(v -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });

        // The cached entries fill the grid while the refresh started here fetches page 1 from the
        // network.
        refreshLayout.autoRefresh();
        loadLocalList(classOneId, classTwoId);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onRefresh(RefreshLayout layout) {
        // Resetting to 1 makes the response replace `dataList` instead of appending.
        pageIndex = 1;
        requestClassThreeList();
    }

    private void onLoadMore(RefreshLayout layout) {
        // The page number advances before the request, so the callback sees the page it asked for.
        pageIndex++;
        requestClassThreeList();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("classOneId", classOneId);
        bundle.putInt("sid", sid);
        // The next screen's "id" is this entry's class-two id, parsed from a string; a non-numeric
        // value throws `NumberFormatException`.
        bundle.putInt("id", Integer.parseInt(dataList.get(position).getClassTwoId()));
        bundle.putString("agentId", agentId);
        bundle.putInt("classThreeId", dataList.get(position).getId());

        // Title follows the saved language: the Chinese name for "zh_CN", the English name for
        // anything else.
        if (SpUtils.getString("language").equals("zh_CN")) {
            bundle.putString("title", dataList.get(position).getChinaName());
        } else {
            bundle.putString("title", dataList.get(position).getEnglishName());
        }

        bundle.putString("classTwoName", classTwoName);
        bundle.putString("classTwoEnName", classTwoEnName);
        // Both names are passed whatever the language, so the next screen can choose.
        bundle.putString("classThreeName", dataList.get(position).getChinaName());
        bundle.putString("classThreeEnName", dataList.get(position).getEnglishName());
        navigateWithBundle("/app/device_list_or_search", bundle);
    }

    private void requestClassThreeList() {
        requestParams.clear();
        requestParams.put("classOneId", classOneId);
        requestParams.put("classTwoId", classTwoId);
        requestParams.put("sid", sid);
        requestParams.put("pageIndex", pageIndex);
        // Page size goes as the string "5000" while the other values are ints.
        requestParams.put("pageSize", "5000");

        ApiClient.getSysClassThree(requestParams, new ApiSubscriber<SysClassThreeBean>(this) {
            @Override
            public void onError(ApiException e) {
                // `pageIndex == 1` tells `finishRefresh` whether this call was a refresh or a
                // load-more.
                finishRefresh(refreshLayout, pageIndex == 1);
                // Either the transport code or the result code being 401 shows the re-login
                // prompt.
                if (e.getCode() == 401 || e.getResultCode() == 401) {
                    ToastUtils.showLong(getString(R.string.please_login_again));
                }
                // After any failure the cached list is reloaded, which replaces `dataList` only if
                // the cache has rows.
                loadLocalList(classOneId, classTwoId);
            }

            @Override
            public void onSuccess(final SysClassThreeBean result) {
                finishRefresh(refreshLayout, pageIndex == 1);
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    // Page 1 starts from an empty list; later pages append. For example, page 2
                    // with 10 rows after 30 gives 40.
                    if (pageIndex == 1) dataList.clear();
                    for (int i = 0; i < result.getData().getBussData().size(); i++) {
                        SysClassThreeDB three_info = result.getData().getBussData().get(i);
                        if (sid > 0) {
                            if ("Y".equals(three_info.getShow())) {
                                dataList.add(three_info);
                            }
                        } else {
                            dataList.add(three_info);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The whole unfiltered page is stored. The merge that follows deletes any
                    // stored entry not in `dataList`, so entries hidden by the `sid` filter do not
                    // stay cached.
                    if (result.getData().getBussData().size() > 0) {
                        saveItemsToDb(result.getData().getBussData());
                    }

                    // The empty message appears only when page 1 yields nothing; an empty later
                    // page keeps the grid visible.
                    if (pageIndex == 1 && dataList.size() <= 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }

                    // Saves the server time from the response under "sysDt".
                    SpUtils.putLong("sysDt", result.getData().getSysDt());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @OnClick({R.id.rlSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This bundle uses the key "classTwoId" where the item-click bundle uses "id".
            case R.id.rlSearch:
                Bundle bundle = new Bundle();
                bundle.putInt("classOneId", classOneId);
                bundle.putInt("classTwoId", classTwoId);
                bundle.putInt("sid", sid);
                bundle.putString("classTwoName", classTwoName);
                bundle.putString("classTwoEnName", classTwoEnName);
                navigateWithBundle("/app/three_search", bundle);
                break;
        }
    }

    /**
     * Queries and fills the list on the UI thread, where the adapter reads it. An
     * empty cache leaves the current list untouched.
     */
    private void loadLocalList(final int classOneId, final int classTwoId) {
        if (classThreeDao != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The DAO takes both ids as strings, so the ints are concatenated with "".
                    List<SysClassThreeDB> threeDBS = classThreeDao.findByClassOneIdAndClassTwoId(classOneId + "", classTwoId + "");
                    if (threeDBS.size() > 0) {
                        dataList.clear();
                        for (int i = 0; i < threeDBS.size(); i++) {
                            SysClassThreeDB three_info = threeDBS.get(i);
                            if (sid > 0) {
                                if ("Y".equals(three_info.getShow())) {
                                    dataList.add(three_info);
                                }
                            } else {
                                dataList.add(three_info);
                            }
                        }
                        // Already running on the UI thread here, so this call runs the notify at
                        // once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Inserts and merge run in order on one new thread, keeping database work off the UI thread;
     * nothing is done when the DAO is null.
     */
    private void saveItemsToDb(final List<SysClassThreeDB> items) {
        if (classThreeDao != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (SysClassThreeDB item : items) {
                        classThreeDao.insert(item);
                    }
                    // Runs only after every insert, so the freshly stored rows are compared
                    // against `dataList` as well.
                    mergeFromDb(classOneId, classTwoId);
                }
            }).start();
        }
    }

    // Drops stored entries that are missing from the current list
    private void mergeFromDb(int classOneId, int classTwoId) {
        if (classThreeDao != null) {
            // Covers every stored entry for this class-one/class-two pair, whatever page it came
            // from.
            List<SysClassThreeDB> list = classThreeDao.findByClassOneIdAndClassTwoId(classOneId + "", classTwoId + "");
            for (int i = 0; i < list.size(); i++) {
                boolean isFind = false;
                for (int j = 0; j < dataList.size(); j++) {
                    // Entries are matched by id with `equals`, so the id objects are compared by
                    // value, not by reference.
                    if (dataList.get(j).getId().equals(list.get(i).getId())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    long rowId = classThreeDao.delete(list.get(i));
                    if (rowId > 0) {
                        i--;
                    }
                }
            }
        }
    }
}
