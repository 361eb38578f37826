/*
 * Binds each SysClassOneDB row to one text view and one image view. convert looks up tvContent and
 * ivImg and passes them to bindItem. bindItem picks the name and icon from the stored "language"
 * preference, then loads the icon rounded or plain according to the flag fixed in the constructor.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.second.st_phonefilm.R;

import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ClassOneAdapter2 extends BaseQuickAdapter<SysClassOneDB, BaseViewHolder> {
    /**
     * Chosen once at construction: a rounded load with a SizeUtils.dp2px(12f) radius, or a plain load.
     */
    private boolean round;

    public ClassOneAdapter2(int layoutResId, @Nullable List<SysClassOneDB> data, boolean round) {
        super(layoutResId, data);
        this.round = round;
    }

    @Override
    public void convert(BaseViewHolder helper, SysClassOneDB item) {

        TextView textView = helper.getView(R.id.tvContent);
        ImageView rightImgPath = helper.getView(R.id.ivImg);

        bindItem(textView, item, rightImgPath);
    }

    private void bindItem(TextView textView, SysClassOneDB item, ImageView rightImgPath) {
        String imgUrl = null;
        // The preference is read on every bind. Only the exact value "zh_CN" picks the Chinese
        // name and icon; every other value picks the English pair.
        String language = SpUtils.getString("language");
        if (language.equals("zh_CN")) {
            textView.setText(item.getChinaName());
            imgUrl = item.getIcon();
        } else {
            textView.setText(item.getEnglishName());
            imgUrl = item.getEnglishIcon();
        }

        if (round) {
            // default_picture serves as both the placeholder and the error image in either branch.
            ImageLoader.loadRoundedImage(mContext, imgUrl, SizeUtils.dp2px(12f), rightImgPath, R.mipmap.default_picture, R.mipmap.default_picture);
        } else {
            ImageLoader.loadImage(mContext, imgUrl, rightImgPath, R.mipmap.default_picture, R.mipmap.default_picture);
        }
    }
}
