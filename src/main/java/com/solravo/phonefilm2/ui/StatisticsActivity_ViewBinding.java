/*
 * Finds the title bar, tab layout and pager of a StatisticsActivity by id under a root view and
 * assigns them to its fields. Unbind nulls them again and throws if called a second time. Without
 * an explicit root, the activity's window decor view is searched.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.NoSlidingViewPager;
import com.zh.common.view.TitleBarView;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity boundActivity;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity boundActivity) {
    this(boundActivity, boundActivity.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity boundActivity, View target) {
    this.boundActivity = boundActivity;

    // A missing id or a view of the wrong class makes this lookup throw, naming the field in the
    // message.
    boundActivity.title = Utils.findRequiredViewAsType(target, R.id.title, "field 'title'", TitleBarView.class);
    boundActivity.tabLayout = Utils.findRequiredViewAsType(target, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    boundActivity.viewPager = Utils.findRequiredViewAsType(target, R.id.viewPager, "field 'viewPager'", NoSlidingViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity boundActivity = this.boundActivity;
    if (boundActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    boundActivity.title = null;
    boundActivity.tabLayout = null;
    boundActivity.viewPager = null;
  }
}
