/*
 * Shows each Error's message as the text of the btn view in its row; a null item leaves the row as
 * it was.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.second.st_phonefilm.R;

import java.util.List;

public class ErrorAdapter extends BaseQuickAdapter<com.solravo.phonefilm2.net.bean.Error, BaseViewHolder> {

    public ErrorAdapter(int layoutResId, @Nullable List<com.solravo.phonefilm2.net.bean.Error> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder errorViewHolder, com.solravo.phonefilm2.net.bean.Error error) {
        if (error != null) {
            String errorStr = error.getMsg();
            TextView btn = errorViewHolder.getView(R.id.btn);
            // getMsg goes straight to setText, so a null message shows as empty text.
            btn.setText(errorStr);
        }
    }
}
