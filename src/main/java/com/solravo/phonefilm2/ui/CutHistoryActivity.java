/*
 * Lists cut history entries stored in preferences, most-cut first, and opens the device list for a
 * tapped entry. initData wires the title's home image to finish each activity in
 * MainActivity.activityStack and attaches the adapter over historyList. onResume reloads the list
 * from the "cut_history_data" preference object, sorts it and refreshes the adapter, so the data
 * is reread each time the screen resumes. A tap builds a bundle of the entry's class ids and names
 * and navigates to "/app/device_list_or_search".
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.CutHistoryBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.ui.adapter.CutHistoryAdapter;
import app.common.core.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Route(path = "/app/cutHistory")
public class CutHistoryActivity extends BaseActivity{

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.rcv)
    public RecyclerView rcv;

    private CutHistoryAdapter adapter;
    /**
     * Backs the adapter and is only cleared and refilled in place, so the adapter keeps seeing the
     * same list object.
     */
    private List<CutHistoryBean> historyList = new ArrayList<>();

    @Override
    public int getLayoutId(){
        return R.layout.activity_cut_history;
    }

    @Override
    public void initView(Bundle savedInstanceState){
        // Registration lets the home image finish this activity along with the rest of the stack.
        // onDestroy removes it again.
        MainActivity.activityStack.add(this);
    }

    @Override
    public void initData(){
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(v -> {

            for(Activity activity : MainActivity.activityStack){
                activity.finish();
            }
        });

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CutHistoryAdapter(R.layout.item_cut_history, historyList);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter, view, position));
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position){
        if(historyList != null){
            // The size check ignores positions past the current list.
            if(historyList.size() > position){
                Bundle bundle = new Bundle();
                bundle.putInt("classOneId", historyList.get(position).getClassOneId());
                bundle.putInt("id", historyList.get(position).getClassTwoId());
                bundle.putInt("classThreeId", historyList.get(position).getClassThreeId());
                // The title uses the Chinese class-three name when the stored language equals
                // Locale.CHINA's string form, and the English name otherwise. Both name variants
                // are also passed separately.
                if(SpUtils.getString("language").equals(Locale.CHINA.toString())){
                    bundle.putString("title", historyList.get(position).getClassThreeName());
                }else{
                    bundle.putString("title", historyList.get(position).getClassThreeEnName());
                }
                bundle.putString("classTwoName", historyList.get(position).getClassTwoName());
                bundle.putString("classTwoEnName", historyList.get(position).getClassTwoEnName());
                bundle.putString("classThreeName", historyList.get(position).getClassThreeName());
                bundle.putString("classThreeEnName", historyList.get(position).getClassThreeEnName());
                navigateWithBundle("/app/device_list_or_search", bundle);
            }
        }

    }

    @Override
    public void onDestroy(){
        // Deregisters so the home button no longer iterates over a destroyed activity.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        // When no stored object exists, the previous contents of historyList are kept rather than
        // cleared.
        List<CutHistoryBean> data = (List<CutHistoryBean>)SpUtils.getObject("cut_history_data");
        if(data != null){
            historyList.clear();
            historyList.addAll(data);
        }
        // Sorts descending by cut count, so an entry cut 3 times comes before one cut once.
        Collections.sort(historyList, new Comparator<CutHistoryBean>(){
            @Override
            public int compare(CutHistoryBean o1, CutHistoryBean o2){
                return o2.getCutNum() - o1.getCutNum();
            }
        });

        // The refresh is skipped while the adapter has not been created.
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }
}
