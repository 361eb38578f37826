/*
 * Looks up the activity's title bar, edit view and add-word button by id, assigns them to its
 * fields, and sets those fields back to null when unbind is called.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.ProfileEditAddView;
import com.zh.common.view.TitleBarView;

public class ProfileCustomCutActivity_ViewBinding implements Unbinder {
  private ProfileCustomCutActivity target;

  @UiThread
  public ProfileCustomCutActivity_ViewBinding(ProfileCustomCutActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileCustomCutActivity_ViewBinding(ProfileCustomCutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type. The quoted field
    // name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.v_profileEditAdd = Utils.findRequiredViewAsType(source, R.id.v_profileEditAdd, "field 'v_profileEditAdd'", ProfileEditAddView.class);
    target.btn_add_word = Utils.findRequiredViewAsType(source, R.id.btn_add_word, "field 'btn_add_word'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileCustomCutActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.v_profileEditAdd = null;
    target.btn_add_word = null;
  }
}
