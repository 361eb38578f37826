/*
 * Searches third-level device categories under a given first-level and second-level class, showing
 * results in a three-column grid. Results are paged from the server, with a fallback to the local
 * database when the request fails. A keyboard search, pull-to-refresh and load-more all go through
 * requestSearch, which sends the page held in pageIndex. Successful pages are cached in the
 * database on a background thread. Tapping a result opens the device list for that category and
 * closes this screen.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.SysClassThreeBean;
import com.solravo.phonefilm2.net.db.SysClassThreeDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.ui.adapter.ClassThreeAdapter;
import app.net.api.ApiClient;
import app.db.dao.SysClassThreeDaoContract;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/three_search")
public class ThreeSearchActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.etSearch)
    public EditText etSearch;

    @BindView(R.id.tvNoData)
    public TextView tvNoData;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * The adapter reads classThreeList directly, so every change to that list needs
     * notifyDataSetChanged afterwards.
     */
    private ClassThreeAdapter adapter;
    //物理机品类数据
    private List<SysClassThreeDB> classThreeList = new ArrayList<>();

    private SysClassThreeDaoContract classThreeDao;
    private Map<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Page number starting at 1. It is reset to 1 for a new search or refresh and incremented for
     * load-more.
     */
    private int pageIndex = 1;
    @Autowired(name = "classOneId")
    public int classOneId;
    @Autowired(name = "classTwoId")
    public int classTwoId;
    @Autowired(name = "classTwoName")
    public String classTwoName;

    @Autowired(name = "classTwoEnName")
    public String classTwoEnName;

    /**
     * When greater than 0, only categories whose show flag is "Y" are listed, both from the server
     * and from the local fallback.
     */
    @Autowired(name = "sid")
    public int sid;


    @Override
    public int getLayoutId() {
        return R.layout.activity_home_search;
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                pageIndex++;
                // pageIndex is raised before the request, so after page 1 this asks for page 2,
                // and a success then appends rather than replaces.
                requestSearch();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                requestSearch();

            }


        });

        // The adapter must already exist from initView; otherwise this call fails on null.
        adapter.setOnItemClickListener((adapter, view, i) -> {

            Bundle bundle = new Bundle();
            bundle.putInt("classOneId", classOneId);
            bundle.putInt("sid", sid);
            // The category's second-level id is held as text and is passed on as an int.
            bundle.putInt("id", Integer.parseInt(classThreeList.get(i).getClassTwoId()));
            bundle.putInt("classThreeId", classThreeList.get(i).getId());
            // The title follows the saved language: the Chinese name for "zh_CN", the English name
            // otherwise. Both names are still passed below.
            if (SpUtils.getString("language").equals("zh_CN")) {

                bundle.putString("title", classThreeList.get(i).getChinaName());
            } else {
                bundle.putString("title", classThreeList.get(i).getEnglishName());

            }
            bundle.putString("classTwoName", classTwoName);
            bundle.putString("classTwoEnName", classTwoEnName);
            bundle.putString("classThreeName", classThreeList.get(i).getChinaName());
            bundle.putString("classThreeEnName", classThreeList.get(i).getEnglishName());
            navigateWithBundle("/app/device_list_or_search", bundle);
            // Finishing after navigating means going back from the device list skips this search
            // screen.
            finish();

        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //执行写search动作事件
                pageIndex = 1;
                requestSearch();
                return true;
            }
            return false;

        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setCenterText(getString(R.string.search));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ClassThreeAdapter(R.layout.item_device_list3, classThreeList);
        recyclerView.setAdapter(adapter);
        // If the app database returns no DAO, both the local fallback and the caching step do
        // nothing.
        classThreeDao = MyApp.appDatabase.getSysClassThreeDao();

    }

    /**
     * 本地查询
     */
    private void searchLocalDb() {
        // Percent signs on both sides give a contains match: typing "abc" queries "%abc%".
        String keyword = "%" + etSearch.getText().toString().trim() + "%";

        if (classThreeDao != null) {

            // The query and the list change run on the UI thread, where the adapter reads the
            // list; the adapter and visibility updates go through runOnUiThread too.
            runOnUiThread(new Runnable() {
                public void run() {
                    List<SysClassThreeDB> db = new ArrayList<>();
                    if (SpUtils.getString("language").equals("zh_CN")) {

                        // Class ids go to the query as strings; for example, classOneId 3 becomes
                        // "3".
                        db.addAll(classThreeDao.findByClassIdsAndChinaNameLike(keyword, classOneId + "",  classTwoId + ""));
                    } else {

                        db.addAll(classThreeDao.findByClassIdsAndEnglishNameLike(keyword, classOneId + "", classTwoId + ""));
                    }

                    // The local result replaces the whole list and ignores pageIndex, so no paging
                    // applies here.
                    classThreeList.clear();
                    for (int i = 0; i < db.size(); i++) {
                        SysClassThreeDB item = db.get(i);
                    

                            // Example: 5 matching rows with sid 2, of which 2 have show "Y", leave
                            // 2 items in the list.
                            if (sid > 0) {
                                if ("Y".equals(item.getShow())) {
                                    classThreeList.add(item);
                                }

                            } else {
                                classThreeList.add(item);
                            }

                        }


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            // An empty list hides the refresh layout and shows the no-data text
                            // instead.
                            if (classThreeList.size() <= 0) {
                                tvNoData.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                tvNoData.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Inserts the items one at a time off the UI thread. Nothing waits for it to finish, and
     * duplicates are left to the DAO's insert.
     */
    private void cacheClassThree(List<SysClassThreeDB> db) {

        if (classThreeDao != null) {
            new Thread(new Runnable() {
                public void run() {
                    for (SysClassThreeDB item : db) {
                        classThreeDao.insert(item);
                    }

                }
            }).start();
        }
    }


    private void requestSearch() {
        String chineseName = etSearch.getText().toString().trim();
        // A blank keyword returns before any request is built, so the list stays as it is.
        if (TextUtils.isEmpty(chineseName)) {
            return;
        }
        // Clearing first keeps keys from an earlier search, such as the other language's name
        // filter, out of this request.
        requestParams.clear();
        requestParams.put("pageIndex", pageIndex);
        // The page size goes out as the string "20", while the page index is an int.
        requestParams.put("pageSize", "20");
        requestParams.put("sid", sid);
        requestParams.put("classOneId", classOneId);
        requestParams.put("classTwoId", classTwoId);
        if (SpUtils.getString("language").equals("zh_CN")) {
            requestParams.put("chinaNameLike", chineseName);
        } else {
            requestParams.put("englishNameLike", chineseName);
        }

        ApiClient.getSysClassThree(requestParams, new ApiSubscriber<SysClassThreeBean>(this) {
            @Override
            public void onError(ApiException e) {
                // A server error falls back to the local database, whose result replaces the list
                // whatever page was requested.
                finishRefresh(refreshLayout, pageIndex == 1);
                searchLocalDb();
            }

            @Override
            public void onSuccess(SysClassThreeBean result) {
                // Passes whether this response is for page 1.
                finishRefresh(refreshLayout, pageIndex == 1);
                // A null result, data or list leaves the list and the no-data view unchanged.
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    // Page 1 replaces the list; later pages append, so page 2's items follow those
                    // of page 1.
                    if (pageIndex == 1) {
                        classThreeList.clear();
                    }
                    for (int i = 0; i < result.getData().getBussData().size(); i++) {
                        SysClassThreeDB item = result.getData().getBussData().get(i);
                        
                            if (sid > 0) {
                                if ("Y".equals(item.getShow())) {
                                    classThreeList.add(item);
                                }

                            } else {
                                classThreeList.add(item);
                            }
                        }


                    
                    adapter.notifyDataSetChanged();

                    // Caching uses the raw server list, so items hidden by the sid filter are
                    // stored too.
                    if (result.getData().getBussData().size() > 0) {
                        cacheClassThree(result.getData().getBussData());
                    }

                    if (classThreeList.size() <= 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Reached only when the response carries a list; the response's sysDt value is
                    // saved under "sysDt".
                    SpUtils.putLong("sysDt", result.getData().getSysDt());


                }

            }
        });
    }


}
