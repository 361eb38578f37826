/*
 * Lists device update files as selectable rows showing name, modification time and file name. One
 * row may be highlighted: the owner calls setSelectedPosition and then refreshes the list, and
 * convert compares each row's position with that value.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.DeviceUpdateBean;
import com.second.st_phonefilm.R;

import app.common.base.util.DateUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class DeviceUpdateAdapter extends BaseQuickAdapter<DeviceUpdateBean.DataBean.BussDataBean, ItemViewHolder> {

    /**
     * -1 means no row is highlighted, and every row gets a white background.
     */
    private int selectedPosition = -1;// 默认未选中

    public DeviceUpdateAdapter(@Nullable List<DeviceUpdateBean.DataBean.BussDataBean> data) {
        super(R.layout.item_update_device, data);
    }

    @Override
    public void convert(ItemViewHolder helper, DeviceUpdateBean.DataBean.BussDataBean item) {
        // Passes true for every row but the last: with 3 items, rows 0 and 1 get true and row 2
        // gets false.
        helper.setGone(R.id.line, mData.size() - 1 > helper.getAdapterPosition());

        TextView tvName = helper.getView(R.id.tvName);
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvContent = helper.getView(R.id.tvContent);

        tvName.setText(mContext.getResources().getString(R.string.v_name) + item.getName());
        // The modified time is parsed to milliseconds and formatted again through DateUtils before
        // display.
        tvTime.setText(mContext.getResources().getString(R.string.v_time) + DateUtils.millisToString(DateUtils.stringToMillis(item.getGmtModified())));
        tvContent.setText(item.getFileName());

        // 选中背景
        if (selectedPosition != -1) {
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.setBackgroundColor(R.id.rlParent, Color.parseColor("#4D999999"));
            } else {
                helper.setBackgroundColor(R.id.rlParent, Color.WHITE);
            }
        } else {
            helper.setBackgroundColor(R.id.rlParent, Color.WHITE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
