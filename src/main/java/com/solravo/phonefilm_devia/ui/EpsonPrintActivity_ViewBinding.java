/*
 * Binds EpsonPrintActivity's view fields by resource id and attaches a click listener object to
 * each of the five clickable views. The constructor fills the target's fields and keeps the
 * clickable views so that unbind can detach their listeners. unbind clears both and must run
 * exactly once. A second call throws, because target is already null.
 */
package com.solravo.phonefilm_devia.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm_devia.R;

import app.core.main.callback.ButSearchClickListener;
import app.core.main.callback.PrinterButtonClickListener;
import app.core.main.callback.PrintButtonClickListener;
import app.core.main.callback.SettingButtonClickListener;
import app.core.main.callback.BackButtonClickListener;

public class EpsonPrintActivity_ViewBinding implements Unbinder {
  public EpsonPrintActivity target;

  public View butSearchView;

  public View printerButtonView;

  public View printButtonView;

  public View tvSetView;

  public View backBtnView;

  @UiThread
  public EpsonPrintActivity_ViewBinding(EpsonPrintActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EpsonPrintActivity_ViewBinding(final EpsonPrintActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception when an id is missing or has the wrong type,
    // instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_print_num = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tv_print_num'", TextView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.et_copyNum = Utils.findRequiredViewAsType(source, R.id.et_copyNum, "field 'et_copyNum'", EditText.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    // Each clickable view is stored in its own field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.but_search, "field 'but_search' and method 'onViewClicked'");
    target.but_search = Utils.castView(view, R.id.but_search, "field 'but_search'", Button.class);
    butSearchView = view;
    view.setOnClickListener(new ButSearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.printer_button, "field 'printer_button' and method 'onViewClicked'");
    target.printer_button = Utils.castView(view, R.id.printer_button, "field 'printer_button'", Button.class);
    printerButtonView = view;
    view.setOnClickListener(new PrinterButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.print_button, "field 'print_button' and method 'onViewClicked'");
    target.print_button = Utils.castView(view, R.id.print_button, "field 'print_button'", Button.class);
    printButtonView = view;
    view.setOnClickListener(new PrintButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tv_set' and method 'onViewClicked'");
    target.tv_set = Utils.castView(view, R.id.tv_set, "field 'tv_set'", ImageButton.class);
    tvSetView = view;
    view.setOnClickListener(new SettingButtonClickListener(this, target));
    // The back button has no field on the activity. Only its listener is set and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new BackButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    EpsonPrintActivity target = this.target;
    // Guards against a double unbind. target is cleared first, so any later call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_print_num = null;
    target.imageview = null;
    target.et_copyNum = null;
    target.img_state = null;
    target.but_search = null;
    target.printer_button = null;
    target.print_button = null;
    target.tv_set = null;

    // Detaching the listeners drops their references to the activity, so the views no longer call
    // back into a destroyed screen.
    butSearchView.setOnClickListener(null);
    butSearchView = null;
    printerButtonView.setOnClickListener(null);
    printerButtonView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
