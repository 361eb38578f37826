/*
 * Receives the day statistics response and stores its list on the DayFragment. It hands that same
 * list to the stats adapter, then asks the fragment to redraw. DayXAxisFormatter later reads the
 * stored list to build its labels.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.DayFragment;
import com.solravo.phonefilm_devia.net.bean.DayStatsBean;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;

import io.reactivex.annotations.NonNull;

public class DayStatsObserver extends ApiCallback<DayStatsBean>{

    public final DayFragment fragment;

    public DayStatsObserver(DayFragment fragment, ApiRequestView view, boolean showLoading) {
        super(view, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@NonNull DayStatsBean consumerRoot) {
        // A missing body, data or list returns early, leaving the previous list and chart as they
        // were.
        if (consumerRoot == null ||
                consumerRoot.getData() == null
                || consumerRoot.getData().getBussData() == null) return;
        DayFragment.setStatsList(fragment, consumerRoot.getData().getBussData());

        DayFragment.getStatsAdapter(fragment).setData(DayFragment.getStatsList(fragment));
        fragment.updateView();
    }

    /**
     * Errors are ignored here, so nothing on screen changes.
     */
    @Override
    public void onFailure(ApiException e) {


    }
}
