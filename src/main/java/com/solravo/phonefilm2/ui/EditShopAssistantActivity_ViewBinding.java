/*
 * Fills the title bar, add button and list fields of EditShopAssistantActivity from its layout,
 * and clears them on unbind. No click listeners are attached here, because the activity sets the
 * add button's listener itself. unbind works once, and a second call throws.
 */
package com.solravo.phonefilm2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solravo.phonefilm2.R;
import com.zh.common.view.TitleBarView;

public class EditShopAssistantActivity_ViewBinding implements Unbinder {
    private EditShopAssistantActivity activity;

    @UiThread
    public EditShopAssistantActivity_ViewBinding(EditShopAssistantActivity target) {
        // The decor view is the search root, so a matching id anywhere in the activity's view tree
        // is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditShopAssistantActivity_ViewBinding(EditShopAssistantActivity target, View source) {
        this.activity = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBarView.class);
        target.bt_add = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'bt_add'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditShopAssistantActivity target = this.activity;
        // The field is nulled before the views are cleared, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.title = null;
        target.bt_add = null;
        target.recyclerView = null;
    }
}
