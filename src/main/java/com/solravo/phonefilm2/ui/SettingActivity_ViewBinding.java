/*
 * Connects the settings screen's views to fields of SettingActivity and sends clicks from nineteen
 * of them to its single onViewClicked method. The constructor looks up each view under a root view
 * and stores seventeen of them on the activity. It also keeps its own reference to every clickable
 * view, each with a debouncing click listener. unbind undoes all of this once: it clears the
 * activity fields, detaches each listener and drops the kept views, and a second call fails.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

/**
 * Implements ButterKnife's Unbinder; unbind is the only way back out of the bindings made in the
 * constructor.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private SettingActivity target;

  /**
   * Each viewTv/viewBt field keeps one clickable view so unbind can remove its listener, including
   * the six views that have no field on the activity.
   */
  private View viewTvSetting;

  private View viewTvWifi;

  private View viewTvRecharge;

  private View viewTvLange;

  private View viewTvStatistics;

  private View viewTvShutDown;

  private View viewBtRestart;

  private View viewBtShut;

  private View viewTvFactory;

  private View viewTvConUs;

  private View viewTvDataUpdate;

  private View viewTvHeatPrint;

  private View viewTvHeatPrintStatistics;

  private View viewTvHelp;

  private View viewTvSystem;

  private View viewTvUpgrade;

  private View viewTvShut;

  private View viewTvOutLogin;

  private View viewTvSettingHigh;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below throw.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup goes through Utils.findRequiredView or findRequiredViewAsType, which throw when
   * the id is absent under source or the type does not match, and the quoted text names the field
   * or method in the message; the first failure aborts the constructor with earlier fields already
   * assigned.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Holds each clickable view between lookup, assignment to the activity and listener setup.
    View view;
    // Checked cast to TitleBarView; title gets no click listener here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onViewClicked'");
    target.tv_setting = view;
    viewTvSetting = view;
    // ButterKnife's debouncing listener forwards to doClick and ignores repeat clicks in quick
    // succession; the anonymous class captures target, which is why unbind clears every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nineteen listeners call this same method with the clicked view, so SettingActivity
        // must tell them apart by the view itself, for example its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi, "field 'tv_wifi' and method 'onViewClicked'");
    target.tv_wifi = view;
    viewTvWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'onViewClicked'");
    target.tv_recharge = view;
    viewTvRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lange, "field 'tv_lange' and method 'onViewClicked'");
    target.tv_lange = view;
    viewTvLange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only TextViews: stored on the activity but given no listener.
    target.tv_langeName = Utils.findRequiredViewAsType(source, R.id.tv_langeName, "field 'tv_langeName'", TextView.class);
    target.tv_indate = Utils.findRequiredViewAsType(source, R.id.tv_indate, "field 'tv_indate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_statistics, "field 'tv_statistics' and method 'onViewClicked'");
    target.tv_statistics = view;
    viewTvStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shut_down, "field 'tv_shut_down' and method 'onViewClicked'");
    target.tv_shut_down = view;
    viewTvShutDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_restart, "field 'bt_restart' and method 'onViewClicked'");
    target.bt_restart = view;
    viewBtRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_shut, "field 'bt_shut' and method 'onViewClicked'");
    target.bt_shut = view;
    viewBtShut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_factory, "field 'tv_factory' and method 'onViewClicked'");
    target.tv_factory = view;
    viewTvFactory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_conUs, "field 'tv_conUs' and method 'onViewClicked'");
    target.tv_conUs = view;
    viewTvConUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_data_update, "field 'tv_data_update' and method 'onViewClicked'");
    target.tv_data_update = view;
    viewTvDataUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heat_print, "field 'tv_heat_print' and method 'onViewClicked'");
    target.tv_heat_print = view;
    viewTvHeatPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heat_print_statistics, "field 'tv_heat_print_statistics' and method 'onViewClicked'");
    target.tv_heat_print_statistics = view;
    viewTvHeatPrintStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set'", TextView.class);
    // From here on the views are click-only: the description names no field, nothing is stored on
    // the activity, and viewTvHelp and the fields after it hold the only reference kept.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    viewTvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system, "method 'onViewClicked'");
    viewTvSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upgrade, "method 'onViewClicked'");
    viewTvUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shut, "method 'onViewClicked'");
    viewTvShut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOutLogin, "method 'onViewClicked'");
    viewTvOutLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_high, "method 'onViewClicked'");
    viewTvSettingHigh = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the instance counts as unbound, while the local copy is
    // still used below.
    this.target = null;

    // Nulls the seventeen activity fields assigned in the constructor; the six click-only views
    // have none to clear.
    target.title = null;
    target.tv_setting = null;
    target.tv_wifi = null;
    target.tv_recharge = null;
    target.tv_lange = null;
    target.tv_langeName = null;
    target.tv_indate = null;
    target.tv_statistics = null;
    target.tv_shut_down = null;
    target.bt_restart = null;
    target.bt_shut = null;
    target.tv_factory = null;
    target.tv_conUs = null;
    target.tv_data_update = null;
    target.tv_heat_print = null;
    target.tv_heat_print_statistics = null;
    target.tv_set = null;

    // Removing each listener breaks the link from the view to the anonymous listener holding
    // target, then the kept reference is dropped.
    viewTvSetting.setOnClickListener(null);
    viewTvSetting = null;
    viewTvWifi.setOnClickListener(null);
    viewTvWifi = null;
    viewTvRecharge.setOnClickListener(null);
    viewTvRecharge = null;
    viewTvLange.setOnClickListener(null);
    viewTvLange = null;
    viewTvStatistics.setOnClickListener(null);
    viewTvStatistics = null;
    viewTvShutDown.setOnClickListener(null);
    viewTvShutDown = null;
    viewBtRestart.setOnClickListener(null);
    viewBtRestart = null;
    viewBtShut.setOnClickListener(null);
    viewBtShut = null;
    viewTvFactory.setOnClickListener(null);
    viewTvFactory = null;
    viewTvConUs.setOnClickListener(null);
    viewTvConUs = null;
    viewTvDataUpdate.setOnClickListener(null);
    viewTvDataUpdate = null;
    viewTvHeatPrint.setOnClickListener(null);
    viewTvHeatPrint = null;
    viewTvHeatPrintStatistics.setOnClickListener(null);
    viewTvHeatPrintStatistics = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
    viewTvSystem.setOnClickListener(null);
    viewTvSystem = null;
    viewTvUpgrade.setOnClickListener(null);
    viewTvUpgrade = null;
    viewTvShut.setOnClickListener(null);
    viewTvShut = null;
    viewTvOutLogin.setOnClickListener(null);
    viewTvOutLogin = null;
    viewTvSettingHigh.setOnClickListener(null);
    viewTvSettingHigh = null;
  }
}
