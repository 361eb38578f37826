/*
 * Shows a flat SysClassTwoDB list as rows of three cells: left, center and right. getItemCount
 * stores the row count in rowCount, and convert uses it to spot the last row and hide its unused
 * cells. Each cell maps back to data index row * 3 + column, both when binding and when a tap is
 * reported to the ItemClickListener.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.db.SysClassTwoDB;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.common.core.util.SpUtils;

import java.util.List;

public class ClassTwoAdapter2 extends BaseQuickAdapter<SysClassTwoDB, BaseViewHolder> {

    private ItemClickListener itemClickListener;
    /**
     * Rows needed for mData, rounded up. It is refreshed only when getItemCount runs, and convert
     * reads this cached value.
     */
    private int rowCount;

    public ClassTwoAdapter2(int layoutResId, @Nullable List<SysClassTwoDB> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SysClassTwoDB item) {

        TextView tvLeft = helper.getView(R.id.tvLeftItem);
        TextView tvCenter = helper.getView(R.id.tvCenterItem);
        TextView tvRight = helper.getView(R.id.tvRightItem);

        ImageView ivLeft = helper.getView(R.id.ivLeftItem);
        ImageView ivCenter = helper.getView(R.id.ivCenterItem);
        ImageView ivRight = helper.getView(R.id.ivRightItem);

        // A short last row occurs only when the size is not a multiple of three. With 8 items
        // rowCount is 3, and row 2 shows indices 6 and 7 with the right cell hidden; with 7 items
        // row 2 shows only index 6.
        if (mData.size() % 3 == 2 && rowCount - 1 == helper.getAdapterPosition()) {
            // 只有左和中
            helper.setVisible(R.id.llCenterItem, true);
            helper.setVisible(R.id.llRightItem, false);

            bindCell(tvLeft, ivLeft, helper.getAdapterPosition() * 3);
            bindCell(tvCenter, ivCenter, helper.getAdapterPosition() * 3 + 1);
        } else if (mData.size() % 3 == 1 && rowCount - 1 == helper.getAdapterPosition()) {
            // 只有左
            helper.setVisible(R.id.llCenterItem, false);
            helper.setVisible(R.id.llRightItem, false);

            bindCell(tvLeft, ivLeft, helper.getAdapterPosition() * 3);
        } else {
            // 三项都显示
            helper.setVisible(R.id.llCenterItem, true);
            // Both cells are made visible again, because a reused row may have hidden them when it
            // last served as a short final row.
            helper.setVisible(R.id.llRightItem, true);

            bindCell(tvLeft, ivLeft, helper.getAdapterPosition() * 3);
            bindCell(tvCenter, ivCenter, helper.getAdapterPosition() * 3 + 1);
            bindCell(tvRight, ivRight, helper.getAdapterPosition() * 3 + 2);
        }

        // Listeners are set again on every bind, and each reads getAdapterPosition when tapped.
        // With no listener registered, taps are ignored.
        helper.getView(R.id.llLeftItem).setOnClickListener((v) -> onLeftClick(helper, v));
        helper.getView(R.id.llCenterItem).setOnClickListener((v) -> onCenterClick(helper, v));
        helper.getView(R.id.llRightItem).setOnClickListener((v) -> onRightClick(helper, v));
    }

    private void onLeftClick(final BaseViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getAdapterPosition() * 3);
        }
    }

    private void onCenterClick(final BaseViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getAdapterPosition() * 3 + 1);
        }
    }

    private void onRightClick(final BaseViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getAdapterPosition() * 3 + 2);
        }
    }

    private void bindCell(TextView tv, ImageView iv, int pos) {
        // pos is row * 3 + column, and it stays inside mData because convert skips cells past the
        // end.
        SysClassTwoDB data = mData.get(pos);

        String language = SpUtils.getString("language");
        if (language.equals("zh_CN")) {
            tv.setText(data.getChinaName());
        } else {
            tv.setText(data.getEnglishName());
        }
        // Only the text depends on the language setting; the icon does not.
        ImageLoader.loadImage(mContext, data.getIcon(), iv);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: 9 items give 3 rows, 10 items give 4, and an empty list gives 0.
        if (mData.size() % 3 == 0) {
            rowCount = mData.size() / 3;
        } else {
            rowCount = mData.size() / 3 + 1;
        }
        return rowCount;
    }

    /**
     * Receives the flat index into the data list, not the row position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
