/*
 * Copies three views of the layout sort screen into the activity's fields and clears them again.
 * The one-argument constructor looks the views up in the activity window's decor view, and unbind
 * may run only once per binding, because a second call finds the stored activity already null and
 * throws.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class LayoutSortActivity_ViewBinding implements Unbinder {
  private LayoutSortActivity activity;

  @UiThread
  public LayoutSortActivity_ViewBinding(LayoutSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayoutSortActivity_ViewBinding(LayoutSortActivity target, View source) {
    this.activity = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout change fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.rcSortShow = Utils.findRequiredViewAsType(source, R.id.rc_sort_show, "field 'rcSortShow'", RecyclerView.class);
    target.rcSortOther = Utils.findRequiredViewAsType(source, R.id.rc_sort_other, "field 'rcSortOther'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutSortActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.title = null;
    target.rcSortShow = null;
    target.rcSortOther = null;
  }
}
