/*
 * Connects PcPrentActivity's fields and click handling to the views in its layout, and later
 * releases them. The constructor looks up each required view by id in the source view and casts it
 * to the field's type. For seven click views it installs a Butter Knife debouncing listener that
 * forwards every click to the activity's single onViewClicked, which must tell them apart by view
 * id. Those views are kept here so unbind can detach their listeners; unbind then nulls the
 * activity's fields and may run only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;

public class PcPrentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private PcPrentActivity target;

  /**
   * The seven View fields keep the click targets so unbind can remove their listeners, including
   * the four that have no field on the activity.
   */
  private View printButtonView;

  private View updateButtonView;

  private View extendButtonView;

  private View backButtonView;

  private View homeView;

  private View saveIpView;

  private View autoIpView;

  @UiThread
  public PcPrentActivity_ViewBinding(PcPrentActivity target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PcPrentActivity_ViewBinding(final PcPrentActivity target, View source) {
    this.target = target;

    // The description string names the field, so a missing view or a wrong type fails with a
    // message saying which binding broke.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_print_num = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tv_print_num'", TextView.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.textIp = Utils.findRequiredViewAsType(source, R.id.print_ip, "field 'textIp'", EditText.class);
    target.textProt = Utils.findRequiredViewAsType(source, R.id.print_prot, "field 'textProt'", EditText.class);
    target.et_copyNum = Utils.findRequiredViewAsType(source, R.id.et_copyNum, "field 'et_copyNum'", EditText.class);
    View view;
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast; the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btn_print' and method 'onViewClicked'");
    target.btn_print = Utils.castView(view, R.id.btn_print, "field 'btn_print'", Button.class);
    printButtonView = view;
    // The debouncing listener passes only the first of several rapid clicks through to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onViewClicked'");
    target.btn_update = Utils.castView(view, R.id.btn_update, "field 'btn_update'", ImageButton.class);
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_extend, "field 'btn_extend' and method 'onViewClicked'");
    target.btn_extend = Utils.castView(view, R.id.btn_extend, "field 'btn_extend'", ImageButton.class);
    extendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast and no click listener.
    target.tv_extFun2 = Utils.findRequiredView(source, R.id.tv_extFun2, "field 'tv_extFun2'");
    // From here on the views have no field on the activity; only this class holds them, so the
    // lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaveUserIP, "method 'onViewClicked'");
    saveIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAutoIP, "method 'onViewClicked'");
    autoIpView = view;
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
    PcPrentActivity target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object stays
    // reachable.
    target.title = null;
    target.tv_print_num = null;
    target.imageview = null;
    target.textIp = null;
    target.textProt = null;
    target.et_copyNum = null;
    target.btn_print = null;
    target.btn_update = null;
    target.btn_extend = null;
    target.tv_extFun2 = null;

    // Each listener captures the activity through the final constructor parameter, so detaching it
    // stops the view from keeping the activity reachable.
    printButtonView.setOnClickListener(null);
    printButtonView = null;
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    extendButtonView.setOnClickListener(null);
    extendButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    saveIpView.setOnClickListener(null);
    saveIpView = null;
    autoIpView.setOnClickListener(null);
    autoIpView = null;
  }
}
