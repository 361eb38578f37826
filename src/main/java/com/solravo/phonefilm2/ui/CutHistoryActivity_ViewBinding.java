/*
 * Binds the activity's title bar and RecyclerView from its layout into the activity's fields and
 * nulls them again on unbind. The one-argument constructor uses the window's decor view as the
 * lookup root, so the activity's content view must already be set when it is called.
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

public class CutHistoryActivity_ViewBinding implements Unbinder {
  private CutHistoryActivity target;

  @UiThread
  public CutHistoryActivity_ViewBinding(CutHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutHistoryActivity_ViewBinding(CutHistoryActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CutHistoryActivity target = this.target;
    // Unbinding works only once, because the first call clears target and any second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rcv = null;
  }
}
