/*
 * Abstract row binder for shop users. Each row shows a localized label followed by the login name,
 * and "ID:" followed by the user's ID. A long press on the row and a tap on tv_edit both go
 * through private handlers to the abstract hooks, which subclasses implement.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.second.st_phonefilm.R;

import java.util.List;

public abstract class ShopUserAdapter extends BaseQuickAdapter<ShopUsersBean.ShopUserBean, BaseViewHolder> {
    private String className = this.getClass().getSimpleName();

    public ShopUserAdapter(int layoutResId, @Nullable List<ShopUsersBean.ShopUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ShopUsersBean.ShopUserBean item) {

        helper.setText(R.id.tv_name,
                helper.itemView.getResources().getString(R.string.u_set_login_information) + item.getLoginName());

        helper.setText(R.id.tv_id, "ID:" + item.getId());

        helper.itemView.setOnLongClickListener((View v) -> {
            return onLongPressUser(helper, item, v);
        });

        helper.itemView.findViewById(R.id.tv_edit).setOnClickListener((View v) -> {
            onEditUser(helper, item, v);
        });

    }

    private boolean onLongPressUser(final BaseViewHolder helper, ShopUsersBean.ShopUserBean item, View v) {
        onLongPressUser(item);
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still run when the finger lifts.
        return false;
    }

    private void onEditUser(final BaseViewHolder helper, ShopUsersBean.ShopUserBean item, View v) {
        onEditUser(item);
    }

    public abstract void onEditUser(ShopUsersBean.ShopUserBean item);

    public abstract void onLongPressUser(ShopUsersBean.ShopUserBean item);
}
