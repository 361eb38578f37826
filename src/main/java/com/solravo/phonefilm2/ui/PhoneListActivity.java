/*
 * Shows the second-level entries of one first-level class as a pull-to-refresh list, combining a
 * local database cache with server pages. On start it shows the cached rows for classId. Refresh
 * and load-more requests then fetch pages whose rows either replace classList (page 1) or extend
 * it; classList is the list the adapter draws. When sid is positive, only rows whose show value is
 * "Y" are kept. Each non-empty page is written to the database on a background thread, after which
 * cached rows for the class that are no longer in the list are deleted. Tapping a row opens the
 * third-level list, first asking for a password that the server checks when the row is locked.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.PwdSuccessBean;
import com.solravo.phonefilm2.net.bean.SysClassTwoBean;
import com.solravo.phonefilm2.net.db.SysClassTwoDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.InputDialog;
import app.ui.adapter.ClassTwoAdapter;
import app.db.dao.SysClassTwoDao;
import app.net.api.ApiClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机列表
 */
@Route(path = "/app/phone_list")
public class PhoneListActivity extends BaseActivity {

    @Autowired(name = "id")
    public int classId;
    @Autowired(name = "title")
    public String pageTitle;
    @Autowired(name = "agentId")
    public String agentId;
    @Autowired(name = "sid")
    public int sid;

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerViewContent)
    public RecyclerView recyclerViewContent;

    /**
     * Backing list shared with the adapter and the lock for every write to it from the server path
     * and the cache path, and for the copy taken on the save thread.
     */
    private List<SysClassTwoDB> classList = new ArrayList<>();
    private ClassTwoAdapter adapter;
    private SysClassTwoDao database;

    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Page number sent with the next request; 1 means the response replaces the list instead of
     * extending it.
     */
    private int pageIndex = 1;
    /**
     * This activity, handed to ApiSubscriber in checkPwdAndOpen.
     */
    private BaseActivity self;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_list;
    }

    @Override
    public void initData() {
        // Uses adapter, title and refreshLayout, which must already be set up by initView and the
        // view binding.
        title.setCenterText(pageTitle);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(v -> onBackClicked(v));

        //刷新加载更多
        refreshLayout.autoRefresh();
        // Cached rows for this class are shown first.
        startLoadFromDb();

        // Both callbacks set pageIndex before requesting, and the response handlers read pageIndex
        // to decide between replacing the list and appending to it.
        refreshLayout.setOnRefreshListener(j -> onRefreshed(j));
        refreshLayout.setOnLoadMoreListener(j -> onLoadMore(j));
        //item点击
        adapter.setItemClickListener(this::onItemClicked);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Joins MainActivity's shared activity stack; onDestroy removes it again.
        MainActivity.activityStack.add(this);
        self = this;
        recyclerViewContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClassTwoAdapter(R.layout.item_home_phone_list, classList);
        recyclerViewContent.setAdapter(adapter);
        database = MyApp.appDatabase.getSysClassTwoDao();
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Does nothing when no DAO was obtained; otherwise inserting and pruning run on a new thread
     * so database work stays off the UI thread.
     */
    private void startSaveAsync(List<SysClassTwoDB> list) {
        if (null == database) return;
        new Thread(() -> {
            saveToDb(list);
        }).start();
    }

    /**
     * Inserts the page's rows one by one and then prunes the cache against the current list.
     */
    private void saveToDb(final List list) {
        for (SysClassTwoDB item : (List<SysClassTwoDB>) list) {
            database.insertOne(item);
        }
        syncNewItems();
    }

    /**
     * Deletes every cached row for this class whose id is not in classList. Example: cached ids 3,
     * 5 and 8 with ids 3 and 8 on screen delete only row 5.
     */
    private void syncNewItems() {
        if (null == database) return;
        List<SysClassTwoDB> oldList = database.findByClassOne(classId + "");
        List<SysClassTwoDB> current;
        // Copies the list under its lock because this runs on the save thread while the UI thread
        // may be rewriting classList.
        synchronized (classList) {
            current = new ArrayList<>(classList);
        }
        for (int i = 0; i < oldList.size(); i++) {
            boolean remove = true;
            for (int j = 0; j < current.size(); j++) {
                if (current.get(j).getId().equals(oldList.get(i).getId())) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                int r = database.deleteOne(oldList.get(i));
                if (r > 0) {
                    i--;
                }
            }
        }
    }

    private void startLoadFromDb() {
        if (null == database) return;
        // loadFromDb, including its database query, runs on the UI thread.
        runOnUiThread(() -> {
            loadFromDb();
        });
    }

    /**
     * If the cache has no rows for this class, nothing changes and the list keeps whatever it
     * already shows.
     */
    private void loadFromDb() {
        List<SysClassTwoDB> list = database.findByClassOne(classId + "");
        if (list.size() > 0) {
            synchronized (classList) {
                classList.clear();
                for (int i = 0; i < list.size(); i++) {
                    SysClassTwoDB classTwo = list.get(i);
                    // Same filter as the server path: with a positive sid, only rows whose show
                    // value is "Y" are kept.
                    if (sid > 0) {
                        if ("Y".equals(classTwo.getShow())) {
                            classList.add(classTwo);
                        }
                    } else {
                        classList.add(classTwo);
                    }
                }
            }
            runOnUiThread(() -> {
                notifyAdapter();
            });
        }
    }

    /**
     * Only the search area is routed here; it passes the class id and sid to the search screen.
     */
    @OnClick({R.id.rlSearch})
    public void onViewClicked(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.rlSearch:
                bundle = new Bundle();
                bundle.putInt("classOneId", classId);
                bundle.putInt("sid", sid);
                navigateWithBundle("/app/home_search", bundle);
                break;
        }
    }

    /**
     * Positions outside classList are ignored.
     */
    private void onItemClicked(int position) {
        if (position >= 0 && position < classList.size()) {
            Bundle bundle = new Bundle();
            bundle.putInt("classOneId", classId);
            bundle.putInt("sid", sid);
            bundle.putInt("id", classList.get(position).getId());
            bundle.putString("agentId", agentId);
            // A stored language of "zh_CN" picks the Chinese name for the title and any other
            // value picks the English one; both names are passed on either way.
            if (SpUtils.getString("language").equals("zh_CN")) {
                bundle.putString("title", classList.get(position).getChinaName());
            } else {
                bundle.putString("title", classList.get(position).getEnglishName());
            }
            bundle.putString("classTwoName", classList.get(position).getChinaName());
            bundle.putString("classTwoEnName", classList.get(position).getEnglishName());

            // An isLock value of 0 opens the screen directly; any other value asks for a password.
            // The dialog's buttons only dismiss it, and the typed text reaches checkPwdAndOpen
            // through the input listener.
            if (classList.get(position).getIsLock() == 0) {
                navigateWithBundle("/app/phone_list_three", bundle);
            } else {
                new InputDialog.Builder(PhoneListActivity.this)
                        .setTitle(PhoneListActivity.this.getString(R.string.input_pwd))
                        .setLabel(PhoneListActivity.this.getString(R.string.pwd) + ":")
                        .setHint(PhoneListActivity.this.getString(R.string.input))
                        .setPositiveButton(PhoneListActivity.this.getString(R.string.affirm), (dialog, which) -> dialog.dismiss())
                        .setOnInputListener(pwd -> checkPwdAndOpen(position, bundle, pwd))
                        .setNegativeButton(PhoneListActivity.this.getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }
        }
    }

    /**
     * Empty input is rejected locally with a toast. Otherwise the row id and password go to the
     * server, and the bundle built for the unlocked case is reused on success.
     */
    private void checkPwdAndOpen(final int position, final Bundle bundle, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showLong(getString(R.string.login_input_pwd));
            return;
        }
        //校验密码
        ApiClient.verifyPassword(classList.get(position).getId(), pwd, new ApiSubscriber<PwdSuccessBean>(self) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showLong(e.getMessage());
            }

            @Override
            public void onSuccess(PwdSuccessBean pwdSuccessBean) {
                // The screen opens only when the server's data flag is true; otherwise an
                // incorrect-password toast is shown.
                if (pwdSuccessBean.getData().isBussData()) {
                    PhoneListActivity.this.navigateWithBundle("/app/phone_list_three", bundle);
                } else {
                    ToastUtils.showLong(PhoneListActivity.this.getString(R.string.incorrect_password));
                }
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Refresh restarts at page 1, so the response replaces the list.
     */
    private void onRefreshed(RefreshLayout j) {
        pageIndex = 1;
        requestPhoneList();
    }

    /**
     * Load-more advances the page first, so the response is appended to the list.
     */
    private void onLoadMore(RefreshLayout j) {
        pageIndex++;
        requestPhoneList();
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The shared params map is cleared and refilled on each call; pageSize goes as the string
     * "5000" while the other values are ints.
     */
    private void requestPhoneList() {
        requestParams.clear();
        requestParams.put("classOneId", classId);
        requestParams.put("sid", sid);
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("pageSize", "5000");
        ApiClient.getSysClassTwo(requestParams, new ApiSubscriber<SysClassTwoBean>(this) {
            @Override
            public void onError(ApiException e) {
                // Stops the spinner, passing whether this was a page-1 refresh or a load-more.
                PhoneListActivity.this.finishRefresh(refreshLayout, pageIndex == 1);
                if (e.getCode() == 401 || e.getResultCode() == 401) {
                    ToastUtils.showLong(PhoneListActivity.this.getString(R.string.please_login_again));
                }
                // On any error the cached rows are shown instead; a 401 in either code field also
                // asks the user to log in again.
                startLoadFromDb();
            }

            @Override
            public void onSuccess(SysClassTwoBean sysClassTwoBean) {
                PhoneListActivity.this.finishRefresh(refreshLayout, pageIndex == 1);
                // A null response, data or row list leaves the list unchanged, but the spinner was
                // already stopped above.
                if (sysClassTwoBean != null) {
                    if (sysClassTwoBean.getData() != null) {
                        if (sysClassTwoBean.getData().getBussData() != null) {
                            List<SysClassTwoDB> list = sysClassTwoBean.getData().getBussData();
                            synchronized (classList) {
                                // Page 1 clears the list first and later pages append. Example:
                                // with sid 2 and rows showing "Y", "N", "Y", two rows are added.
                                if (pageIndex == 1) {
                                    classList.clear();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    SysClassTwoDB classTwo = list.get(i);
                                    if (sid > 0) {
                                        if ("Y".equals(classTwo.getShow())) {
                                            classList.add(classTwo);
                                        }
                                    } else {
                                        classList.add(classTwo);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Only a non-empty page is cached, so an empty page 1 clears the
                            // screen but leaves the database untouched.
                            if (sysClassTwoBean.getData().getBussData().size() > 0) {
                                startSaveAsync(sysClassTwoBean.getData().getBussData());
                            }
                            // Every response that carries a row list stores its sysDt in
                            // preferences, even when the list is empty.
                            SpUtils.putLong("sysDt", sysClassTwoBean.getData().getSysDt());
                        }
                    }
                }
            }
        });
    }
}
