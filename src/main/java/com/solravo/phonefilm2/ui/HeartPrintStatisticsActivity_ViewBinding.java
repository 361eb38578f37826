/*
 * Looks up HeartPrintStatisticsActivity's title bar, tab layout and pager under a root view and
 * stores them in the activity's fields, then nulls those fields in unbind().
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

public class HeartPrintStatisticsActivity_ViewBinding implements Unbinder {
  private HeartPrintStatisticsActivity target;

  @UiThread
  public HeartPrintStatisticsActivity_ViewBinding(HeartPrintStatisticsActivity target) {
    // Without an explicit root the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartPrintStatisticsActivity target = this.target;
    // Nulling target before clearing makes a second unbind() call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }

  @UiThread
  public HeartPrintStatisticsActivity_ViewBinding(HeartPrintStatisticsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSlidingViewPager.class);
  }
}
