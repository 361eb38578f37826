/*
 * Shows a two-column grid of product records for one category selection (classOneId, productId,
 * classThreeId, sid), filled from the local DAO on a worker thread and from a network page request
 * started by pull-to-refresh. Both sources write allItems; partitionItems splits it into
 * firstItems and backItems by getIsBack, and applyTab copies the selected list into shownItems,
 * which the adapter displays. Network results are stored to the DAO on a worker thread, which then
 * deletes local rows for the same category that are no longer in allItems. Tapping an item applies
 * a monthly-expiry check and, for some cut types, a server quota check before routing to the
 * detail screen. A "saveHistory" EventBus string records the current category in a persisted cut
 * history.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.solravo.phonefilm2.net.bean.CutHistoryBean;
import com.solravo.phonefilm2.net.bean.ProductPageBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.solravo.phonefilm2.net.db.DetailDB;
import com.blankj.utilcode.util.SpanUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.ui.adapter.DetailAdapter;
import app.net.api.ApiClient;
import app.db.dao.DetailDao;
import app.ui.sticker.DividerItemDecoration2;
import d.p.b.outline.LayoutModeUtils;
import app.common.core.http.ApiSubscriber;
import app.common.base.util.DateUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/device_list_or_search")
public class DeviceListOrSearchActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    private DetailAdapter adapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Filled from the launch Intent by the matching ARouter injector, keyed by the name given in
     * each annotation; int fields keep their current value when the extra is missing.
     */
    @Autowired(name = "classOneId")
    public int classOneId;
    /**
     * Holds the "id" extra; it is sent as classTwoId in requests and used as the second id in DAO
     * queries.
     */
    @Autowired(name = "id")
    public int productId;
    @Autowired(name = "title")
    public String pageTitle;
    @Autowired(name = "classTwoName")
    public String classTwoName;
    @Autowired(name = "classTwoEnName")
    public String classTwoEnName;

    @Autowired(name = "classThreeName")
    public String classThreeName;
    @Autowired(name = "classThreeEnName")
    public String classThreeEnName;
    @Autowired(name = "classThreeId")
    public int classThreeId;

    /**
     * When greater than 0, both load paths keep only records with agentId > 0, and
     * queryLocalProducts overwrites classOneId with this value; otherwise only records with
     * agentId == 0 are kept.
     */
    @Autowired(name = "sid")
    public int sid;

    @Autowired(name = "agentId")
    public String agentId;

    /**
     * Unfiltered records from the latest source; writes and the worker-thread copy in
     * pruneStaleItems are done while holding its lock.
     */
    private List<DetailDB> allItems = new ArrayList<>();
    private List<DetailDB> firstItems = new ArrayList<>();
    private List<DetailDB> backItems = new ArrayList<>();
    /**
     * The same list object handed to DetailAdapter, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<DetailDB> shownItems = new ArrayList<>();
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * 1-based page number; reset to 1 on refresh and incremented before each load-more request.
     */
    private int pageIndex = 1;
    public static final int TAB_ALL = 0;
    public static final int TAB_FIRST = 1;
    public static final int TAB_BACK = 2;
    /**
     * Stays -1 until initListeners picks a tab; while it is -1, applyTab leaves shownItems
     * unchanged.
     */
    private int currentTab = -1;
    private DetailDao detailDao;
    /**
     * Set in initView and cleared in onDestroy, so it only refers to a live instance.
     */
    public static DeviceListOrSearchActivity instance;
    @BindView(R.id.tv_allData)
    public TextView tv_allData;
    @BindView(R.id.tv_fist)
    public TextView tv_fist;
    @BindView(R.id.tv_back)
    public TextView tv_back;
    /**
     * cutType, monthlyDataExpire and cutEndTime are read once in initListeners; later writes to
     * the same SpUtils keys are not seen by onProductItemClick until initListeners runs again.
     */
    private String cutType;
    private boolean monthlyDataExpire = false;
    private long cutEndTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list_or_search;
    }

    @Override
    public void onDestroy() {
        // 移除当前界面
        MainActivity.activityStack.remove(this);
        EventBus.getDefault().unregister(this);
        // Cleared so the static field no longer holds a destroyed activity.
        instance = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only the exact string "saveHistory" triggers a history write; any other String posted on
        // the bus is ignored.
        if (event.equals("saveHistory")) {
            saveCutHistory();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // autoRefresh leads to fetchProducts(true) through onRefresh while the local query runs on
        // its own thread; both replace allItems, so whichever result reaches the UI thread last is
        // what stays on screen.
        refreshLayout.autoRefresh();
        loadLocalProductsAsync();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 加入当前界面
        MainActivity.activityStack.add(this);
        EventBus.getDefault().register(this);
        title.setCenterText(pageTitle);

        instance = this;

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter wraps shownItems directly, which is why applyTab edits that list in place.
        adapter = new DetailAdapter(R.layout.item_device_list_or_search, shownItems);


        recyclerView.addItemDecoration(new DividerItemDecoration2(0, Color.LTGRAY));
        recyclerView.setAdapter(adapter);
        // Until this assignment runs, loadLocalProductsAsync, saveItemsAsync and pruneStaleItems
        // do nothing.
        detailDao = MyApp.appDatabase.getDetailDao();
    }

    /**
     * Every existing entry gets sort = index + 1, and an entry whose classThreeId matches gets its
     * count increased and sort reset to 0. Example: [A(5), B(7)] with classThreeId 7 gives A sort
     * 1 and B sort 0 with count + 1. With classThreeId 9, A gets sort 1, B gets sort 2, and a new
     * entry with count 1 and sort 0 goes to index 0.
     */
    private void saveCutHistory() {
        //存储切割历史记录
        List<CutHistoryBean> cutHistoryList = (List<CutHistoryBean>) SpUtils.getObject("cut_history_data");
        if (cutHistoryList == null) {
            cutHistoryList = new ArrayList<>();
            CutHistoryBean cutHistoryBean = new CutHistoryBean(classOneId, productId, classThreeId, classThreeName, classThreeEnName, classTwoName, classTwoEnName);
            cutHistoryBean.setCutNum(1);
            cutHistoryBean.setSort(0);
            cutHistoryList.add(cutHistoryBean);
        } else {
            //先判断列表是否有存在的，有的话，次数加1
            boolean isNew = true;
            for (int i = 0; i < cutHistoryList.size(); i++) {
                final CutHistoryBean cutHistoryBean = cutHistoryList.get(i);
                cutHistoryBean.setSort(i + 1);
                // Entries are not moved; only their sort field changes. If several entries share
                // this classThreeId, each one is incremented.
                if (cutHistoryBean.getClassThreeId() == classThreeId) {
                    cutHistoryBean.setCutNum(cutHistoryBean.getCutNum() + 1);
                    cutHistoryBean.setSort(0);
                    isNew = false;
                }
            }
            //不存在的加进列表
            if (isNew) {
                CutHistoryBean cutHistoryBean = new CutHistoryBean(classOneId, productId, classThreeId, classThreeName, classThreeEnName, classTwoName, classTwoEnName);
                cutHistoryBean.setCutNum(1);
                cutHistoryBean.setSort(0);
                cutHistoryList.add(0, cutHistoryBean);
            }
        }
        // The whole list is written back under the key it was read from.
        SpUtils.putObject("cut_history_data", cutHistoryList);
    }

    /**
     * Runs on the worker thread started by saveItemsAsync, after the inserts. For each stored row
     * of this category it searches the current list by id and deletes the row if the id is not
     * found, so the work grows with rows times items.
     */
    private void pruneStaleItems() {
        //删除本地存在但当前列表中已没有的数据
        if (detailDao != null) {
            if (!TextUtils.isEmpty("")) {
                return;
            }
            List<DetailDB> detailDBList = detailDao.findByClassIds(classOneId + "", productId + "", classThreeId + "");
            List<DetailDB> currentItems;
            synchronized (allItems) {
                // A copy is taken under the lock so the comparison is not affected by the UI
                // thread clearing or refilling allItems.
                currentItems = new ArrayList<>(allItems);
            }
            for (int j = 0; j < detailDBList.size(); j++) {
                Integer id = detailDBList.get(j).getId();
                boolean isFind = false;
                for (int k = 0; k < currentItems.size(); k++) {
                    if (currentItems.get(k).getId().equals(id)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    int rows = detailDao.deleteDetail(detailDBList.get(j));
                    if (rows > 0) {
                        --j;
                    }
                }
            }
        }
    }

    private void loadLocalProductsAsync() {
        if (detailDao != null) {
            //使用异步线程进行查询操作
            new Thread(() -> queryLocalProducts(null)).start();
        }
    }

    private void updateTabVisibility() {
        // Single-tab mode hides the all and first tabs and leaves only the back tab, which matches
        // the TAB_BACK choice in initListeners.
        if (LayoutModeUtils.isSingleTabMode()) {
            tv_allData.setVisibility(View.GONE);
            tv_fist.setVisibility(View.GONE);
        } else {
            tv_allData.setVisibility(View.VISIBLE);
            tv_fist.setVisibility(View.VISIBLE);
        }
        tv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        if (LayoutModeUtils.isSingleTabMode()) {
            // Uses TAB_BACK because in single-tab mode that is the only tab left visible.
            currentTab = TAB_BACK;
        } else {
            currentTab = TAB_ALL;
        }
        updateTabVisibility();

        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(view -> {
            // Finishes every activity in MainActivity.activityStack, including this one.
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        cutType = SpUtils.getString("cut_type");
        monthlyDataExpire = "Y".equals(SpUtils.getString("monthlyDataExpire"));
        cutEndTime = SpUtils.getLong("cut_end_time");
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so it stays advanced even if the
                // request fails.
                pageIndex++;
                fetchProducts(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchProducts(true);
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> onProductItemClick(adapter, view, position));
    }

    /**
     * The expiry check applies only when monthlyDataExpire is set and cutType is "0"; a record
     * whose created time is later than cutEndTime shows a dialog with the end date and is not
     * opened.
     */
    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 处理包月用户包月到期内容显示
        if (monthlyDataExpire && "0".equals(cutType)) {
            if (cutEndTime > 946656000) {
                // Reads through the field this.adapter because the parameter named adapter shadows
                // it; the field's data list is shownItems.
                long createdTime = DateUtils.stringToMillis(((DetailDB) this.adapter.getData().get(position)).getGmtCreated());

                if (createdTime > cutEndTime) {
                    new CommonDialog.CommonDialogBuilder(getContext())
                            .setTitle(getString(R.string.tips))
                            .setMessage(new SpanUtils()
                                    .append(getString(R.string.data_unlocking_failed)).append("\n")
                                    .append(DateUtils.millisToString(cutEndTime, "yyyy-MM-dd")).setForegroundColor(0xffff0000)
                                    .create())
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.affirm), (dialog, which) -> dialog.dismiss())
                            .create().show();
                    return;
                }
            }
        }
        // Skips the tap if the position no longer fits shownItems, for example after the list was
        // refilled with fewer items.
        if (shownItems != null && shownItems.size() > position) {
            Bundle bundle = new Bundle();
            bundle.putInt("classOneId", classOneId);
            bundle.putInt("id", shownItems.get(position).getId());
            bundle.putString("agentId", agentId);
            bundle.putSerializable("data", shownItems.get(position));

            // Read again here instead of using the cutType field, so a value stored by the last
            // checkQuotaAndOpenDetail call is used. "1" or an empty value goes through the quota
            // check; any other value opens the detail screen directly.
            String cut_type = SpUtils.getString("cut_type");
            if ("1".equals(cut_type) || TextUtils.isEmpty(cut_type)) {
                checkQuotaAndOpenDetail(bundle);
            } else {
                navigateWithBundle("/app/device_detail", bundle);
            }
        }
    }

    /**
     * Takes the raw response list and casts each element to DetailDB; it must not be called on the
     * UI thread because it makes DAO calls.
     */
    private void persistItems(final List data) {
        for (int i = 0; i < data.size(); i++) {
            DetailDB detail = (DetailDB) data.get(i);
            detailDao.insertDetail(detail);
        }
        pruneStaleItems();
    }

    /**
     * 主线程执行
     */
    private void notifyAdapterChanged() {
        // Partitioning must come first because applyTab copies from firstItems or backItems;
        // applyTab(false) avoids a second notify before the one below.
        partitionItems();
        applyTab(false);
        adapter.notifyDataSetChanged();
    }

    private void fetchProducts(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        }
        requestParams.clear();
        requestParams.put("pageIndex", pageIndex);
        // With 5000 records per page, a single request usually returns the whole category.
        requestParams.put("pageSize", "5000");
        requestParams.put("classOneId", classOneId);
        requestParams.put("classTwoId", productId);
        requestParams.put("sid", sid);

        requestParams.put("classThreeId", classThreeId);

        if (!TextUtils.isEmpty("")) {
            if (SpUtils.getString("language").equals("zh_CN")) {
                requestParams.put("chinaNameLike", "");
            } else {
                requestParams.put("englishNameLike", "");
            }
        }

        ApiClient.getProductPage(requestParams, new ApiSubscriber<ProductPageBean>(this) {
            @Override
            public void onError(ApiException ex) {
                finishRefresh(refreshLayout, isRefresh);
                // A 401 in either code clears the login flags and routes to login; on every error
                // the screen falls back to the local data.
                if (ex.getCode() == 401 || ex.getResultCode() == 401) {
                    ToastUtils.showLong(getString(R.string.please_login_again));
                    SpUtils.putBoolean("isLogin", false);
                    SpUtils.putString("sessionId", "");
                    navigateTo("/app/login");
                }
                loadLocalProductsAsync();

            }

            @Override
            public void onSuccess(ProductPageBean result) {
                finishRefresh(refreshLayout, isRefresh);

                // If any level of the response is null, nothing changes, including the visibility
                // of the no-data view.
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    synchronized (allItems) {
                    // A refresh replaces allItems, and a load-more appends to it without removing
                    // duplicates.
                    if (isRefresh) {
                        allItems.clear();
                    }
                    for (int i = 0; i < result.getData().getBussData().size(); i++) {
                        DetailDB detailDB = result.getData().getBussData().get(i);
                        // This is the same agentId filter that queryLocalProducts applies.
                        if (sid > 0) {
                            if (detailDB.getAgentId() > 0) {
                                allItems.add(detailDB);
                            }
                        } else {
                            if (detailDB.getAgentId() == 0) {
                                allItems.add(detailDB);
                            }
                        }
                    }
                    }
                    partitionItems();
                    applyTab(false);
                    adapter.notifyDataSetChanged();

                    if (result.getData().getBussData().size() > 0) {
                        //使用异步线程进行保存操作
                        saveItemsAsync(result.getData().getBussData());
                    }
                    // The empty view is shown only when the first page produced no kept records;
                    // an empty later page leaves the grid visible.
                    if (pageIndex == 1 && allItems.size() <= 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }


                    //把系统时间保存在本地
                    SpUtils.putLong("sysDt", result.getData().getSysDt());
                }
            }
        });
    }

    /**
     * Runs on a worker thread. A non-empty key is wrapped for a LIKE match, so "abc" becomes
     * "%abc%", and the name column is chosen from the stored language. If the query returns no
     * rows, nothing is posted and the current list stays on screen.
     */
    private void queryLocalProducts(final String searchKey) {
        List<DetailDB> connectToShow = new ArrayList<>();
        List<DetailDB> detailDBList;
        if (sid > 0) {
            // This overwrites classOneId for the rest of the activity's life, so later requests,
            // DAO queries and history entries also use sid.
            classOneId = sid;
        }
        if (TextUtils.isEmpty(searchKey)) {
            detailDBList = detailDao.findByClassIds(classOneId + "", productId + "", classThreeId + "");
        } else {
            if (SpUtils.getString("language").equals("zh_CN")) {
                detailDBList = detailDao.findByClassAndChinaName(classOneId + "", productId + "", classThreeId + "", "%" + searchKey + "%");
            } else {
                detailDBList = detailDao.findByClassAndEnglishName(classOneId + "", productId + "", classThreeId + "", "%" + searchKey + "%");

            }
        }
        if (detailDBList.size() > 0) {
            for (int i = 0; i < detailDBList.size(); i++) {
                DetailDB detailDB = detailDBList.get(i);
                if (sid > 0) {
                    if (detailDB.getAgentId() > 0) {
                        connectToShow.add(detailDB);
                    }
                } else {
                    if (detailDB.getAgentId() == 0) {
                        connectToShow.add(detailDB);
                    }
                }
            }
            // allItems is replaced on the UI thread while holding the lock, because
            // pruneStaleItems reads it from another thread.
            runOnUiThread(() -> {
                synchronized (allItems) {
                    allItems.clear();
                    allItems.addAll(connectToShow);
                }
                notifyAdapterChanged();
            });
        }
    }

    private void saveItemsAsync(List detailDBList) {
        //使用异步线程进行保存操作
        if (detailDao != null) {
            // The response list is passed as-is to the worker thread.
            new Thread(() -> persistItems(detailDBList)).start();
        }
    }

    /**
     * Copies the list for currentTab into shownItems and, unless in single-tab mode, highlights
     * the selected label in color_main with white text, with the others shown as black on white.
     * Pass true only when no notifyDataSetChanged follows.
     */
    private void applyTab(boolean isShow) {
        if (currentTab == TAB_ALL) {
            shownItems.clear();
            shownItems.addAll(allItems);
            if (!LayoutModeUtils.isSingleTabMode()) {
                tv_allData.setBackgroundColor(getResources().getColor(R.color.color_main));
                tv_fist.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_back.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_allData.setTextColor(Color.parseColor("#ffffffff"));
                tv_fist.setTextColor(Color.parseColor("#ff000000"));
                tv_back.setTextColor(Color.parseColor("#ff000000"));
            }
        } else if (TAB_FIRST == currentTab) {
            shownItems.clear();
            shownItems.addAll(firstItems);
            if (!LayoutModeUtils.isSingleTabMode()) {
                tv_allData.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_fist.setBackgroundColor(getResources().getColor(R.color.color_main));
                tv_back.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_allData.setTextColor(Color.parseColor("#ff000000"));
                tv_fist.setTextColor(Color.parseColor("#ffffffff"));
                tv_back.setTextColor(Color.parseColor("#ff000000"));
            }
        } else if (TAB_BACK == currentTab) {
            shownItems.clear();
            shownItems.addAll(backItems);
            if (!LayoutModeUtils.isSingleTabMode()) {
                tv_allData.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_fist.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_back.setBackgroundColor(getResources().getColor(R.color.color_main));
                tv_allData.setTextColor(Color.parseColor("#ff000000"));
                tv_fist.setTextColor(Color.parseColor("#ff000000"));
                tv_back.setTextColor(Color.parseColor("#ffffffff"));
            }
        }
        if (isShow) {
            adapter.notifyDataSetChanged();
        }
    }

    private void partitionItems() {
        backItems.clear();
        firstItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            DetailDB detailDB = allItems.get(i);
            // Only isBack == 1 counts as back; any other value goes to firstItems. So isBack
            // values [1, 0, 2] give one back item and two first items, and the two lists always
            // add up to allItems.
            if (1 == detailDB.getIsBack()) {
                backItems.add(detailDB);
            } else {
                firstItems.add(detailDB);
            }
        }
    }


    @OnClick({R.id.tv_allData, R.id.tv_fist, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_allData:
                // Tapping the tab that is already selected does nothing.
                if (currentTab != TAB_ALL) {
                    currentTab = TAB_ALL;
                    applyTab(true);
                }
                break;
            case R.id.tv_fist:
                if (TAB_FIRST != currentTab) {
                    currentTab = TAB_FIRST;
                    applyTab(true);
                }
                break;
            case R.id.tv_back:
                if (TAB_BACK != currentTab) {
                    currentTab = TAB_BACK;
                    applyTab(true);
                }
                break;
        }
    }

    /**
     * Fetches the user detail and copies the "appError" key from the config JSON into the bundle;
     * a parse failure is printed and the flow continues. What happens next depends on the stored
     * serial_type: filmCut requires remaining quota, printer and hotPrinter open the detail screen
     * directly, and any other value does nothing.
     */
    private void checkQuotaAndOpenDetail(Bundle bundle) {
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this, true) {
            @Override
            public void onSuccess(UserDetailBean result) {
                if (result != null) {
                    if (result.getData() != null) {
                        if (result.getData().getBussData() != null) {
                            UserDetailBean.DataBean.BussDataBean bussDataBean = result.getData().getBussData();
                            try {
                                JSONObject configJson = new JSONObject(bussDataBean.getConfig());
                                if(configJson.has("appError")){
                                    String appError = configJson.getString("appError");
                                    bundle.putString("appError",appError);
                                }
                            }catch (JSONException e){e.printStackTrace();}catch (Exception ec){ec.printStackTrace();}
                            // serial_type is checked here before being overwritten with the server
                            // value further down.
                            if ("filmCut".equals(SpUtils.getString("serial_type"))) {
                                if (bussDataBean.getMayUseCount() > 0) {
                                    SpUtils.putInt("print_balance_num", bussDataBean.getPrintBalanceCount());
                                    SpUtils.putInt("print_total_num", bussDataBean.getPrintTotalCount());
                                    // Stores the used count as useCount minus mayUseCount.
                                    SpUtils.putInt("cut_all_num", bussDataBean.getUseCount() - bussDataBean.getMayUseCount());
                                    SpUtils.putInt("cut_total_num", bussDataBean.getMayUseCount());
                                    SpUtils.putString("cut_type", bussDataBean.getCutType());
                                    SpUtils.putLong("cut_start_time", bussDataBean.getCutStartTimeNum());
                                    SpUtils.putLong("cut_end_time", bussDataBean.getCutEndTimeNum());
                                    SpUtils.putInt("cut_off_num", bussDataBean.getCutOffNum());
                                    SpUtils.putInt("cutTotalNum", bussDataBean.getCutTotalNum());
                                    SpUtils.putString("photo_print", bussDataBean.getPhotoPrint());
                                    SpUtils.putLong("sysDt", result.getData().getSysDt());
                                    SpUtils.putString("serial_type", bussDataBean.getSerialType());

                                    MyApp.printEnabled = bussDataBean.getPrintEnabled();


                                    int cut_sub_num = SpUtils.getInt("cut_sub_num");
                                    cut_sub_num = cut_sub_num < 0 ? 0 : cut_sub_num;
                                    // Remaining = mayUseCount minus cut_sub_num, with a negative
                                    // cut_sub_num treated as 0; for example, 3 - 3 = 0, which
                                    // shows the toast instead of opening the screen.
                                    if ((bussDataBean.getMayUseCount() - cut_sub_num) > 0) {
                                        navigateWithBundle("/app/device_detail", bundle);
                                    } else {
                                        // The toast is posted to the UI thread.
                                        runOnUiThread(() -> showCutOverAfterRefresh());
                                    }
                                } else {
                                    runOnUiThread(() -> showNoUsableCount());
                                }
                            } else if ("printer".equals(SpUtils.getString("serial_type")) || "hotPrinter".equals(SpUtils.getString("serial_type"))) {
                                navigateWithBundle("/app/device_detail", bundle);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                // When the request fails, the cached totals decide: cut_total_num 5 with
                // cut_sub_num 2 leaves 3 and opens the detail screen, while 5 with 7 shows the
                // toast.
                int cut_num = SpUtils.getInt("cut_total_num");
                int cut_sub_num = SpUtils.getInt("cut_sub_num");
                cut_sub_num = cut_sub_num < 0 ? 0 : cut_sub_num;
                if (cut_num - cut_sub_num > 0) {
                    navigateWithBundle("/app/device_detail", bundle);
                } else {
                    runOnUiThread(() -> showCutOverOnRequestError());
                }
            }
        });
    }

    /**
     * This method and the two below show the same toast; each belongs to a different branch of
     * checkQuotaAndOpenDetail.
     */
    private void showNoUsableCount() {
        ToastUtils.showLong(getString(R.string.home_cut_over));
    }

    private void showCutOverAfterRefresh() {
        ToastUtils.showLong(getString(R.string.home_cut_over));
    }

    private void showCutOverOnRequestError() {
        ToastUtils.showLong(getString(R.string.home_cut_over));
    }
}
