/*
 * Lets the user choose which class-one entries are shown and in what order. Two two-column grids
 * hold them. The shown grid follows the comma-separated ids saved under HOME_Class_Id, and the
 * hidden grid holds every other entry from SysClassOneDao. Tapping an item's toggle appends it to
 * the other list and saves the shown ids, and dragging swaps items within the shown grid. initView
 * must build both adapters before initData starts the background load, whose results are posted
 * back to the main thread.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.common.core.util.SpUtils;
import app.ui.adapter.ClassOneAdapter;
import app.db.dao.SysClassOneDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/app/setting/interface_sort")
public class LayoutSortActivity extends BaseActivity implements View.OnClickListener {

    private String tag = getClass().getSimpleName();
    @BindView(R.id.title)
    public TitleBarView title;
    private SysClassOneDao classOneDao;
    @BindView(R.id.rc_sort_show)
    public RecyclerView rcSortShow;
    @BindView(R.id.rc_sort_other)
    public RecyclerView rcSortOther;
    

    private ClassOneAdapter shownAdapter;
    private ClassOneAdapter hiddenAdapter;
    /**
     * Backing lists shared with the adapters. They are changed only on the main thread, each time
     * followed by a notify call.
     */
    private List<SysClassOneDB> shownClassOnes = new ArrayList<>();
    private List<SysClassOneDB> hiddenClassOnes = new ArrayList<>();

    /**
     * Allows vertical drags only and no swipe; initView attaches it to the shown grid.
     */
    public ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//上下拖动
            int swipeFlags = 0;//不需要滑动删除，所以设置为0
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

            // Swaps the two items in the backing list so it matches the moved views. HOME_Class_Id
            // is written only by saveOrder, which the toggle handlers call.
            Collections.swap(shownClassOnes, fromPosition, toPosition);
            shownAdapter.notifyItemMoved(fromPosition, toPosition);
            shownAdapter.notifyOrderChanged();

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            //滑动删除不用

            int position = viewHolder.getAdapterPosition();//获取滑动删除的位置

        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Does nothing until initData has set classOneDao. The outer try only covers creating and
     * starting the thread; an exception inside run(), such as a non-numeric id, is not caught by
     * it.
     */
    private void loadClassOnes() {
        try {
            if (classOneDao != null) {
                Thread thread = new Thread(new Runnable() {

                    private void refreshShowAdapter() {
                        shownAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void run() {
                        String home_class_id = SpUtils.getString("HOME_Class_Id", "");
                        if (!TextUtils.isEmpty(home_class_id)) {
                            List<Long> ids = new ArrayList<>();
                            String[] split = home_class_id.split(",");
                            for (int i = 0; i < split.length; i++) {
                                ids.add(Long.parseLong(split[i]));
                            }
                            List<SysClassOneDB> loaded = new ArrayList<>(classOneDao.getByIds(ids));
                            // Sorts by each id's position in the saved list so the grid keeps the
                            // saved order: for "5,2,9" the entry with id 9 comes last.
                            Collections.sort(loaded, (a, b) -> ids.indexOf((long) a.getId()) - ids.indexOf((long) b.getId()));
                            runOnUiThread(() -> {
                                shownClassOnes.clear();
                                shownClassOnes.addAll(loaded);
                                refreshShowAdapter();
                            });
                        }
                        // Posted after the shown-list update from the same thread, so the main
                        // thread runs it second and contains() sees the loaded shown list, using
                        // SysClassOneDB equality. With no saved ids every entry goes to the hidden
                        // list. With no entries at all, the hidden list is left as it was.
                        List<SysClassOneDB> allClassOnes = classOneDao.getAll();
                        if (allClassOnes.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hiddenClassOnes.clear();
                                    for (int i = 0; i < allClassOnes.size(); i++) {
                                        SysClassOneDB db = allClassOnes.get(i);
                                        if (!shownClassOnes.contains(db)) {
                                            hiddenClassOnes.add(db);
                                        }
                                    }
                                    hiddenAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }


                });
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the ids with commas in list order, e.g. 5, 2, 9 give "5,2,9"; an empty list stores an
     * empty string.
     */
    private void saveOrder(List<SysClassOneDB> mSysClassOne) {
        String idOrder = "";
        for (int i = 0; i < mSysClassOne.size(); i++) {
            SysClassOneDB db = mSysClassOne.get(i);
            if (i == 0) {
                idOrder += String.valueOf(db.getId());
            } else {
                idOrder += ",";
                idOrder += String.valueOf(db.getId());
            }
        }
        SpUtils.putString("HOME_Class_Id",idOrder);
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        classOneDao = MyApp.appDatabase.getSysClassOneDao();
        loadClassOnes();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Activity activity : MainActivity.activityStack
                ) {
                    activity.finish();
                }

            }
        });

        rcSortShow.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcSortOther.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Removing an item appends it to the end of the hidden list and saves the shorter shown
        // order.
        shownAdapter = new ClassOneAdapter(R.layout.item_layout_sort, shownClassOnes, true) {
            @Override
            public void onToggleClick(SysClassOneDB item) {
                shownClassOnes.remove(item);
                shownAdapter.notifyDataSetChanged();
                hiddenClassOnes.add(item);
                hiddenAdapter.notifyDataSetChanged();
                saveOrder(shownClassOnes);
            }
        };
        rcSortShow.setAdapter(shownAdapter);
        itemTouchHelper.attachToRecyclerView(rcSortShow);

        // Adding appends to the end of the shown list, so a newly shown entry is saved last.
        hiddenAdapter = new ClassOneAdapter(R.layout.item_layout_sort, hiddenClassOnes, false) {
            @Override
            public void onToggleClick(SysClassOneDB item) {
                shownClassOnes.add(item);
                shownAdapter.notifyDataSetChanged();
                hiddenClassOnes.remove(item);
                hiddenAdapter.notifyDataSetChanged();
                saveOrder(shownClassOnes);
            }
        };
        rcSortOther.setAdapter(hiddenAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_sort;
    }


}
