/*
 * Shows three statistics pages, for day, month and history, as tabs over a view pager. While alive
 * it sits in MainActivity.activityStack: initView adds it, and onDestroy removes it before the
 * base teardown. The title bar's right image finishes each activity currently in that stack.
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
import com.solravo.phonefilm2.fragment.DayFragment;
import com.solravo.phonefilm2.fragment.HistoryFragment;
import com.solravo.phonefilm2.fragment.MonthFragment;
import com.solravo.phonefilm2.view.NoSlidingViewPager;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import java.util.ArrayList;

@Route(path = "/app/statistics")
public class StatisticsActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    public NoSlidingViewPager viewPager;


    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    public void initListeners() {

        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // Finishing each stacked activity closes this screen together with every other registered
        // screen.
        title.setRightImageClickListener(view -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }

        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        MainActivity.activityStack.add(this);

        // Fragment order must match the title order below, with index 0 day, 1 month and 2
        // history.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new DayFragment());
        mFragments.add(new MonthFragment());
        mFragments.add(new HistoryFragment());

        final String[] mTitles = {
                getString(R.string.total_s_1),
                getString(R.string.total_s_2),
                getString(R.string.total_s_3)
        };
        // Titles and fragments are paired by index when the tab layout is attached to the pager,
        // with this activity passed along.
        tabLayout.setViewPager(viewPager, mTitles, this, mFragments);

    }
}
