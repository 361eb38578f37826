/*
 * Lists shop users as numbered rows with a name and a count. Tapping tv4 opens the route
 * "/app/ClerkModelStatisticsActivity" through ARouter. It passes the user's name, ID and count
 * together with the days value given through setDays.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.bean.ReportShopUsersBean;
import com.second.st_phonefilm.R;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportShopUsersBean.ReportShopUser, BaseViewHolder> {

    public String days;

    public ReportAdapter(int layoutResId, @Nullable List<ReportShopUsersBean.ReportShopUser> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ReportShopUsersBean.ReportShopUser item) {

        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv2 = helper.getView(R.id.tv2);
        TextView tv3 = helper.getView(R.id.tv3);
        TextView tv4 = helper.getView(R.id.tv4);

        // The rank is the item's position in the data plus one, so the first user shows "1". The
        // trailing "" turns the int sum into a string.
        tv1.setText(getItemPosition(item) + 1 + "");
        tv2.setText(item.getName());
        tv3.setText(item.getSumcnt());

        tv4.setOnClickListener((v) -> onStatisticsClick(item, v));
    }

    private void onStatisticsClick(final ReportShopUsersBean.ReportShopUser type, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", type.getName());
        bundle.putString("shopUserId", type.getShopUserId());
        // The count travels under the key "sumcut", which the target screen has to read by that
        // name.
        bundle.putString("sumcut", type.getSumcnt());
        // days is read at tap time, so the latest setDays value is sent; before any call it is
        // null.
        bundle.putString("days", days);

        ARouter.getInstance().build("/app/ClerkModelStatisticsActivity").with(bundle).navigation();
    }

    public void setDays(String days) {
        this.days = days;
    }
}
