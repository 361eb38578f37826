/*
 * Shows the user's favourite devices in a two-column grid. Favourites are stored in preferences
 * under "CutFavorite" as a JSON list of id and sort pairs. loadCollectData parses them and queries
 * the matching DetailDB rows on an io thread. showSortedDevices then runs on the main thread: it
 * attaches each row's sort value, orders the rows by it descending and refreshes the adapter. A
 * tapped item opens the device detail route, unless an expiry check blocks it with a dialog. The
 * activity registers in MainActivity.activityStack so the title's home image can finish the
 * stacked activities, and in onDestroy it deregisters and disposes the pending query.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.PartHistoryBean;
import com.solravo.phonefilm2.net.db.DetailDB;
import com.blankj.utilcode.util.SpanUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.db.dao.DetailDao;
import app.ui.adapter.DetailAdapter;
import app.ui.sticker.DividerItemDecoration2;
import app.common.base.util.DateUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/CollectDeviceList")
public class CollectDeviceListActivity extends BaseActivity{

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tvNoData)
    public TextView tvNoData;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    private DetailAdapter adapter;
    /**
     * Backs the adapter and is refilled in place by showSortedDevices. Click handling indexes into
     * it by adapter position.
     */
    private List<DetailDB> deviceList = new ArrayList<>();
    private DetailDao dbHelper;
    /**
     * Holds the most recent query subscription. Each refresh overwrites it, and only the current
     * one is disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * cutEndTime, isMonthlyDataExpired and cutType are read once in initData and used only by the
     * click gate. Preference changes made while the screen is open are not seen.
     */
    private long cutEndTime;
    private boolean isMonthlyDataExpired = false;
    private String cutType;

    @Override
    public int getLayoutId(){
        return R.layout.activity_device_list_collect;
    }

    @Override
    public void initView(Bundle savedInstanceState){
        // Registration lets the home image below finish this activity together with the others in
        // the stack.
        MainActivity.activityStack.add(this);
        title.setCenterText(getString(R.string.u_collect_title));
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // Finishes each activity in the shared stack, this one included.
        title.setRightImageClickListener(v -> {
            for(Activity activity : MainActivity.activityStack){
                activity.finish();
            }
        });
    }

    @Override
    public void initData(){
        cutType = SpUtils.getString("cut_type");
        isMonthlyDataExpired = "Y".equals(SpUtils.getString("monthlyDataExpire"));
        cutEndTime = SpUtils.getLong("cut_end_time");
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new DetailAdapter(R.layout.item_device_list_or_search, deviceList);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(RecyclerView.VERTICAL, Color.LTGRAY));
        // dbHelper must be set before loadCollectData, because the query is skipped while it is
        // null.
        dbHelper = MyApp.appDatabase.getDetailDao();
        loadCollectData();

        // A refresh reloads the favourites from preferences and the database. Load-more only ends
        // the layout's load-more and loads nothing.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout){
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout){
                loadCollectData();
                refreshlayout.finishRefresh();
            }
        });

        //设置列表点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> onDeviceItemClick(adapter, view, position));
    }

    private void loadCollectData(){
        String json = SpUtils.getString("CutFavorite");

        final List<Integer> classIds = new ArrayList<>();
        final Map<Integer, Integer> sortMap = new HashMap<>();
        // A missing or empty preference skips parsing, which leaves classIds and sortMap empty.
        if(!TextUtils.isEmpty(json)){
            List<PartHistoryBean> historyBeans = new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<PartHistoryBean>>(){}.getType());
            for(int i = 0; i < historyBeans.size(); i++){
                PartHistoryBean bean = historyBeans.get(i);
                int id = bean.getId();
                classIds.add(id);
                // For a duplicated id, the id is added to classIds twice and the later entry's
                // sort wins in sortMap.
                sortMap.put(id, bean.getSort());
            }
        }

        if(dbHelper != null){
            // The database query runs on an io thread. The result is delivered on the main thread
            // because showSortedDevices touches views and the adapter.
            disposable = io.reactivex.Observable.<List<DetailDB>>create(emitter -> queryDevices(classIds, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(list -> showSortedDevices(sortMap, list));
        }
    }

    private void queryDevices(List classIds, ObservableEmitter emitter) throws Exception{
        List<DetailDB> list = dbHelper.getByIds(classIds);
        // Emits the single result list and nothing more.
        emitter.onNext(list);
    }

    private void showSortedDevices(Map sortMap, List<DetailDB> list) throws Exception{
        // An empty result clears the list and shows the no-data view.
        deviceList.clear();
        if(list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                DetailDB detailDB = list.get(i);
                // Each row takes the sort value stored for its id in the favourites JSON.
                detailDB.setSort((Integer)sortMap.get(detailDB.getId()));
            }
            Collections.sort(list, new Comparator<DetailDB>(){
                @Override
                public int compare(DetailDB o1, DetailDB o2){
                    // Sorts descending by sort value. For rows with sort 2 and 5, compare gives 5
                    // - 2 = 3 > 0, so the row with 5 comes first.
                    return o2.getSort() - o1.getSort();
                }
            });
            deviceList.addAll(list);
        }
        // Visibility follows the query result, so an empty result leaves deviceList cleared and
        // shows the no-data text.
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position){
        // The gate applies only when the "monthlyDataExpire" preference is "Y" and "cut_type" is
        // "0". Otherwise the click goes straight to navigation.
        if(isMonthlyDataExpired && "0".equals(cutType)){
            // The check runs only when cutEndTime exceeds this fixed threshold.
            if(cutEndTime > 946656000L){
                // Reads the item from the adapter's data and converts its creation time string to
                // milliseconds for comparison with cutEndTime.
                long createTime = DateUtils.stringToMillis(((DetailDB)this.adapter.getData().get(position)).getGmtCreated());
                // An item created after cutEndTime triggers a dialog that shows the end date in
                // red as yyyy-MM-dd. The return then blocks navigation.
                if(createTime > cutEndTime){
                    new CommonDialog.CommonDialogBuilder(getContext())
                            .setTitle(getString(R.string.tips))
                            .setMessage(new SpanUtils().append(getString(R.string.data_unlocking_failed)).append("\n")
                                    .append(DateUtils.millisToString(cutEndTime, "yyyy-MM-dd")).setForegroundColor(Color.RED).create())
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.affirm), (dialog, which) -> dialog.dismiss()).create()
                            .show();
                    return;
                }
            }
        }

        if(deviceList != null){
            // The size check ignores positions past the current list.
            if(deviceList.size() > position){
                DetailDB detailDB = deviceList.get(position);
                Bundle bundle = new Bundle();
                // classOneId is stored as a string and parsed here, so a non-numeric value throws
                // NumberFormatException.
                bundle.putInt("classOneId", Integer.parseInt(detailDB.getClassOneId()));
                bundle.putInt("id", detailDB.getId());
                bundle.putString("agentId", "0");
                // The whole DetailDB is passed as "data" along with its ids, while agentId and
                // materialId are fixed at "0" and 0.
                bundle.putSerializable("data", deviceList.get(position));
                bundle.putLong("materialId", 0l);
                navigateWithBundle("/app/device_detail", bundle);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws the existing items on return without reloading them from preferences or the
        // database.
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy(){
        MainActivity.activityStack.remove(this);
        // Disposing the pending query stops its callback from touching views after the activity is
        // destroyed.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        super.onDestroy();
    }
}
