/*
 * Binds first-level categories from the local database to rows that show a name in the stored app
 * language and a toggle icon. The deleteMode flag picks the remove or add icon for every row, and
 * a tap on that icon is handed to the subclass through onToggleClick. After the user reorders
 * rows, notifyOrderChanged writes the current order of ids to preferences.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.second.st_phonefilm.R;

import app.common.core.util.SpUtils;
import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public abstract class ClassOneAdapter extends BaseQuickAdapter<SysClassOneDB, ItemViewHolder> {
    /**
     * Set once by the constructor and never changed, so one adapter shows either remove icons or
     * add icons for its whole life.
     */
    private boolean deleteMode;

    public ClassOneAdapter(int layoutResId, @Nullable List<SysClassOneDB> data, boolean isDel) {
        super(layoutResId, data);
        deleteMode = isDel;
    }

    @Override
    public void convert(ItemViewHolder helper, final SysClassOneDB item) {
        if (item != null) {
            ImageView imgMove = helper.getView(R.id.iv_move_sort);
            if (deleteMode) {
                imgMove.setImageResource(R.drawable.ic_remove_circle1);
            } else {
                imgMove.setImageResource(R.drawable.ic_add_circle1);
            }

            imgMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToggleClick(item);
                }
            });

            TextView tv_class_name = helper.getView(R.id.tv_class_name);
            // Only the exact value zh_CN shows the Chinese name; any other stored language falls
            // back to the English one.
            if (SpUtils.getString("language").equals("zh_CN")) {//中文
                tv_class_name.setText(item.getChinaName());
            } else {//英文
                tv_class_name.setText(item.getEnglishName());
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public abstract void onToggleClick(SysClassOneDB dataBean);

    /**
     * After the rows were dragged into a new order: keeps the ids in that order under
     * "HOME_Class_Id", joined with commas as the home screen reads them.
     */
    public void notifyOrderChanged() {
        StringBuilder ids = new StringBuilder();
        for (SysClassOneDB db : mData) {
            // The separator goes before every id but the first: ids 3, 7 and 9 give "3,7,9", and
            // an empty list stores an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(db.getId());
        }
        SpUtils.putString("HOME_Class_Id", ids.toString());
    }
}
