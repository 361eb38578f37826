/*
 * Shows the shop's clerks as a plain list of login names and reports the tapped one, as its full
 * bean, to a listener. The names are built in the same order as users, so a list position is also
 * an index into users.
 */
package com.app.core.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solravo.phonefilm2.net.bean.ShopUsersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the clerk who prints pick their name from the shop's clerks.
 */
public class ShopUserDialog extends AlertDialog {

    private OnUserSelectedListener listener;

    /**
     * users must not be null, and the click handler keeps this same list, so later changes to it
     * change which clerk a position returns.
     */
    public ShopUserDialog(Context context, List<ShopUsersBean.ShopUserBean> users) {
        super(context);
        List<String> names = new ArrayList<>();
        for (ShopUsersBean.ShopUserBean user : users) {
            names.add(user.getLoginName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Closes before the callback, so a listener may open another dialog at once.
            dismiss();
            // The listener is read at tap time, so it may be set after construction; without one a
            // tap only closes the dialog.
            if (listener != null) {
                listener.onUserSelected(users.get(position));
            }
        });
        setView(listView);
    }

    public void setOnUserSelectedListener(OnUserSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnUserSelectedListener {
        void onUserSelected(ShopUsersBean.ShopUserBean shopUser);
    }
}
