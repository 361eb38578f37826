/*
 * Abstract list of size strings in "H*W" form, each shown as a localized width-and-length line in
 * millimetres. A long press on tv_layout and a tap on tv_delete both pass the string to
 * onDeleteItem, which subclasses implement.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.second.st_phonefilm.R;

import java.util.List;

public abstract class StringSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StringSizeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    private String buildSizeText(Context mContext, String data) {
        String sub = "";
        // The asterisk is escaped because split takes a regex. Example: "300*150" gives H 300 and
        // W 150, shown as width 150 then length 300. A string without exactly two parts gives
        // empty text, and a non-numeric part makes parseInt throw.
        String[] strs = data.split("\\*");
        if (2 == strs.length) {
            int H = Integer.parseInt(strs[0]);
            int W = Integer.parseInt(strs[1]);
            sub = mContext.getString(R.string.u_edit_width) + ": " + W + "  *  " + mContext.getString(R.string.g_length) + " :" + H + " (mm)";
        }

        return sub;
    }

    @Override
    public void convert(BaseViewHolder holder, String data) {
        if (data != null) {
            View tvLayout = holder.getView(R.id.tv_layout);
            TextView tvDelete = holder.getView(R.id.tv_delete);

            TextView tv = holder.getView(com.zh.common.R.id.tv_size);
            tv.setText(buildSizeText(holder.itemView.getContext(), data));

            tvLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onDeleteItem(data);
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteItem(data);
                }
            });
        }
    }

    public abstract void onDeleteItem(String data);
}
