/*
 * Binds the title bar of a StatisticsListActivity and wires both statistics entries to its
 * onViewClicked handler, then undoes all of it on unbind. The clickable views are kept in fields
 * so unbind can detach their listeners. Calling unbind twice throws because the stored activity is
 * already null.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class StatisticsListActivity_ViewBinding implements Unbinder {
  private StatisticsListActivity boundActivity;

  /**
   * Kept only so that unbind can remove its click listener. It is never assigned to the activity.
   */
  private View cutStatisticsView;

  private View printStatisticsView;

  @UiThread
  public StatisticsListActivity_ViewBinding(StatisticsListActivity boundActivity) {
    this(boundActivity, boundActivity.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsListActivity_ViewBinding(final StatisticsListActivity boundActivity, View target) {
    this.boundActivity = boundActivity;

    boundActivity.title = Utils.findRequiredViewAsType(target, R.id.title, "field 'title'", TitleBarView.class);
    View view;
    cutStatisticsView = view = Utils.findRequiredView(target, R.id.tv_cut_statistics, "method 'onViewClicked'");
    // The debouncing listener drops a repeat tap that arrives in quick succession, so a double tap
    // opens the target screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        boundActivity.onViewClicked(p0);
      }
    });
    printStatisticsView = view = Utils.findRequiredView(target, R.id.tv_print_statistics, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        boundActivity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsListActivity boundActivity = this.boundActivity;
    if (boundActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    boundActivity.title = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    cutStatisticsView.setOnClickListener(null);
    cutStatisticsView = null;

    printStatisticsView.setOnClickListener(null);
    printStatisticsView = null;
  }
}
