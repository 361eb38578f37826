/*
 * Shows report rows of products, each with a name chosen by language and its summed count.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.ReportProductsBean;
import com.second.st_phonefilm.R;

import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class ReportProductAdapter extends BaseQuickAdapter<ReportProductsBean.ReportProduct, ItemViewHolder> {

    /**
     * Captured at construction, not per bind: a language switch after creation is not picked up
     * unless this public field is reassigned or a new adapter is built.
     */
    public String language = SpUtils.getString("language");

    public ReportProductAdapter(int layoutResId, @Nullable List<ReportProductsBean.ReportProduct> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ItemViewHolder helper, ReportProductsBean.ReportProduct item) {
        TextView tv1 = helper.getView(R.id.tv1);
        TextView tv3 = helper.getView(R.id.tv3);

        // Only zh_CN gives the Chinese name.
        if (language.equals("zh_CN")) {//中文
            tv1.setText(item.getNameCn());
        } else {//英文
            tv1.setText(item.getNameEn());
        }

        tv3.setText(item.getSumcnt());
    }
}
