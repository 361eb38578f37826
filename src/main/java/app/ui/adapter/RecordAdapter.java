/*
 * Shows usage records with three category names, a product name and the creation time, choosing
 * Chinese or English fields by the stored language. Every text is null-checked and trimmed, so a
 * missing field shows as empty instead of throwing.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.RecordBean;
import com.second.st_phonefilm.R;

import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<RecordBean.DataBean.BussDataBean, ItemViewHolder> {
    public RecordAdapter(int layoutResId, @Nullable List<RecordBean.DataBean.BussDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ItemViewHolder helper, RecordBean.DataBean.BussDataBean item) {
        // Only zh_CN selects the Chinese fields; the time field is the same in both branches.
        if (SpUtils.getString("language").equals("zh_CN")) {//中文
            // Each space in the creation time becomes a line break, so its parts stack: "D T" is
            // shown as "D" above "T".
            helper.setText(R.id.tv_brand, item.getClassOne() == null ? "" : item.getClassOne().trim())
                    .setText(R.id.tv_model, item.getClassTwo() == null ? "" : item.getClassTwo().trim())
            .setText(R.id.tv_incise, item.getClassThree() == null ? "" : item.getClassThree().trim())
            .setText(R.id.tv_number, item.getProduct() == null ? "" : item.getProduct().trim())
            .setText(R.id.tv_time, item.getGmtCreated() == null ? "" : item.getGmtCreated().replace(" ", "\n").trim());

        } else {//英文
            helper.setText(R.id.tv_brand, item.getClassOneEng() == null ? "" : item.getClassOneEng().trim())
                    .setText(R.id.tv_model, item.getClassTwoEng() == null ? "" : item.getClassTwoEng().trim())
                    .setText(R.id.tv_incise, item.getClassThreeEng() == null ? "" : item.getClassThreeEng().trim())
                    .setText(R.id.tv_number, item.getProductEng() == null ? "" : item.getProductEng().trim())
                    .setText(R.id.tv_time, item.getGmtCreated() == null ? "" : item.getGmtCreated().replace(" ", "\n").trim());
        }
    }
}
