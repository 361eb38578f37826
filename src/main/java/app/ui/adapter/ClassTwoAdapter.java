/*
 * Lays out second-level categories two per row: the adapter row at position r shows data item 2r
 * on the left and 2r+1 on the right. getItemCount turns the item count into a row count and stores
 * it in rowCount, and convert uses that value to spot the last row, so convert depends on
 * getItemCount having run first. A tap on either half reports the flat data index to the
 * PairClickListener given to setItemClickListener.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.db.SysClassTwoDB;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class ClassTwoAdapter extends BaseQuickAdapter<SysClassTwoDB, ItemViewHolder> {
    private PairClickListener clickListener;
    /**
     * Number of rows currently shown, written by getItemCount; for 5 items it holds 3.
     */
    private int rowCount;

    public ClassTwoAdapter(int layoutResId, @Nullable List<SysClassTwoDB> data) {
        super(layoutResId, data);

    }

    private void onLeftClick(final ItemViewHolder helper, View view) {
        if (clickListener != null) {
            // 左侧index为行数*2
            clickListener.onClick(helper.getAdapterPosition() * 2);
        }
    }

    private void onRightClick(final ItemViewHolder helper, View view) {
        if (clickListener != null) {
            // 右侧index为行数*2+1
            clickListener.onClick(helper.getAdapterPosition() * 2 + 1);
        }
    }

    @Override
    public void convert(ItemViewHolder helper, final SysClassTwoDB item) {

        TextView tvLeftItem = helper.getView(R.id.tvLeftItem);
        TextView tvRightItem = helper.getView(R.id.tvRightItem);

        // Odd count, e.g. 5 items: rows 0 and 1 hold items 0 to 3, and the last row, 2, holds only
        // item 4 on its left.
        if ((mData.size() % 2) != 0) {
            // 数量不是双数
            if (rowCount - 1 == helper.getAdapterPosition()) {
                // 最后一行只有一个，右侧隐藏
                helper.setVisible(R.id.llRightItem, false);
                if (SpUtils.getString("language").equals("zh_CN")) {//中文

                    tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getChinaName());
                } else {//英文

                    tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getEnglishName());
                }

                ImageLoader.loadImage(mContext, mData.get(helper.getAdapterPosition() * 2).getIcon(), helper.getView(R.id.ivLeftItem));
            } else {
                // Rows are reused, so a row whose right half was hidden when it was last must be
                // made visible again here.
                helper.setVisible(R.id.llRightItem, true);

                if (SpUtils.getString("language").equals("zh_CN")) {//中文

                    tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getChinaName());
                    tvRightItem.setText(mData.get(helper.getAdapterPosition() * 2 + 1).getChinaName());
                } else {//英文

                    tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getEnglishName());
                    tvRightItem.setText(mData.get(helper.getAdapterPosition() * 2 + 1).getEnglishName());
                }

                ImageLoader.loadImage(mContext, mData.get(helper.getAdapterPosition() * 2).getIcon(), helper.getView(R.id.ivLeftItem));
                ImageLoader.loadImage(mContext, mData.get(helper.getAdapterPosition() * 2 + 1).getIcon(), helper.getView(R.id.ivRightItem));
            }
        } else {
            // 数量是双数，行数正常
            helper.setVisible(R.id.llRightItem, true);

            if (SpUtils.getString("language").equals("zh_CN")) {//中文

                tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getChinaName());
                tvRightItem.setText(mData.get(helper.getAdapterPosition() * 2 + 1).getChinaName());
            } else {//英文

                tvLeftItem.setText(mData.get(helper.getAdapterPosition() * 2).getEnglishName());
                tvRightItem.setText(mData.get(helper.getAdapterPosition() * 2 + 1).getEnglishName());
            }

            ImageLoader.loadImage(mContext, mData.get(helper.getAdapterPosition() * 2).getIcon(), helper.getView(R.id.ivLeftItem));
            ImageLoader.loadImage(mContext, mData.get(helper.getAdapterPosition() * 2 + 1).getIcon(), helper.getView(R.id.ivRightItem));
        }

        // Listeners are replaced on each bind and read the holder's position when tapped, not when
        // bound.
        helper.getView(R.id.llLeftItem).setOnClickListener(view -> onLeftClick(helper, view));
        helper.getView(R.id.llRightItem).setOnClickListener(view -> onRightClick(helper, view));
    }

    public void setItemClickListener(PairClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 每行显示两个条目
    @Override
    public int getItemCount() {
        // Rounds up: 4 items give 2 rows, 5 give 3, and an empty list gives 0.
        if (mData.size() % 2 == 0) {
            rowCount =  mData.size() / 2;
            return rowCount;
        } else {
            rowCount =  (mData.size() / 2 ) + 1;
            return rowCount;
        }

    }

    /**
     * Receives the data index, not the row: the right half of row 1 reports 3.
     */
    public interface PairClickListener {
        void onClick(int index);
    }
}
