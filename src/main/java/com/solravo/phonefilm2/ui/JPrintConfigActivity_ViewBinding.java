/*
 * Binds JPrintConfigActivity's two radio buttons and next button, and routes clicks on next, back,
 * both selection rows and help to the activity's onViewClicked. Every lookup is required, so the
 * activity's layout must be in place before construction. The five clickable Views are kept in
 * fields so that unbind can detach their listeners, and unbind throws if it is called twice.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class JPrintConfigActivity_ViewBinding implements Unbinder {
  private JPrintConfigActivity target;

  private View viewBtNext;

  private View viewBackBtn;

  private View viewSelect1;

  private View viewSelect2;

  private View viewIbHelp;

  @UiThread
  public JPrintConfigActivity_ViewBinding(JPrintConfigActivity target) {
    // Starts the search at the window's decor view, covering the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JPrintConfigActivity_ViewBinding(final JPrintConfigActivity target, View source) {
    this.target = target;

    View view;
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    // bt_next is both the btNext field and a click target, so its View is stored once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // Each debounced listener forwards the clicked view, and the activity's switch on its id
    // decides between back, row selection, next and help.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_btn, ll_select_1, ll_select_2 and ib_help have no fields and are looked up only for
    // their listeners.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_1, "method 'onViewClicked'");
    viewSelect1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_2, "method 'onViewClicked'");
    viewSelect2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_help, "method 'onViewClicked'");
    viewIbHelp = view;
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
    JPrintConfigActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the radio buttons and next button read as null in the activity.
    target.rb1 = null;
    target.rb2 = null;
    target.btNext = null;

    // Detaching each listener stops the views from holding the activity through the anonymous
    // listener classes.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSelect1.setOnClickListener(null);
    viewSelect1 = null;
    viewSelect2.setOnClickListener(null);
    viewSelect2 = null;
    viewIbHelp.setOnClickListener(null);
    viewIbHelp = null;
  }
}
