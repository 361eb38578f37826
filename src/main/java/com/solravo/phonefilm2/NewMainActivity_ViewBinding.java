/*
 * Wires NewMainActivity's views into its fields, routes taps on eight views to
 * target.onViewClicked, and reverses all of it on unbind. The constructor searches the given root
 * for each id, throws if an id is missing or of the wrong type, stores typed views on the target,
 * and installs one debouncing listener per clickable view. unbind may run only once; it nulls each
 * field and strips the listeners from every view in clickViews.
 */
package com.solravo.phonefilm2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of the alternative home and routes its tile and button taps to onViewClicked.
 */
public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  /**
   * Eight views, in this order: tv_h_sett, tv_h_ble, rl_0, rl_1, rl_2, cl_2, ibCutNum and
   * ibSetting. Only tv_h_ble, ibCutNum and ibSetting are also fields; the others are held only
   * here.
   */
  private View[] clickViews;

  @UiThread
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    // The decor view is the root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tvDeviceCode, "field 'tvDeviceCode'", TextView.class);
    target.tvRechargeTip = Utils.findRequiredViewAsType(source, R.id.tv_recharge_tip, "field 'tvRechargeTip'", TextView.class);
    target.refreshLayoutLeft = Utils.findRequiredViewAsType(source, R.id.refreshLayoutLeft, "field 'refreshLayoutLeft'", SmartRefreshLayout.class);
    target.tvResidueNumber = Utils.findRequiredViewAsType(source, R.id.tvResidueNumber, "field 'tvResidueNumber'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.ivS = Utils.findRequiredViewAsType(source, R.id.iv_s, "field 'ivS'", ImageView.class);
    // ibCutNum, ibSetting and tv_h_ble are looked up typed because each is both a field and a
    // click target; the array below reuses the stored fields instead of searching again.
    target.ibCutNum = Utils.findRequiredViewAsType(source, R.id.ib_cut_num, "field 'ibCutNum' and method 'onViewClicked'", ImageButton.class);
    target.ibSetting = Utils.findRequiredViewAsType(source, R.id.ib_setting, "field 'ibSetting' and method 'onViewClicked'", ImageButton.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tv_h_ble = Utils.findRequiredViewAsType(source, R.id.tv_h_ble, "field 'tv_h_ble' and method 'onViewClicked'", ImageView.class);
    // onViewClicked receives the tapped view itself, so it has to tell the eight sources apart
    // from that view.
    clickViews = new View[]{Utils.findRequiredView(source, R.id.tv_h_sett, "method 'onViewClicked'"), target.tv_h_ble,
        Utils.findRequiredView(source, R.id.rl_0, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.rl_1, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.rl_2, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.cl_2, "method 'onViewClicked'"), target.ibCutNum, target.ibSetting};
    for (View clickView : clickViews) {
      // A tap is forwarded only when the debouncing listener lets it through, so rapid repeated
      // taps posted in the same frame lead to one onViewClicked call.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainActivity target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceCode = null;
    target.tvRechargeTip = null;
    target.refreshLayoutLeft = null;
    target.tvResidueNumber = null;
    target.iv1 = null;
    target.tv1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.ivS = null;
    target.ibCutNum = null;
    target.ibSetting = null;
    target.tvDeviceStatus = null;
    target.tv_h_ble = null;

    // Removing the listeners keeps the views from reaching target after unbind.
    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    clickViews = null;
  }
}
