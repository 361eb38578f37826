/*
 * Connects a PrintChargeActivity to its layout. The constructor looks up each required view in the
 * source tree and stores it in the activity's fields. Clicks on the scan image and on the change
 * button are both sent to the activity's onViewClicked. unbind undoes this once, clearing the
 * fields and the listeners, and a second call throws.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrintChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PrintChargeActivity target;

  private View imScanView;

  private View btChangeView;

  @UiThread
  public PrintChargeActivity_ViewBinding(PrintChargeActivity target) {
    // The search root is the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintChargeActivity_ViewBinding(final PrintChargeActivity target, View source) {
    this.target = target;

    target.tvPrintTotal = Utils.findRequiredViewAsType(source, R.id.tv_print_total, "field 'tvPrintTotal'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    View view;
    // The view is fetched as a plain View first, so the same object can be cast into the field and
    // also be kept for removing its click listener in unbind.
    view = Utils.findRequiredView(source, R.id.im_scan, "field 'imScan' and method 'onViewClicked'");
    target.imScan = Utils.castView(view, R.id.im_scan, "field 'imScan'", ImageView.class);
    imScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // No activity field receives the change button; the reference is kept here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_change, "method 'onViewClicked'");
    btChangeView = view;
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
    PrintChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrintTotal = null;
    target.etCode = null;
    target.imScan = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;

    imScanView.setOnClickListener(null);
    imScanView = null;
    btChangeView.setOnClickListener(null);
    btChangeView = null;
  }
}
