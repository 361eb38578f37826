/*
 * Binds HotPrintChargeActivity's five view fields to views found by id under a source view, and
 * routes clicks on the scan icon and the change button to the activity's onViewClicked. Each
 * lookup is of a required view, so construction needs the activity's layout to be in place. unbind
 * clears the fields and both listeners and can run only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotPrintChargeActivity_ViewBinding implements Unbinder {
  private HotPrintChargeActivity target;

  private View viewImScan;

  private View viewBtChange;

  @UiThread
  public HotPrintChargeActivity_ViewBinding(HotPrintChargeActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotPrintChargeActivity_ViewBinding(final HotPrintChargeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrintTotal = Utils.findRequiredViewAsType(source, R.id.tv_print_total, "field 'tvPrintTotal'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // im_scan is both a field and a click target, so its View is also kept in viewImScan for
    // unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.im_scan, "field 'imScan' and method 'onViewClicked'");
    target.imScan = Utils.castView(view, R.id.im_scan, "field 'imScan'", ImageView.class);
    viewImScan = view;
    // The debouncing listener hands each click to doClick, which forwards the clicked view so the
    // activity's switch on its id can pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // bt_change has no field and is looked up only to attach the listener and keep its View for
    // unbind.
    view = Utils.findRequiredView(source, R.id.bt_change, "method 'onViewClicked'");
    viewBtChange = view;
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
    HotPrintChargeActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrintTotal = null;
    target.etCode = null;
    target.imScan = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // the anonymous classes.
    viewImScan.setOnClickListener(null);
    viewImScan = null;
    viewBtChange.setOnClickListener(null);
    viewBtChange = null;
  }
}
