/*
 * Connects PrintSettingsActivity's three row fields to their views and routes each row's click,
 * through a debouncing listener, to onViewClicked. Each view is required and cast to LinearLayout,
 * failing with a message naming the field otherwise. unbind sets the fields to null and removes
 * the listeners.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class PrintSettingsActivity_ViewBinding implements Unbinder {
  private PrintSettingsActivity target;

  /**
   * Holds the tv_print_count view for unbinding.
   */
  private View view2131297160;

  /**
   * Holds the tv_print_recharge view for unbinding.
   */
  private View view2131297163;

  /**
   * Holds the tv_update_firmware view for unbinding.
   */
  private View view2131297216;

  @UiThread
  public PrintSettingsActivity_ViewBinding(PrintSettingsActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintSettingsActivity_ViewBinding(final PrintSettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_print_recharge, "field 'tvPrintRecharge' and method 'onViewClicked'");
    target.tvPrintRecharge = Utils.castView(view, R.id.tv_print_recharge, "field 'tvPrintRecharge'", LinearLayout.class);
    view2131297163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_print_count, "field 'tvPrintCount' and method 'onViewClicked'");
    target.tvPrintCount = Utils.castView(view, R.id.tv_print_count, "field 'tvPrintCount'", LinearLayout.class);
    view2131297160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_firmware, "field 'tvUpdateFirmware' and method 'onViewClicked'");
    target.tvUpdateFirmware = Utils.castView(view, R.id.tv_update_firmware, "field 'tvUpdateFirmware'", LinearLayout.class);
    view2131297216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws, because target is set to null on the first one.
   */
  @Override
  @CallSuper
  public void unbind() {
    PrintSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrintRecharge = null;
    target.tvPrintCount = null;
    target.tvUpdateFirmware = null;

    // Removing each listener stops further clicks from reaching an activity whose fields are now
    // null.
    view2131297163.setOnClickListener(null);
    view2131297163 = null;
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
  }
}
