/*
 * Binds the three tab views and the product list of a PieChartFragment to their ids in a view
 * tree, and clears those fields again on unbind.
 */
package com.solravo.phonefilm2.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class PieChartFragment_ViewBinding implements Unbinder {
  private PieChartFragment target;

  @UiThread
  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another type fails here
    // rather than on first use.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", TextView.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", TextView.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", TextView.class);
    target.rv_item = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rv_item'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PieChartFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rv_item = null;
  }
}
