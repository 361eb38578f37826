/*
 * Binds the HPRTPrintActivity layout's views to the activity's fields and sends clicks from five
 * views to its one onViewClicked(View) handler, which tells them apart by the view passed in. The
 * two-argument constructor looks up every view under a given root, and the one-argument form uses
 * the window's decor view as that root. Each clickable view is kept here so unbind() can detach
 * its listener. unbind() works once: it clears the activity's fields, removes the listeners and
 * drops its own references.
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

public class HPRTPrintActivity_ViewBinding implements Unbinder {
  private HPRTPrintActivity target;

  private View printButtonView;

  private View searchButtonView;

  private View backButtonView;

  private View wifiConfigButtonView;

  private View printButtonView2;

  @UiThread
  public HPRTPrintActivity_ViewBinding(HPRTPrintActivity target) {
    // Searching the decor view covers the whole window, so the content view must be set first or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    HPRTPrintActivity target = this.target;
    // The first call nulls target, so a second call throws; the local copy lets the fields still
    // be cleared after the guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_print_num = null;
    target.printerButton = null;
    target.imgState = null;
    target.imageview = null;
    target.butSearch = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the released activity reachable.
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    wifiConfigButtonView.setOnClickListener(null);
    wifiConfigButtonView = null;
    printButtonView2.setOnClickListener(null);
    printButtonView2 = null;
  }

  @UiThread
  public HPRTPrintActivity_ViewBinding(final HPRTPrintActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tv_print_num = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tv_print_num'", TextView.class);
    // One lookup serves both the field and the click: the view is cast to Button for
    // printerButton, and the same View is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.printer_button, "field 'printerButton' and method 'onViewClicked'");
    target.printerButton = Utils.castView(view, R.id.printer_button, "field 'printerButton'", Button.class);
    printButtonView = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'imgState'", ImageView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.but_search, "field 'butSearch' and method 'onViewClicked'");
    target.butSearch = Utils.castView(view, R.id.but_search, "field 'butSearch'", Button.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_btn, cfg_wifi_button and print_button get a click listener but no activity field.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cfg_wifi_button, "method 'onViewClicked'");
    wifiConfigButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_button, "method 'onViewClicked'");
    printButtonView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
