/*
 * Loads the first-level class list for the home screen. On success the fragment's list is replaced
 * and shown, and a non-empty result is saved. On failure an error dialog appears and cached
 * classes are loaded instead.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.bean.SysClassOneBean;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;
import common.ui.dialog.util.DialogUtils;

public class HomeClassObserver extends ApiCallback<SysClassOneBean>{

    public final HomeFragment fragment;

    public HomeClassObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {
        // The left refresh layout is stopped first in both handlers, so the pull indicator stops
        // whatever the outcome.
        fragment.finishRefresh( fragment.refreshLayoutLeft );
        DialogUtils.showErrorDialog(fragment.getContext());
        HomeFragment.loadCachedClasses(fragment );

    }

    @Override
    public void onSuccess(SysClassOneBean consumerRoot) {
        fragment.finishRefresh( fragment.refreshLayoutLeft );
        // A null body, data or list returns with the old list still shown.
        if (consumerRoot == null
            || consumerRoot.getData() == null
                || consumerRoot.getData().getBussData() == null) {
            return;
        }
        HomeFragment.getClassList(fragment).clear();
        HomeFragment.getClassList(fragment).addAll(
                consumerRoot.getData().getBussData());
        HomeFragment.getClassAdapter(fragment).notifyDataSetChanged();
        // An empty list still clears the screen, but saveClasses runs only when at least one item
        // arrived.
        if (consumerRoot.getData().getBussData().size() > 0) {
            HomeFragment.saveClasses(fragment,
                    consumerRoot.getData().getBussData());
        }
    }
}
