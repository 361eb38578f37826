/*
 * Handles a date chosen in the picker for the HistoryFragment. It writes the formatted date into
 * the text view it was built with. It then checks that both date views hold real dates in order
 * before restarting the record load. Each rejected case shows a toast.
 */
package app.ui.callback;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.solravo.phonefilm_devia.fragment.HistoryFragment;
import com.second.st_phonefilm.R;

import app.common.base.util.DateUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

public class HistoryDatePickListener implements OnTimeSelectListener {
    public final HistoryFragment fragment;
    public final AppCompatTextView textView;

    public HistoryDatePickListener(HistoryFragment fragment, AppCompatTextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // The view is updated before validation, so a rejected pick still shows the new date.
        textView.setText(HistoryFragment.formatDate(fragment, date));

        // If the view still shows its placeholder text, no start date has been picked yet.
        if (HistoryFragment.getStartDateView(fragment).getText().toString().trim().equals(fragment.getString(R.string.start_date))) {
            ToastUtils.showShort(fragment.getString(R.string.hint_date));
            return;
        }

        if (HistoryFragment.getEndDateView(fragment).getText().toString().trim().equals(fragment.getString(R.string.end_date))) {
            ToastUtils.showShort(fragment.getString(R.string.hint_date));
            return;
        }

        // Subtracts the millisecond values of the two view texts. Equal dates give 0 and pass;
        // only an end before the start is refused.
        if (DateUtils.toMillis(
                HistoryFragment.getEndDateView(fragment).getText().toString().trim()) - DateUtils.toMillis(
                HistoryFragment.getStartDateView(fragment).getText().toString().trim())
                < 0) {
            ToastUtils.showShort(fragment.getString(R.string.hint_date_barbarism));
            return;
        }

        // Page 1 makes HistoryRecordObserver clear the old list. Load-more is enabled again after
        // an earlier no-more-data state.
        HistoryFragment.setPage(fragment, 1);
        fragment.refreshLayout.setEnableLoadMore(true);
        HistoryFragment.loadRecords(fragment,
                HistoryFragment.getStartDateView(fragment).getText().toString().trim(),
                HistoryFragment.getEndDateView(fragment).getText().toString().trim());

    }
}
