/*
 * Connects a PrintMainActivity to its views. The title bar and the download row go into activity
 * fields. The download and print rows both send debounced clicks to onViewClicked, which tells
 * them apart by view id. unbind clears the fields and both listeners, and it may run only once.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class PrintMainActivity_ViewBinding implements Unbinder {
  private PrintMainActivity target;

  private View llImgDownView;

  private View llImgPrintView;

  @UiThread
  public PrintMainActivity_ViewBinding(PrintMainActivity target) {
    // The search starts from the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintMainActivity_ViewBinding(final PrintMainActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_img_down, "field 'llImgDown' and method 'onViewClicked'");
    target.llImgDown = Utils.castView(view, R.id.ll_img_down, "field 'llImgDown'", LinearLayout.class);
    llImgDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The print row is stored in no activity field; this reference exists only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_img_print, "method 'onViewClicked'");
    llImgPrintView = view;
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
    PrintMainActivity target = this.target;
    // A null target means unbind already ran, and the throw stops a second pass over views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llImgDown = null;

    llImgDownView.setOnClickListener(null);
    llImgDownView = null;
    llImgPrintView.setOnClickListener(null);
    llImgPrintView = null;
  }
}
