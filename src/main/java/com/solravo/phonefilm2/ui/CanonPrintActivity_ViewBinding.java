/*
 * Binds the views of a print screen's layout to CanonPrintActivity's fields and routes clicks on
 * nine views to its single onViewClicked handler. The two-argument constructor looks up each view
 * by id under the given root, casts it to the field's type, and, for clickable views, keeps the
 * View in a private field and attaches a debouncing listener. unbind() reverses this: it nulls the
 * target's fields, removes each kept listener and drops the references. A second unbind() throws
 * IllegalStateException. The one-argument constructor uses the activity window's decor view as the
 * root, so the whole window is searched.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class CanonPrintActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(). A null value here means the bindings
   * were already released.
   */
  private CanonPrintActivity target;

  /**
   * Each of these View fields exists only so unbind() can detach the listener it set. back_btn and
   * tv_home are held only here, because the activity has no field for them.
   */
  private View prepareButtonView;

  private View butSearchView;

  private View btnExtendView;

  private View printerButtonView;

  private View printButtonView;

  private View cancelButtonView;

  private View unicastButtonView;

  private View backBtnView;

  private View tvHomeView;

  @UiThread
  public CanonPrintActivity_ViewBinding(CanonPrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanonPrintActivity_ViewBinding(final CanonPrintActivity target, View source) {
    this.target = target;

    // The quoted description goes into the library's error when the id is missing or the view has
    // another type, so a layout lacking any of these ids fails at bind time rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_print_num = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tv_print_num'", TextView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.et_copyNum = Utils.findRequiredViewAsType(source, R.id.et_copyNum, "field 'et_copyNum'", EditText.class);
    View view;
    // The view is looked up once and then cast. The same View object becomes both the activity
    // field and the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.prepare_button, "field 'prepare_button' and method 'onViewClicked'");
    target.prepare_button = Utils.castView(view, R.id.prepare_button, "field 'prepare_button'", ImageButton.class);
    prepareButtonView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views share this one handler, so onViewClicked must tell them apart
        // by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.but_search, "field 'but_search' and method 'onViewClicked'");
    target.but_search = Utils.castView(view, R.id.but_search, "field 'but_search'", Button.class);
    butSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extend, "field 'btn_extend' and method 'onViewClicked'");
    target.btn_extend = Utils.castView(view, R.id.btn_extend, "field 'btn_extend'", ImageButton.class);
    btnExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ip_input and the four EditText fields below are bound without click handling, so they need
    // no entry among the kept Views.
    target.ip_input = Utils.findRequiredViewAsType(source, R.id.ip_input, "field 'ip_input'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.printer_button, "field 'printer_button' and method 'onViewClicked'");
    target.printer_button = Utils.castView(view, R.id.printer_button, "field 'printer_button'", Button.class);
    printerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.print_button, "field 'print_button' and method 'onViewClicked'");
    target.print_button = Utils.castView(view, R.id.print_button, "field 'print_button'", Button.class);
    printButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancel_button' and method 'onViewClicked'");
    target.cancel_button = Utils.castView(view, R.id.cancel_button, "field 'cancel_button'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unicast_button, "field 'unicast_button' and method 'onViewClicked'");
    target.unicast_button = Utils.castView(view, R.id.unicast_button, "field 'unicast_button'", Button.class);
    unicastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editText0 = Utils.findRequiredViewAsType(source, R.id.editText0, "field 'editText0'", EditText.class);
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.editText2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.editText3, "field 'editText3'", EditText.class);
    // back_btn and tv_home are bound only for clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "method 'onViewClicked'");
    tvHomeView = view;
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
    CanonPrintActivity target = this.target;
    // Guards against a double unbind(). Without it, the View fields below would already be null
    // and setOnClickListener would throw a less clear NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_print_num = null;
    target.imageview = null;
    target.et_copyNum = null;
    target.prepare_button = null;
    target.img_state = null;
    target.but_search = null;
    target.btn_extend = null;
    target.ip_input = null;
    target.printer_button = null;
    target.print_button = null;
    target.cancel_button = null;
    target.unicast_button = null;
    target.editText0 = null;
    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;

    // Removing the listeners matters because each anonymous listener captures target. A view
    // outliving the activity would otherwise keep it reachable.
    prepareButtonView.setOnClickListener(null);
    prepareButtonView = null;
    butSearchView.setOnClickListener(null);
    butSearchView = null;
    btnExtendView.setOnClickListener(null);
    btnExtendView = null;
    printerButtonView.setOnClickListener(null);
    printerButtonView = null;
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    unicastButtonView.setOnClickListener(null);
    unicastButtonView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
  }
}
