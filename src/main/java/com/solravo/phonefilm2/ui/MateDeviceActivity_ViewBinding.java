/*
 * Copies the title bar, device list and progress ring of the device matching screen into the
 * activity's fields. The one-argument constructor searches the window's decor view, and unbind
 * nulls the three fields, so the activity must not touch them afterwards. Each binding can be
 * cleared only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.CircleProgressBar;
import com.zh.common.view.TitleBarView;

public class MateDeviceActivity_ViewBinding implements Unbinder {
  private MateDeviceActivity activity;

  @UiThread
  public MateDeviceActivity_ViewBinding(MateDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MateDeviceActivity_ViewBinding(MateDeviceActivity target, View source) {
    this.activity = target;

    // A missing id or a view of the wrong type throws here and names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MateDeviceActivity target = this.activity;
    // The stored activity is null after the first unbind, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.title = null;
    target.recyclerView = null;
    target.progressBar = null;
  }
}
