/*
 * Lists two statistics entries and routes to the cut statistics or print statistics screen,
 * depending on which one is clicked. Like the statistics screen, it joins
 * MainActivity.activityStack in initView and leaves it in onDestroy. Its title bar's right image
 * finishes each activity in that stack.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

@Route(path = "/app/setting/statistics_list")
public class StatisticsListActivity extends BaseActivity {


    @BindView(R.id.title)
    public TitleBarView title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_statustics_list;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        MainActivity.activityStack.add(this);

        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(view -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }

        });

    }


    @OnClick({R.id.tv_cut_statistics, R.id.tv_print_statistics})
    public void onViewClicked(View view) {

        // Both ids reach this one handler. Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_print_statistics:
                navigateTo("/app/heart/print/statistics");
                break;
            case R.id.tv_cut_statistics:

                // The cut statistics entry opens StatisticsActivity, whose route is this same
                // path.
                navigateTo("/app/statistics");
                break;
        }

    }
}
