/*
 * Looks up the title bar, the size-count text and the sliding list for EditMaterialSizeActivity.
 * It also sends clicks on the add and default buttons to the activity's onViewClicked. The two
 * buttons have no activity field, so their views are kept here only so unbind can remove the
 * listeners. unbind clears everything once, and calling it again throws.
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
import com.solravo.phonefilm2.view.SlideRecyclerView;
import com.zh.common.view.TitleBarView;

public class EditMaterialSizeActivity_ViewBinding implements Unbinder {
  private EditMaterialSizeActivity target;

  private View viewAdd;
  private View viewDef;

  @UiThread
  public EditMaterialSizeActivity_ViewBinding(EditMaterialSizeActivity target) {
    // Searches from the window's decor view, so the ids may exist anywhere in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMaterialSizeActivity_ViewBinding(final EditMaterialSizeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.tvMaterialSize = Utils.findRequiredViewAsType(source, R.id.tv_list_num, "field 'tvMaterialSize'", TextView.class);
    target.tvRecyclerview = Utils.findRequiredViewAsType(source, R.id.tv_recyclerview, "field 'tvRecyclerview'", SlideRecyclerView.class);
    // A missing bt_add or bt_def fails here with an exception that names onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
    viewAdd = view;
    // The debouncing listener drops a click that arrives while another is still being handled, and
    // both buttons pass the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_def, "method 'onViewClicked'");
    viewDef = view;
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
    EditMaterialSizeActivity target = this.target;
    // The target is nulled before anything is cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvMaterialSize = null;
    target.tvRecyclerview = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewDef.setOnClickListener(null);
    viewDef = null;
  }
}
