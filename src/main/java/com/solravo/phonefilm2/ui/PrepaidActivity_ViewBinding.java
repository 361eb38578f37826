/*
 * Connects PrepaidActivity's layout to its fields and click handler. The constructor finds each
 * required view in source and assigns it to the activity's public fields. It wires tvScan and
 * tvChange to onViewClicked through DebouncingOnClickListener. unbind reverses this by nulling the
 * fields and detaching both listeners.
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
import com.zh.common.view.TitleBarView;

public class PrepaidActivity_ViewBinding implements Unbinder {
  private PrepaidActivity target;

  private View tvScanView;
  private View tvChangeView;

  @UiThread
  public PrepaidActivity_ViewBinding(PrepaidActivity target) {
    // Uses the window's decor view as the search root, so it only works once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrepaidActivity_ViewBinding(final PrepaidActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.cut_total = Utils.findRequiredViewAsType(source, R.id.cut_total, "field 'cut_total'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tvScan is both a field and a click target. tvChange is only a click target, so just its View
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tvScan, "field 'tvScan'", ImageView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChange, "method 'onViewClicked'");
    tvChangeView = view;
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
    PrepaidActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etCode = null;
    target.cut_total = null;
    target.tv_time = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvScan = null;

    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
