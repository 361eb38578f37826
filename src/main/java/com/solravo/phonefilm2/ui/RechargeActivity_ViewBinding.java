/*
 * Binds RechargeActivity's annotated fields and its click handler to views in the layout. The
 * constructor looks up title and tv_cut_num, stores them on the target, and puts debounced click
 * listeners on the cut and print views, both forwarding to onViewClicked. The two views are also
 * kept here so unbind can detach their listeners; unbind clears the target's fields and may run
 * only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View cutNumView;

  private View printNumView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so any view in the whole activity window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the description string names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    // tv_cut_num is both a field and a click target, so it is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_cut_num, "field 'tv_cut_num' and method 'onViewClicked'");
    target.tv_cut_num = Utils.castView(view, R.id.tv_cut_num, "field 'tv_cut_num'", AppCompatTextView.class);
    cutNumView = view;
    // ButterKnife's debouncing listener drops repeated taps arriving in quick succession, so one
    // fast double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The print view has no field on the activity; this reference exists only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_print_num, "method 'onViewClicked'");
    printNumView = view;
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
    RechargeActivity target = this.target;
    // Nulling target right after this check makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_cut_num = null;

    // Clearing the listeners breaks the views' references to the activity held by the anonymous
    // listener classes.
    cutNumView.setOnClickListener(null);
    cutNumView = null;
    printNumView.setOnClickListener(null);
    printNumView = null;
  }
}
