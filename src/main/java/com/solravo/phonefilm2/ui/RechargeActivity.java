/*
 * Shows a recharge menu whose two entries open other screens by route path, plus a title-bar home
 * button that finishes every activity in MainActivity.activityStack. The activity adds itself to
 * that shared stack in initData and removes itself in onDestroy, so the home button closes it
 * along with the other registered screens. The cut entry is hidden whenever
 * LayoutModeUtils.isCutHidden() returns true.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import d.p.b.outline.LayoutModeUtils;

/**
 * Registers the screen under this path so navigateTo elsewhere can open it by path instead of by
 * class.
 */
@Route(path = "/app/recharge")
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tv_cut_num)
    public AppCompatTextView tv_cut_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing itself before teardown keeps the shared stack from holding a destroyed activity
        // that the home button would later try to finish.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Both entries share this handler and the view id picks the destination; any other id falls
     * through and does nothing.
     */
    @OnClick({R.id.tv_cut_num,R.id.tv_print_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_print_num:
                navigateTo("/app/recharge/print");
                break;
            case R.id.tv_cut_num:
                navigateTo("/app/prepaid");
                break;
        }
    }

    @Override
    public void initView() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(view -> {
            // Finishes every registered screen, this one included; finish only schedules
            // destruction, so the removals in onDestroy run after this loop rather than during it.
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);
        // GONE rather than INVISIBLE, so a hidden cut entry also takes up no space in the layout.
        tv_cut_num.setVisibility(LayoutModeUtils.isCutHidden() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }
}
