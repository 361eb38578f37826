/*
 * Binds the activity's views from its layout and routes clicks on eight of them to onViewClicked;
 * unbind reverses this. The constructor looks up each view by id and stores it in the activity's
 * public field. For clickable views it also keeps the view here so unbind can remove the listener.
 * Every listener is a DebouncingOnClickListener, so a rapid second tap that arrives before the
 * first has been handled is dropped.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.ProfileEditLocationView;
import com.zh.common.view.TitleBarView;

public class ProfileCutLocationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ProfileCutLocationActivity target;
  
  /**
   * One field per clickable view, named after its resource id and kept only so unbind can detach
   * the listener.
   */
  private View view2131296589;
  
  private View view2131297058;
  
  private View view2131297208;
  
  private View view2131297154;
  
  private View view2131296659;
  
  private View view2131296660;
  
  private View view2131296661;
  
  private View view2131296658;
  
  @UiThread
  public ProfileCutLocationActivity_ViewBinding(ProfileCutLocationActivity target) {
    // Binds against the window's decor view, so the activity's content has to be set first or the
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }
  
  @UiThread
  public ProfileCutLocationActivity_ViewBinding(final ProfileCutLocationActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and names the field in the message.
    target.title = Utils.<TitleBarView>findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
    target.tv_x = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_x, "field 'tv_x'", TextView.class);
    target.tv_y = Utils.<TextView>findRequiredViewAsType(source, R.id.tv_y, "field 'tv_y'", TextView.class);
    target.cb_save = Utils.<CheckBox>findRequiredViewAsType(source, R.id.cb_save, "field 'cb_save'", CheckBox.class);
    // For clickable views the lookup message also names onViewClicked, because that method needs
    // the view as well.
    View view = Utils.findRequiredView(source, R.id.ib_img_dl, "field 'ib_img_dl' and method 'onViewClicked'");
    target.ib_img_dl = Utils.castView(view, R.id.ib_img_dl, "field 'ib_img_dl'", ImageButton.class);
    this.view2131296589 = view;
    // After one click, clicks on any DebouncingOnClickListener are ignored until the main thread
    // runs the re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // v_profileEdit and iv_bg are bound without listeners; the activity only updates their
    // content.
    target.v_profileEdit = Utils.<ProfileEditLocationView>findRequiredViewAsType(source, R.id.v_profileEdit, "field 'v_profileEdit'", ProfileEditLocationView.class);
    target.iv_bg = Utils.<ImageView>findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", Button.class);
    this.view2131297058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_tiny and tv_normal are bound as TextView but still forward clicks to onViewClicked, which
    // switches sizeMode.
    view = Utils.findRequiredView(source, R.id.tv_tiny, "field 'tv_tiny' and method 'onViewClicked'");
    target.tv_tiny = Utils.castView(view, R.id.tv_tiny, "field 'tv_tiny'", TextView.class);
    this.view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal, "field 'tv_normal' and method 'onViewClicked'");
    target.tv_normal = Utils.castView(view, R.id.tv_normal, "field 'tv_normal'", TextView.class);
    this.view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four move buttons follow; onViewClicked maps them to directions 1 up, 3 left, 4 right
    // and 2 down.
    view = Utils.findRequiredView(source, R.id.iv_move_before, "field 'iv_move_before' and method 'onViewClicked'");
    target.iv_move_before = Utils.castView(view, R.id.iv_move_before, "field 'iv_move_before'", ImageButton.class);
    this.view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_move_left, "field 'iv_move_left' and method 'onViewClicked'");
    target.iv_move_left = Utils.castView(view, R.id.iv_move_left, "field 'iv_move_left'", ImageButton.class);
    this.view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_move_right, "field 'iv_move_right' and method 'onViewClicked'");
    target.iv_move_right = Utils.castView(view, R.id.iv_move_right, "field 'iv_move_right'", ImageButton.class);
    this.view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_move_after, "field 'iv_move_after' and method 'onViewClicked'");
    target.iv_move_after = Utils.castView(view, R.id.iv_move_after, "field 'iv_move_after'", ImageButton.class);
    this.view2131296658 = view;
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
    ProfileCutLocationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // Nulls every bound field so the activity no longer holds its views after unbinding.
    target.title = null;
    target.tv_x = null;
    target.tv_y = null;
    target.cb_save = null;
    target.ib_img_dl = null;
    target.v_profileEdit = null;
    target.iv_bg = null;
    target.tvSend = null;
    target.tv_tiny = null;
    target.tv_normal = null;
    target.iv_move_before = null;
    target.iv_move_left = null;
    target.iv_move_right = null;
    target.iv_move_after = null;
    // Listeners are removed from the kept views so they stop calling into the unbound activity,
    // then the references are dropped.
    this.view2131296589.setOnClickListener(null);
    this.view2131296589 = null;
    this.view2131297058.setOnClickListener(null);
    this.view2131297058 = null;
    this.view2131297208.setOnClickListener(null);
    this.view2131297208 = null;
    this.view2131297154.setOnClickListener(null);
    this.view2131297154 = null;
    this.view2131296659.setOnClickListener(null);
    this.view2131296659 = null;
    this.view2131296660.setOnClickListener(null);
    this.view2131296660 = null;
    this.view2131296661.setOnClickListener(null);
    this.view2131296661 = null;
    this.view2131296658.setOnClickListener(null);
    this.view2131296658 = null;
  }
}
