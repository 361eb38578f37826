/*
 * Fills the CollectDeviceListActivity view fields from a view tree when it is constructed, and
 * clears them in unbind so that the activity stops holding its views afterwards.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.view.TitleBarView;

/**
 * Binds the title bar, the no-data text and the favourites list.
 */
public class CollectDeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to refuse a second call.
   */
  private CollectDeviceListActivity target;

  @UiThread
  public CollectDeviceListActivity_ViewBinding(CollectDeviceListActivity target) {
    // Looks in the window's decor view, which holds the content only after the activity has set
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectDeviceListActivity_ViewBinding(CollectDeviceListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    // refreshLayout is typed as SmartRefreshLayout, so a layout with another view class under this
    // id makes the lookup throw.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectDeviceListActivity target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvNoData = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
