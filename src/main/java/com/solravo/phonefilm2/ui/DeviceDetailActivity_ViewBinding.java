/*
 * Looks up the detail screen's views in a layout and stores them in the activity's fields, and
 * routes clicks on five of them to the activity's single onViewClicked method. The constructor
 * must run after the layout is in place, since every lookup is required and fails with an
 * exception naming the field when its id is missing or has the wrong view type. The binding keeps
 * its own references to the clickable views. unbind() can then remove their listeners along with
 * the fields. unbind() may run only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.CustomLongButton;
import com.zh.common.view.TitleBarView;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  /**
   * These five views carry click listeners; they are held here because unbind() still needs them
   * after the matching target fields have been nulled.
   */
  private View btErrorView;

  private View tvPrintView;

  private View ibCustomView;

  private View ibCutCustomView;

  private View ibCutLocationView;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    View view;
    // Each clickable view is found once and reused: castView fills the typed field, the local
    // reference is kept for unbind(), and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btError, "field 'btError' and method 'onViewClicked'");
    target.btError = Utils.castView(view, R.id.btError, "field 'btError'", Button.class);
    btErrorView = view;
    // The same target.onViewClicked(v) is wired to all five clickable views, so that method has to
    // tell them apart by the view passed in. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrint, "field 'tvPrint' and method 'onViewClicked'");
    target.tvPrint = Utils.castView(view, R.id.tvPrint, "field 'tvPrint'", TextView.class);
    tvPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The views from here on are bound to fields only and get no listener, so unbind() has nothing
    // to detach from them.
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    target.tvPlt = Utils.findRequiredViewAsType(source, R.id.tvPlt, "field 'tvPlt'", TextView.class);
    target.bt_lock = Utils.findRequiredViewAsType(source, R.id.bt_lock, "field 'bt_lock'", CustomLongButton.class);
    target.cb_mirroring = Utils.findRequiredViewAsType(source, R.id.cb_mirroring, "field 'cb_mirroring'", CheckBox.class);
    target.layout_left = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layout_left'", LinearLayout.class);
    target.layout_angle = Utils.findRequiredViewAsType(source, R.id.layout_angle, "field 'layout_angle'", LinearLayout.class);
    target.bt_angle = Utils.findRequiredViewAsType(source, R.id.bt_angle, "field 'bt_angle'", Button.class);
    target.cb_uv_film = Utils.findRequiredViewAsType(source, R.id.cb_uv_film, "field 'cb_uv_film'", CheckBox.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_custom, "field 'ib_custom' and method 'onViewClicked'");
    target.ib_custom = Utils.castView(view, R.id.ib_custom, "field 'ib_custom'", ImageButton.class);
    ibCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cut_custom, "field 'ib_cut_custom' and method 'onViewClicked'");
    target.ib_cut_custom = Utils.castView(view, R.id.ib_cut_custom, "field 'ib_cut_custom'", ImageButton.class);
    ibCutCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cut_location, "field 'ib_cut_location' and method 'onViewClicked'");
    target.ib_cut_location = Utils.castView(view, R.id.ib_cut_location, "field 'ib_cut_location'", ImageButton.class);
    ibCutLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb_favorite = Utils.findRequiredViewAsType(source, R.id.cb_favorite, "field 'cb_favorite'", CheckBox.class);
    target.ll_toast = Utils.findRequiredViewAsType(source, R.id.ll_toast, "field 'll_toast'", LinearLayout.class);
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    // The field name and the layout id differ here (llMaterial and ll_material), so renaming
    // either one does not rename the other.
    target.llMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material, "field 'llMaterial'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind() throw instead
    // of clearing the fields twice.
    DeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivContent = null;
    target.btError = null;
    target.tvPrint = null;
    target.tvSend = null;
    target.tvPlt = null;
    target.bt_lock = null;
    target.cb_mirroring = null;
    target.layout_left = null;
    target.layout_angle = null;
    target.bt_angle = null;
    target.cb_uv_film = null;
    target.tv_message = null;
    target.tvType = null;
    target.tvSize = null;
    target.ib_custom = null;
    target.ib_cut_custom = null;
    target.ib_cut_location = null;
    target.cb_favorite = null;
    target.ll_toast = null;
    target.ll_message = null;
    target.llMaterial = null;

    // Each anonymous listener captures the final target, so removing the listeners keeps the views
    // from still referencing the activity after unbinding. This step runs after the fields are
    // nulled because it uses the binding's own view references.
    btErrorView.setOnClickListener(null);
    btErrorView = null;
    tvPrintView.setOnClickListener(null);
    tvPrintView = null;
    ibCustomView.setOnClickListener(null);
    ibCustomView = null;
    ibCutCustomView.setOnClickListener(null);
    ibCutCustomView = null;
    ibCutLocationView.setOnClickListener(null);
    ibCutLocationView = null;
  }
}
