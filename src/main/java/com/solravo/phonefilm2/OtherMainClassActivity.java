/*
 * Shows category rows in a two-column grid with pull-to-refresh, filling it first from the local
 * database and then from the server. initView builds the adapter over classList and gets the DAO.
 * initListeners then calls loadClasses(true), which reads every local row on an io thread,
 * rebuilds classList and classById on the main thread, and then calls fetchClassesFromServer. The
 * server result replaces classList again, and a server error falls back to loadClasses(false). The
 * adapter holds this same classList instance, so each rebuild clears and refills the list and then
 * calls notifyDataSetChanged. Tapping a cell opens one of two routes with a Bundle built from the
 * tapped row.
 */
package com.solravo.phonefilm2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.SysClassOneBean;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.net.api.ApiClient;
import app.db.dao.SysClassOneDao;
import app.ui.adapter.ClassOneAdapter2;

import app.common.core.http.ApiSubscriber;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.core.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他分类
 *
 */
@Route(path = "/app/otherMainClass")
public class OtherMainClassActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerViewContent)
    public RecyclerView recyclerViewContent;
    private ClassOneAdapter2 adapter;//分类适配器
    /**
     * The adapter is built over this exact instance in initView, so the list must be changed in
     * place with clear/add; assigning a new list would leave the grid showing the old one.
     */
    private List<SysClassOneDB> classList = new ArrayList<SysClassOneDB>();//分类列表;
    /**
     * Filled only from local database rows. It is built from the full local list, so ids skipped
     * from the grid by the home filter still have entries here.
     */
    private Map<Integer, SysClassOneDB> classById = new HashMap<Integer, SysClassOneDB>();//分类Map;
    private SysClassOneDao classDb;//数据库操作类
    private Disposable dataSubscription;
    /**
     * Holds the local database read so onDestroy can dispose it if it has not yet delivered.
     */
    private Disposable classSubscription;
    /**
     * Reset to 1 on pull-to-refresh; both server callbacks pass page == 1 to finishRefresh.
     */
    private int page = 1;//页数



    /**
     * For each stored row returned by getByOther("y"), looks for a row in classList with the same
     * id. If none matches, it deletes the stored row.
     */
    private void pruneClasses() {

        if (null != classDb) {
            List<SysClassOneDB> allClassList = classDb.getByOther("y");
            for (int i = 0; i < allClassList.size(); i++) {
                boolean finded = false;
                for (int j = 0; j < classList.size(); j++) {
                    // Ids are compared as strings built by concatenation, so a null id becomes
                    // "null" instead of throwing.
                    if (("" + classList.get(j).getId()).equals(("" + allClassList.get(i).getId()))) {
                        finded = true;
                        break;
                    }
                }
                if (!finded) {
                    //删数据
                    long result = classDb.deleteClassOne(allClassList.get(i));
                    if (result > 0) {
                        i--;
                    }
                }
            }
        }
    }

    //加载分类数据
    private void loadClasses(final boolean netLoad) {
        // Without a DAO the local read is skipped, and only the network fetch runs, and only when
        // netLoad is true.
        if (null != classDb) {
            classSubscription = Observable.create(new ObservableOnSubscribe<List<SysClassOneDB>>() {
                @Override
                public void subscribe(ObservableEmitter<List<SysClassOneDB>> e) throws Exception {
                    // Runs on an io thread because of subscribeOn below, so the database is not
                    // read on the main thread; the result is delivered once to the main-thread
                    // consumer.
                    List<SysClassOneDB> spList = classDb.getAll();
                    e.onNext(spList);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<SysClassOneDB>>() {
                        @Override
                        public void accept(List<SysClassOneDB> sysClassOneList) throws Exception {
                            // An empty local result leaves classList and classById unchanged, but
                            // the network fetch below still runs when netLoad is true.
                            if (sysClassOneList.size() > 0) {
                                classList.clear();
                                String homeClassIdStr = SpUtils.getString("HOME_Class_Id", "");
                                for (int i = 0; i < sysClassOneList.size(); i++) {
                                    SysClassOneDB sysClassOneDB = sysClassOneList.get(i);
                                    // A class whose id is one of the comma-joined ids in
                                    // HOME_Class_Id is left out of the grid.
                                    if (!TextUtils.isEmpty(homeClassIdStr) && (("," + homeClassIdStr + ",").contains("," + sysClassOneDB.getId() + ","))) {
                                        continue;
                                    }
                                    classList.add(sysClassOneDB);
                                }
                                adapter.notifyDataSetChanged();

                                // The map is rebuilt from sysClassOneList rather than classList,
                                // so it covers every local row.
                                classById.clear();
                                for (int i = 0; i < sysClassOneList.size(); i++) {
                                    SysClassOneDB sysClassOneDB = sysClassOneList.get(i);
                                    classById.put(sysClassOneDB.getId(), sysClassOneDB);

                                }
                            }
                            // The network request starts only after local rows have been shown, so
                            // cached rows appear first and the server list then overwrites them.
                            if (netLoad) {
                                fetchClassesFromServer();
                            }
                        }
                    });
        } else if (netLoad) {
            fetchClassesFromServer();
        }
    }


    /**
     * 拉取刷新
     */
    private void onRefresh(final RefreshLayout refreshLayout) {
        page = 1;
        fetchClassesFromServer();
    }

    /**
     * 点击监听
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps whose position is past the end of the list; for example, position 5 with 5
        // rows returns here.
        if (classList == null || classList.size() <= 0 || classList.size() <= position) {
            return;
        }
        Integer id = classList.get(position).getId();
        // A row whose id is 10 opens /app/customprint with the id passed as the string
        // "productId". Every other row opens /app/phone_list.
        if (10 == id) {

            Bundle bundle = new Bundle();
            bundle.putString("productId", "" + id);
            navigateWithBundle("/app/customprint", bundle);
        } else {
            // The title passed on is read from the tapped cell's tvContent text, not from the row
            // object.
            TextView textView = view.findViewById(R.id.tvContent);
            Bundle bundle = new Bundle();
            bundle.putInt("id", classList.get(position).getId());
            bundle.putString("agentId", classList.get(position).getAgentId());
            bundle.putString("title", textView.getText().toString());
            navigateWithBundle("/app/phone_list", bundle);
        }
    }

    private void fetchClassesFromServer() {
        // The value stored under "MaxWidth" is sent as the version argument. A stored -1 is sent
        // as 0.
        int maxVersion = SpUtils.getInt("MaxWidth");

        if (-1 == maxVersion) {
            maxVersion = 0;
        }
        // The screen width is sent as a decimal string next to the version.
        String localWidth = "" + ScreenUtils.getScreenWidth();

        ApiClient.getSysClassOneByVersion("" + maxVersion, localWidth, new ApiSubscriber<SysClassOneBean>(this) {

            @Override
            public void onError(ApiException ex) {
                // The refresh is finished first in both callbacks, so the spinner stops even when
                // onSuccess returns early.
                finishRefresh(refreshLayout, page == 1);
                if(ex.getCode() == 401){
                }else{
                    String msg = "" + ex.getResultCode();
                }
                // On failure, the grid is rebuilt from local rows. Passing false stops this from
                // starting another server request.
                loadClasses(false);
            }

            @Override
            public void onSuccess(SysClassOneBean bean) {
                finishRefresh(refreshLayout, page == 1);
                // A response missing its data or bussData returns without touching classList or
                // sysDt.
                if (bean == null || bean.getData() == null || bean.getData().getBussData() == null) {
                    return;
                }
                List<SysClassOneDB> sysClassList = bean.getData().getBussData();
                // An empty server list keeps the rows already shown, but sysDt below is still
                // stored.
                if (sysClassList.size() > 0) {
                    classList.clear();
                    String homeClassIdStr = SpUtils.getString("HOME_Class_Id", "");
                    for (int i = 0; i < sysClassList.size(); i++) {
                        SysClassOneDB sysClassOneDB = sysClassList.get(i);
                        if (!TextUtils.isEmpty(homeClassIdStr) && (("," + homeClassIdStr + ",").contains("," + sysClassOneDB.getId() + ","))) {
                            continue;
                        }
                        // Server rows replace the contents of classList, using the same home-class
                        // exclusion as the local load.
                        classList.add(sysClassOneDB);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Saved for every response that reached this point, including one with an empty
                // list.
                SpUtils.putLong("sysDt", bean.getData().getSysDt());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending subscriptions are disposed before the activity goes away, so their callbacks do
        // not touch the adapter afterwards.
        if (null != dataSubscription && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
        if (null != classSubscription && !classSubscription.isDisposed()) {
            classSubscription.dispose();
        }
        // Removed from the shared stack that initView added it to, so the home button elsewhere no
        // longer finishes it.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void initListeners() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // Finishes every activity in MainActivity.activityStack, including this one, which
        // initView registered.
        title.setRightImageClickListener(v -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });

        // Needs classDb and adapter, so it depends on initView having run before initListeners.
        loadClasses(true);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        // Load-more only closes the footer; no further rows are requested.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView(Bundle savedInstanceState) {
        // Registered so any screen's home button can finish it; onDestroy removes it again.
        MainActivity.activityStack.add(this);

        // Two columns per row.
        recyclerViewContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        refreshLayout.setEnableAutoLoadMore(false);
        adapter = new ClassOneAdapter2(R.layout.item_home_left_list, classList, false);
        recyclerViewContent.setAdapter(adapter);

        // Must be set here because initListeners calls loadClasses, which checks classDb before
        // reading.
        classDb = MyApp.appDatabase.getSysClassOneDao();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_other_class;
    }


}
