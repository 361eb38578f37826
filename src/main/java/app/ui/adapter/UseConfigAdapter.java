/*
 * Lists saved cutting parameter sets with name, speed and blade pressure, plus a label showing
 * whether each set is in use. Taps on the edit, use and delete views are registered as child
 * clicks, so the owning screen handles them through the base adapter's child click listener.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.UseConfigBean;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class UseConfigAdapter extends BaseQuickAdapter<UseConfigBean.DataBean.BussDataBean, ItemViewHolder> {
    public UseConfigAdapter(int layoutResId, @Nullable List<UseConfigBean.DataBean.BussDataBean> data) {
        super(layoutResId, data);
    }



    /**
     * A set in use gets the in-use text, background and main colour; any other gets the alternate
     * text and background with white text.
     */
    private void bindUsedState(TextView textView, boolean used) {
        if (used) {
            textView.setText(mContext.getString(R.string.param_item_useing));
            textView.setBackgroundResource(R.drawable.param_useing);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_main));
        } else {
            textView.setText(mContext.getString(R.string.param_item_used));
            textView.setBackgroundResource(R.drawable.param_used);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Pads one-digit values with a leading zero: 5 gives "05" and 12 stays "12", while -5 already
     * has two characters and stays "-5".
     */
    private String formatTwoDigits(int value) {
        if (String.valueOf(value).length() < 2) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    @Override
    public void convert(ItemViewHolder helper, UseConfigBean.DataBean.BussDataBean item) {
        helper.setText(R.id.tvMySetting, item.getName())
                .setText(R.id.tvSpeed, mContext.getString(R.string.param_item_cutting_speed)  +  item.getSpeed())
                .setText(R.id.tvDown, mContext.getString(R.string.param_item_knife_under_pressure)  +  item.getPressure());
        // state 为 y 表示使用中
        bindUsedState(helper.getView(R.id.tvUse), item.getState().equals("y"));
        helper.addOnClickListener(R.id.tvEdit);
        helper.addOnClickListener(R.id.tvUse);
        helper.addOnClickListener(R.id.tvDelete);
    }

}
