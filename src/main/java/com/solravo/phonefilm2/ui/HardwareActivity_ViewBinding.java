/*
 * Binds HardwareActivity's title bar field to the view with id title under a root view, which
 * defaults to the window's decor view, and nulls it again in unbind(), which throws if called a
 * second time.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class HardwareActivity_ViewBinding implements Unbinder {
  private HardwareActivity target;

  @UiThread
  public HardwareActivity_ViewBinding(HardwareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    HardwareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }

  @UiThread
  public HardwareActivity_ViewBinding(HardwareActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
  }
}
