/*
 * Connects DeviceListOrSearchActivity to its layout. The constructor looks up the title bar, the
 * list, the refresh layout, the empty-data text and three clickable texts, and stores each one in
 * the activity's fields. It also sends a click on any of the three texts to the activity's
 * onViewClicked. The three click views are kept here as well, so unbind can detach their
 * listeners. unbind clears the activity fields and the listeners, and a second call throws.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.view.TitleBarView;

public class DeviceListOrSearchActivity_ViewBinding implements Unbinder {
  private DeviceListOrSearchActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity's own fields are nulled
   * separately.
   */
  private View viewAllData, viewFist, viewBack;

  @UiThread
  public DeviceListOrSearchActivity_ViewBinding(DeviceListOrSearchActivity target) {
    // Searches from the window's decor view, so each id may sit anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListOrSearchActivity_ViewBinding(final DeviceListOrSearchActivity target,
                                                View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent or the view has
    // another type, so a mismatched layout fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_allData, "field 'tv_allData' and method 'onViewClicked'");
    target.tv_allData = Utils.castView(view, R.id.tv_allData, "field 'tv_allData'", TextView.class);
    viewAllData = view;
    // The debouncing listener drops a click that arrives while another is still being handled. All
    // three texts share onViewClicked, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fist, "field 'tv_fist' and method 'onViewClicked'");
    target.tv_fist = Utils.castView(view, R.id.tv_fist, "field 'tv_fist'", TextView.class);
    viewFist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    viewBack = view;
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
    DeviceListOrSearchActivity target = this.target;
    // The target is read into a local and the field is nulled first, so a repeated unbind throws
    // instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvNoData = null;
    target.tv_allData = null;
    target.tv_fist = null;
    target.tv_back = null;

    viewAllData.setOnClickListener(null);
    viewAllData = null;
    viewFist.setOnClickListener(null);
    viewFist = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
