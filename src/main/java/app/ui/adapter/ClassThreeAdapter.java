/*
 * Shows third-level categories as one centred tile each, with a name in the stored language and an
 * icon loaded through ImageLoader. convert only finds the two views and hands them to
 * bindCenterItem.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.db.SysClassThreeDB;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class ClassThreeAdapter extends BaseQuickAdapter<SysClassThreeDB, ItemViewHolder> {

    public ClassThreeAdapter(int layoutResId, @Nullable List<SysClassThreeDB> data) {
        super(layoutResId, data);

    }

    /**
     * The language is read from preferences on each bind, so a changed setting appears once rows
     * are bound again; only zh_CN selects the Chinese name.
     */
    private void bindCenterItem(TextView textView, ImageView imageView, SysClassThreeDB dataBean) {
        if (SpUtils.getString("language").equals("zh_CN")) {//中文

            textView.setText(dataBean.getChinaName());
        } else {//英文

            textView.setText(dataBean.getEnglishName());
        }
        ImageLoader.loadImage(mContext, dataBean.getIcon(), imageView);
    }

    @Override
    public void convert(ItemViewHolder helper, SysClassThreeDB item) {
        TextView textView = helper.getView(R.id.tvCenter);
        ImageView imageView = helper.getView(R.id.ivCenter);
        bindCenterItem(textView, imageView, item);
    }
}
