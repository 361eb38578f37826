/*
 * Hosts two statistics chart fragments behind a sliding tab bar. initView adds the activity to
 * MainActivity.activityStack, sets the title and hands SlidingTabLayout the pager, tab labels and
 * fragments. initData then wires the home button that finishes every registered activity, and
 * onDestroy removes the activity from the stack again.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.fragment.ClerkChartFragment;
import com.solravo.phonefilm2.fragment.PieChartFragment;
import com.solravo.phonefilm2.view.NoSlidingViewPager;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import java.util.ArrayList;

@Route(path = "/app/heart/print/statistics")
public class HeartPrintStatisticsActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;

    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    public NoSlidingViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }


    @Override
    public void initData() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(v -> {
            // Finishes each activity in the shared stack, this one included; each is removed later
            // in onDestroy, so the loop does not change the list it walks.
            for (Activity activity: MainActivity.activityStack){
                activity.finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);
        title.setCenterText(getResources().getString(R.string.u_set_heat_print_statistics));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ClerkChartFragment());
        fragments.add(new PieChartFragment());
        // Labels match fragments by index: the first tab shows ClerkChartFragment and the second
        // shows PieChartFragment.
        String[] tabs = {getString(R.string.u_data_chart_shop_users), getString(R.string.u_data_chart_commodity)};
        tabLayout.setViewPager(viewPager, tabs, this, fragments);

    }



}
