/*
 * Looks up each required view of a SettingHighActivity by id under a root view and writes it into
 * the activity's matching field, then clears those fields again on unbind. The one-argument
 * constructor searches the activity's window decor view. Unbind works once only: it nulls the
 * stored activity, so a second call throws.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class SettingHighActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings are already cleared.
   */
  private SettingHighActivity boundActivity;

  @UiThread
  public SettingHighActivity_ViewBinding(SettingHighActivity boundActivity) {
    // Searches the whole window, so the layout must already be attached to the activity when this
    // runs.
    this(boundActivity, boundActivity.getWindow().getDecorView());
  }

  @UiThread
  public SettingHighActivity_ViewBinding(SettingHighActivity boundActivity, View target) {
    this.boundActivity = boundActivity;

    // Each lookup throws, naming the field, if the id is absent or the view has another class, so
    // dropping one of these ids from the layout fails at bind time.
    boundActivity.title = Utils.findRequiredViewAsType(target, R.id.title, "field 'title'", TitleBarView.class);
    boundActivity.ll_child_lock = Utils.findRequiredViewAsType(target, R.id.ll_child_lock, "field 'll_child_lock'", LinearLayout.class);
    boundActivity.ll_mirror = Utils.findRequiredViewAsType(target, R.id.ll_mirror, "field 'll_mirror'", LinearLayout.class);
    boundActivity.layout_angle = Utils.findRequiredViewAsType(target, R.id.layout_angle, "field 'layout_angle'", LinearLayout.class);
    boundActivity.layout_uv = Utils.findRequiredViewAsType(target, R.id.layout_uv, "field 'layout_uv'", LinearLayout.class);
    boundActivity.bt_clerk_edit = Utils.findRequiredViewAsType(target, R.id.bt_clerk_edit, "field 'bt_clerk_edit'", Button.class);
    boundActivity.rvClerk = Utils.findRequiredViewAsType(target, R.id.rv_clerk, "field 'rvClerk'", RelativeLayout.class);
    boundActivity.sw_tool_statistics = Utils.findRequiredViewAsType(target, R.id.sw_tool_statistics, "field 'sw_tool_statistics'", Switch.class);
    // This field alone is bound as a plain View with no class check, so any widget carrying this
    // id is accepted.
    boundActivity.ll_num_manage = Utils.findRequiredView(target, R.id.ll_num_manage, "field 'll_num_manage'");
    boundActivity.et_cut_num = Utils.findRequiredViewAsType(target, R.id.et_cut_num, "field 'et_cut_num'", EditText.class);
    boundActivity.bt_reset = Utils.findRequiredViewAsType(target, R.id.bt_reset, "field 'bt_reset'", Button.class);

    boundActivity.sw_sort = Utils.findRequiredViewAsType(target, R.id.sw_sort, "field 'sw_sort'", Switch.class);
    boundActivity.bt_sort = Utils.findRequiredViewAsType(target, R.id.bt_sort, "field 'bt_sort'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled first while the activity's view fields are still
    // reachable.
    SettingHighActivity boundActivity = this.boundActivity;
    if (boundActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundActivity = null;

    // After this the activity holds no view references, and any code reading these fields sees
    // null.
    boundActivity.title = null;
    boundActivity.ll_child_lock = null;
    boundActivity.ll_mirror = null;
    boundActivity.layout_angle = null;
    boundActivity.layout_uv = null;
    boundActivity.bt_clerk_edit = null;
    boundActivity.rvClerk = null;
    boundActivity.sw_tool_statistics = null;
    boundActivity.ll_num_manage = null;
    boundActivity.et_cut_num = null;
    boundActivity.bt_reset = null;
    boundActivity.sw_sort = null;
    boundActivity.bt_sort = null;
  }
}
