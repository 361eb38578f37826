/*
 * Wires MainActivity's home views into its fields and sends taps on two of them to
 * target.onViewClicked, then reverses all of it on unbind. The constructor searches the given root
 * for each id, stores the typed view on the target, and gives the Bluetooth and settings views one
 * debouncing listener each. unbind may run only once: it nulls every field and strips the
 * listeners from the views kept in clickViews.
 */
package com.solravo.phonefilm2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Binds the home views and routes the Bluetooth and settings taps to onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The views given click listeners, kept so unbind can detach exactly those; null after unbind.
   */
  private View[] clickViews;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is used as the root, so an id anywhere in the activity's layout is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerViewLeft, "field 'recyclerViewLeft'", RecyclerView.class);
    target.refreshLayoutLeft = Utils.findRequiredViewAsType(source, R.id.refreshLayoutLeft, "field 'refreshLayoutLeft'", SmartRefreshLayout.class);
    target.tvDeviceCode = Utils.findRequiredViewAsType(source, R.id.tvDeviceCode, "field 'tvDeviceCode'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tvDeviceStatus, "field 'tvDeviceStatus'", TextView.class);
    target.tvResidueNumber = Utils.findRequiredViewAsType(source, R.id.tvResidueNumber, "field 'tvResidueNumber'", TextView.class);
    // tv_h_ble is both a field and a click target, so it is found once as a plain View and then
    // cast; findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView.
    View view = Utils.findRequiredView(source, R.id.tv_h_ble, "field 'tv_h_ble' and method 'onViewClicked'");
    target.tv_h_ble = Utils.castView(view, R.id.tv_h_ble, "field 'tv_h_ble'", ImageView.class);
    clickViews = new View[]{view, Utils.findRequiredView(source, R.id.tv_h_sett, "method 'onViewClicked'")};
    for (View clickView : clickViews) {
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
    MainActivity target = this.target;
    // A second unbind throws here instead of running the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.recyclerViewLeft = null;
    target.refreshLayoutLeft = null;
    target.tvDeviceCode = null;
    target.tvDeviceStatus = null;
    target.tvResidueNumber = null;
    target.tv_h_ble = null;

    // Removing the listeners drops the anonymous listeners' reference to target, so the views no
    // longer reach the activity.
    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    clickViews = null;
  }
}
