/*
 * Binds and releases the four view fields of ClerkChartFragment: the constructor looks each id up
 * in the inflated source view and assigns it to the target, and unbind sets the fields back to
 * null.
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

public class ClerkChartFragment_ViewBinding implements Unbinder {
  private ClerkChartFragment target;

  @UiThread
  public ClerkChartFragment_ViewBinding(ClerkChartFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not a TextView, so the layout must
    // contain all three tabs.
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", TextView.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", TextView.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", TextView.class);
    target.rv_item = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rv_item'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClerkChartFragment target = this.target;
    // Because target is cleared on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rv_item = null;
  }
}
