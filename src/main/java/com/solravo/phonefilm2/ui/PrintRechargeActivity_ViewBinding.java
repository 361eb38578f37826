/*
 * Connects PrintRechargeActivity's view fields and its click handler to views found under a root
 * view. The constructor looks up each required view by id and casts it to the field's type; if a
 * view is missing or has the wrong type, it fails with a message naming the field. It then sets
 * debouncing click listeners on tvScan and tvChange that forward to onViewClicked. unbind undoes
 * all of this.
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

public class PrintRechargeActivity_ViewBinding implements Unbinder {
  private PrintRechargeActivity target;

  /**
   * Holds the tvChange view so unbind can remove its listener.
   */
  private View view2131297027;

  /**
   * Holds the tvScan view for the same reason.
   */
  private View view2131297056;

  @UiThread
  public PrintRechargeActivity_ViewBinding(PrintRechargeActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintRechargeActivity_ViewBinding(final PrintRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.cut_total_tip = Utils.findRequiredViewAsType(source, R.id.cut_total_tip, "field 'cut_total_tip'", TextView.class);
    target.cut_total = Utils.findRequiredViewAsType(source, R.id.cut_total, "field 'cut_total'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // tvScan is needed both as a field and as a click source, so it is found once, cast and kept.
    view = Utils.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tvScan, "field 'tvScan'", ImageView.class);
    view2131297056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvChange has no field on the activity; only its click listener is set, and the view is kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.tvChange, "method 'onViewClicked'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling this a second time throws. It sets the activity's view fields to null and removes both
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrintRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etCode = null;
    target.cut_total_tip = null;
    target.cut_total = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvScan = null;

    view2131297056.setOnClickListener(null);
    view2131297056 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}
