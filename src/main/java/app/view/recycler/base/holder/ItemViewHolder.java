/*
 * Holds one row view of the app's lists, passing it unchanged to BaseViewHolder.
 */
package app.view.recycler.base.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row holder of the app's lists.
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }
}
