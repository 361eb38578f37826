/*
 * Binds each DetailDB row. The name follows the "language" preference. The icon comes from a file
 * under MyApp.appDataDir + "prCustom/" when one exists, with ib_custom shown as a marker, or else
 * from the item's detailIcon. When the stored expiry and cut-type preferences match, iv_lock is
 * also set from the item's creation time.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.net.db.DetailDB;
import com.second.st_phonefilm.R;

import app.common.base.util.DateUtils;
import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import common.util.UrlUtils;
import com.blankj.utilcode.util.FileUtils;

import java.util.List;

public class DetailAdapter extends BaseQuickAdapter<DetailDB, BaseViewHolder> {

    private boolean monthlyExpired = false;
    private String cutType;
    private long cutEndTime;

    public DetailAdapter(int layoutResId, @Nullable List<DetailDB> data) {
        super(layoutResId, data);
        // These three preferences are read once here, so later changes apply only to a newly built
        // adapter.
        monthlyExpired = "Y".equals(SpUtils.getString("monthlyDataExpire"));
        cutType = SpUtils.getString("cut_type");
        cutEndTime = SpUtils.getLong("cut_end_time");
    }

    @Override
    public void convert(BaseViewHolder holder, DetailDB detailDB) {
        if (detailDB != null) {
            TextView textView = holder.getView(R.id.tvLeftItem);
            ImageView rightImgPath = holder.getView(R.id.ivLeftItem);
            ImageView ivCustom = holder.getView(R.id.ib_custom);

            String language = SpUtils.getString("language");
            if (language.equals("zh_CN")) {
                textView.setText(detailDB.getChinaName());
            } else {
                textView.setText(detailDB.getEnglishName());
            }
            // The local file name is the icon value passed through UrlUtils.encode and then
            // UrlUtils.replace with "?".
            String detailIcon = UrlUtils.encode(detailDB.getDetailIcon());
            detailIcon = UrlUtils.replace(detailIcon, "?");
            String dlUrl = MyApp.appDataDir + "prCustom/" + detailIcon;
            if (FileUtils.isFileExists(dlUrl)) {
                ivCustom.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, dlUrl, rightImgPath, R.mipmap.default_picture, R.mipmap.default_picture);
            } else {
                ivCustom.setVisibility(View.GONE);
                ImageLoader.loadImage(mContext, detailDB.getDetailIcon(), rightImgPath);
            }
            // Both flags are fixed per adapter, so either every row runs this check or none does.
            if (monthlyExpired && "0".equals(cutType)) {
                boolean execute = false;
                // The lock needs a cutEndTime above the fixed threshold and an item created after
                // that time. setGone takes a visible flag, so the lock shows only then.
                if (cutEndTime > 946656000L && DateUtils.stringToMillis(detailDB.getGmtCreated()) > cutEndTime) {
                    execute = true;
                }
                holder.setGone(R.id.iv_lock, execute);
            }
        }
    }
}
