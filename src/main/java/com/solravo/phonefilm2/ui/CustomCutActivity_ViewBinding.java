/*
 * Looks up CustomCutActivity's title bar and material container by id under the given root and
 * assigns them to the activity's fields. unbind() nulls both fields and clears the target, and a
 * second call throws IllegalStateException. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class CustomCutActivity_ViewBinding implements Unbinder {
  private CustomCutActivity target;

  @UiThread
  public CustomCutActivity_ViewBinding(CustomCutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCutActivity_ViewBinding(CustomCutActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.llMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material, "field 'llMaterial'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCutActivity target = this.target;
    // This guard makes unbind() single-use. The target is cleared before the fields so that any
    // later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llMaterial = null;
  }
}
