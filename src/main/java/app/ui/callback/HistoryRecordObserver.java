/*
 * Handles one batch of history records. On success and on failure alike, it ends the refresh
 * animation and dismisses the LoadingDialogManager instance. On success it replaces or extends the
 * fragment's record list and sets the total-count label. It then either marks paging finished or
 * at once requests the next page, using the same two date views.
 */
package app.ui.callback;

import android.annotation.SuppressLint;

import com.solravo.phonefilm_devia.fragment.HistoryFragment;
import com.solravo.phonefilm_devia.net.bean.RecordBean;
import com.second.st_phonefilm.R;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;
import d.p.b.outline.LoadingDialogManager;

public class HistoryRecordObserver extends ApiCallback<RecordBean>{

    public final HistoryFragment fragment;

    public HistoryRecordObserver(HistoryFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {
        fragment.finishRefresh( fragment.refreshLayout );
        LoadingDialogManager.getInstance().dismiss();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onSuccess(RecordBean consumerRoot) {
        // Both steps come before the null check, so the dialog and the refresh indicator stop even
        // when the body is empty.
        LoadingDialogManager.getInstance().dismiss();
        fragment.finishRefresh( fragment.refreshLayout );
        if (consumerRoot == null
                || consumerRoot.getData() == null
                || consumerRoot.getData().getBussData() == null) return;

        // Page 1 means a fresh search, as set by HistoryDatePickListener; later pages append to
        // the list.
        if (HistoryFragment.getPage(fragment) == 1) {
            //先清空数据
            HistoryFragment.getRecordList(fragment).clear();
        }

        HistoryFragment.getTotalCountView(fragment)
                .setText(String.format(
                        fragment.getString(R.string.total_s_count),
                        consumerRoot.getData().getCount()));

        HistoryFragment.getRecordList(fragment).addAll(consumerRoot.getData().getBussData());
        HistoryFragment.getRecordAdapter(fragment).notifyDataSetChanged();
        // Full batches keep fetching with no user action. Replies of 10000, 10000 and 5000 items
        // issue two extra loads, and the 5000 batch ends paging. An empty batch also ends it.
        if (consumerRoot.getData().getBussData().size() < 10000) {
            //不够一页
            fragment.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            //每页10000条,可能有下一页
            HistoryFragment.nextPage(fragment);
            HistoryFragment.loadRecords(fragment,
                    HistoryFragment.getStartDateView(fragment).getText().toString().trim(),
                    HistoryFragment.getEndDateView(fragment).getText().toString().trim());
        }
    }
}
