/*
 * Looks up the EpsonPrintActivity views by id, hooks four of them to the activity's onViewClicked,
 * and undoes both in unbind. The click views are kept in clickViews so that unbind can detach
 * exactly the listeners the constructor attached.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

/**
 * Binds EpsonPrintActivity's @BindView fields and sends its @OnClick views to onViewClicked, as
 * Butter Knife's processor would (the build does not run it).
 */
public class EpsonPrintActivity_ViewBinding implements Unbinder {
  private EpsonPrintActivity target;

  /**
   * The four views given a listener in the constructor; unbind walks this same array to remove
   * them.
   */
  private View[] clickViews;

  @UiThread
  public EpsonPrintActivity_ViewBinding(EpsonPrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EpsonPrintActivity_ViewBinding(final EpsonPrintActivity target, View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    // The description string names both the field and the method, so a missing view's error
    // message also points at the click binding.
    target.but_search = Utils.findRequiredViewAsType(source, R.id.but_search, "field 'but_search' and method 'onViewClicked'", Button.class);
    target.printer_button = Utils.findRequiredViewAsType(source, R.id.printer_button, "field 'printer_button' and method 'onViewClicked'", Button.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    target.et_copyNum = Utils.findRequiredViewAsType(source, R.id.et_copyNum, "field 'et_copyNum'", EditText.class);
    target.print_button = Utils.findRequiredViewAsType(source, R.id.print_button, "field 'print_button' and method 'onViewClicked'", Button.class);
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.tv_set = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tv_set' and method 'onViewClicked'", ImageButton.class);
    // The order here is only the order in which listeners are set; all four call the same
    // onViewClicked with the clicked view.
    clickViews = new View[]{target.but_search, target.printer_button, target.tv_set, target.print_button};
    for (View view : clickViews) {
      // Butter Knife's debouncing listener ignores further clicks until the current one has been
      // handled, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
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
    EpsonPrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Listeners are removed first, while clickViews still holds the views; each removed listener
    // drops its reference to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    target.title = null;
    target.but_search = null;
    target.printer_button = null;
    target.img_state = null;
    target.et_copyNum = null;
    target.print_button = null;
    target.imageview = null;
    target.tv_set = null;
  }
}
