/*
 * Binds PhoneListActivity's title bar, list and refresh layout fields to views in its layout, and
 * routes debounced clicks on the search area to onViewClicked. The search view is kept here so
 * unbind can remove its listener. Unbind nulls the three fields and fails if it is called a second
 * time.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.view.TitleBarView;

public class PhoneListActivity_ViewBinding implements Unbinder {
  private PhoneListActivity target;

  private View searchButtonView;

  @UiThread
  public PhoneListActivity_ViewBinding(PhoneListActivity target) {
    // Searches from the window's decor view, so the ids must be in the activity's window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneListActivity_ViewBinding(final PhoneListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerViewContent, "field 'recyclerViewContent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // The search area has no field on the activity, but the lookup still throws if the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'onViewClicked'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerViewContent = null;
    target.refreshLayout = null;

    // Removing the listener drops the reference it holds to the activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
