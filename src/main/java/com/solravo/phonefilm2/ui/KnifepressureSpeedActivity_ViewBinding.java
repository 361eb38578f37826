/*
 * Fills the activity's seven @BindView fields from a root view and clears them again in unbind.
 * The one-argument constructor uses the window's decor view as that root. Each lookup is required,
 * so a missing id or a view of another type fails during binding. Switches and level buttons are
 * not bound here; the activity finds those itself.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class KnifepressureSpeedActivity_ViewBinding implements Unbinder {
    private KnifepressureSpeedActivity target;

    @UiThread
    public KnifepressureSpeedActivity_ViewBinding(KnifepressureSpeedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnifepressureSpeedActivity_ViewBinding(KnifepressureSpeedActivity target, View source) {
        this.target = target;

        // The quoted field name appears in the error thrown when the view is absent or of another
        // type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
        target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
        target.ll_blade_force = Utils.findRequiredViewAsType(source, R.id.ll_blade_force, "field 'll_blade_force'", LinearLayout.class);
        target.ll_auto = Utils.findRequiredViewAsType(source, R.id.ll_auto, "field 'll_auto'", LinearLayout.class);
        target.bt_test = Utils.findRequiredViewAsType(source, R.id.bt_test, "field 'bt_test'", Button.class);
        target.bt_material = Utils.findRequiredViewAsType(source, R.id.bt_material, "field 'bt_material'", Button.class);
        target.llMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material_manage, "field 'llMaterial'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KnifepressureSpeedActivity target = this.target;
        // Target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.ll_speed = null;
        target.ll_blade_force = null;
        target.ll_auto = null;
        target.bt_test = null;
        target.bt_material = null;
        target.llMaterial = null;
    }
}
