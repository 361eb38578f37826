/*
 * Shows daily statistics rows, each with a date and its count, in a fixed row layout; it is built
 * without a list, so data is supplied later through the base adapter.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

public class DayStatsAdapter extends BaseQuickAdapter<DayStatsBean.DataBean.BussDataBean, ItemViewHolder> {
    public DayStatsAdapter() {
        super(R.layout.item_day_month);
    }

    @Override
    public void convert(ItemViewHolder helper, DayStatsBean.DataBean.BussDataBean item) {
        helper.setText(R.id.tv_incise, item.getDate())
        .setText(R.id.tv_number, item.getCount()+"");
    }
}
