/*
 * Shows profile items as pictures with a selection mark. Each row displays the item's bitmap, or a
 * default picture when it has none, plus a selected or unselected mark driven by the item's
 * getbSel flag.
 */
package app.ui.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.ProfileCustomBean;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class CustomProfileAdapter extends BaseQuickAdapter<ProfileCustomBean, ItemViewHolder> {
    public CustomProfileAdapter(int layoutResId, @Nullable List<ProfileCustomBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(ItemViewHolder helper, ProfileCustomBean item) {
        // A null item leaves the reused views as they were.
        if (item != null) {
            ImageView imgFile = helper.getView(R.id.iv_attfile);
            ImageView imgSel = helper.getView(R.id.iv_select);

            // 图片
            if (item.getBitmap() != null) {
                imgFile.setImageBitmap(item.getBitmap());
            } else {
                // The fallback picture and both marks are decoded from resources on each bind, not
                // cached.
                imgFile.setImageBitmap(BitmapFactory.decodeResource(imgFile.getResources(), R.mipmap.default_picture));
            }

            if (item.getbSel()) {
                imgSel.setImageBitmap(BitmapFactory.decodeResource(imgFile.getResources(), R.drawable.u_custom_sel));
            } else {
                imgSel.setImageBitmap(BitmapFactory.decodeResource(imgFile.getResources(), R.drawable.u_custom_usel));
            }
        }
    }
}
