/*
 * Shows each company entry as an image only: convert loads the item's icon into the row's image
 * view through ImageLoader, with no text or click handling, and the caller chooses the layout.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.CompanyBean;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class CompanyAdapter extends BaseQuickAdapter<CompanyBean.DataBean.BussDataBean, ItemViewHolder> {
    public CompanyAdapter(int layoutResId, @Nullable List<CompanyBean.DataBean.BussDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ItemViewHolder helper, CompanyBean.DataBean.BussDataBean item) {
        ImageLoader.loadImage(mContext, item.getIcon(), helper.getView(R.id.ivImg));
    }
}
