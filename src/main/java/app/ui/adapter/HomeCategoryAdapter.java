/*
 * Shows each category item as a single image, with default_picture as the placeholder and error
 * image. It takes the Chinese icon when the stored "language" preference equals "zh_CN" and the
 * English one otherwise. Null items are skipped.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.common.core.util.SpUtils;

import java.util.List;

public class HomeCategoryAdapter extends BaseQuickAdapter<HomeCategoryBean.BussData, BaseViewHolder> {

    public HomeCategoryAdapter(int layoutResId, @Nullable List<HomeCategoryBean.BussData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeCategoryBean.BussData item) {
        if (item != null) {
            ImageView img = helper.getView(R.id.ivImg);

            // The English icon is the default and is replaced only for the exact value "zh_CN".
            String iconEn = item.getIconEn();
            String language = SpUtils.getString("language");
            if (language.equals("zh_CN")) {
                iconEn = item.getIconCn();
            }
            ImageLoader.loadImage(mContext, iconEn, img, R.mipmap.default_picture, R.mipmap.default_picture);
        }
    }
}
