/*
 * Lists cutting history entries, showing brand and model names in the stored app language and the
 * number of cuts for each entry.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.CutHistoryBean;
import com.second.st_phonefilm.R;

import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class CutHistoryAdapter extends BaseQuickAdapter<CutHistoryBean, ItemViewHolder> {
    private String tag = getClass().getSimpleName();

    public CutHistoryAdapter(int layoutResId, @Nullable List<CutHistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ItemViewHolder helper, CutHistoryBean item) {
        // Only zh_CN picks the Chinese names; any other value uses the English ones.
        if (SpUtils.getString("language").equals("zh_CN")) {//中文

            helper.setText(R.id.tv_brand, item.getClassTwoName());
            helper.setText(R.id.tv_model, item.getClassThreeName());

        } else {//英文

            helper.setText(R.id.tv_brand, item.getClassTwoEnName());
            helper.setText(R.id.tv_model, item.getClassThreeEnName());
        }

        // Appending an empty string turns the count into text before it is set.
        helper.setText(R.id.tv_cut_num, item.getCutNum() + "");
    }
}
