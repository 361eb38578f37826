/*
 * Binds seven JPrintActivity view fields to views found by id under a source view, and sends
 * clicks on six views to the activity's single onViewClicked. printer_button and im_print_settings
 * are both fields and click targets. back_btn, but_search, cfg_wifi_button and print_button are
 * looked up only to attach listeners. Each clickable View is kept in its own field so unbind can
 * detach its listener. unbind clears the fields and throws if it is called a second time.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class JPrintActivity_ViewBinding implements Unbinder {
  private JPrintActivity target;

  private View viewPrinterButton;

  private View viewImPrintSettings;

  private View viewBackBtn;

  private View viewButSearch;

  private View viewCfgWifiButton;

  private View viewPrintButton;

  @UiThread
  public JPrintActivity_ViewBinding(JPrintActivity target) {
    // Searches the whole activity hierarchy by starting from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JPrintActivity_ViewBinding(final JPrintActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id, instead of leaving a
    // null field to fail later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tv_print_num = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tv_print_num'", TextView.class);
    // The lookup description names both the field and the method because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.printer_button, "field 'printerButton' and method 'onViewClicked'");
    target.printerButton = Utils.castView(view, R.id.printer_button, "field 'printerButton'", Button.class);
    viewPrinterButton = view;
    // Every listener forwards to the same onViewClicked, so the activity must switch on the view
    // id to tell the six targets apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.im_print_settings, "field 'imPrintSettings' and method 'onViewClicked'");
    target.imPrintSettings = Utils.castView(view, R.id.im_print_settings, "field 'imPrintSettings'", ImageView.class);
    viewImPrintSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrintMsg = Utils.findRequiredViewAsType(source, R.id.tv_print_msg, "field 'tvPrintMsg'", TextView.class);
    // From here on, views are bound only for clicks and no field on the activity is set.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_search, "method 'onViewClicked'");
    viewButSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cfg_wifi_button, "method 'onViewClicked'");
    viewCfgWifiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_button, "method 'onViewClicked'");
    viewPrintButton = view;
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
    JPrintActivity target = this.target;
    // target is nulled straight after the check, so the guard also blocks a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are cleared, so code in the activity that reads them after unbind gets
    // null.
    target.tvTitle = null;
    target.tv_print_num = null;
    target.printerButton = null;
    target.imgState = null;
    target.imageview = null;
    target.imPrintSettings = null;
    target.tvPrintMsg = null;

    // Each of the six stored views loses its listener before its reference is dropped, breaking
    // the link from view back to activity.
    viewPrinterButton.setOnClickListener(null);
    viewPrinterButton = null;
    viewImPrintSettings.setOnClickListener(null);
    viewImPrintSettings = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewButSearch.setOnClickListener(null);
    viewButSearch = null;
    viewCfgWifiButton.setOnClickListener(null);
    viewCfgWifiButton = null;
    viewPrintButton.setOnClickListener(null);
    viewPrintButton = null;
  }
}
