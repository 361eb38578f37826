/*
 * Binds PhoneListThreeActivity's four view fields and its search click handler to views found by
 * id under a given root, and clears them again. The one-argument constructor uses the activity's
 * window decor view as that root. Every lookup is required, so a missing view or one of the wrong
 * type makes construction fail. The search view is kept in `rlSearchView` so `unbind` can detach
 * its listener.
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

public class PhoneListThreeActivity_ViewBinding implements Unbinder {
  private PhoneListThreeActivity target;

  private View rlSearchView;

  @UiThread
  public PhoneListThreeActivity_ViewBinding(PhoneListThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneListThreeActivity_ViewBinding(final PhoneListThreeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerViewContent, "field 'recyclerViewContent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSearch, "method 'onViewClicked'");
    rlSearchView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to `onViewClicked`.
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
    PhoneListThreeActivity target = this.target;
    // `target` is nulled right after this check, so a second `unbind` throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerViewContent = null;
    target.refreshLayout = null;
    target.tvNoData = null;

    // Detaching the listener drops the view's reference to the activity held in the click handler.
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
