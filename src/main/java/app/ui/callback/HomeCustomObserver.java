/*
 * A callback for a CustomBean request from the HomeFragment. Its success and failure handlers both
 * do nothing, so neither the reply nor an error changes the screen or stored state.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.zh.common.base.CustomBean;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;

import io.reactivex.annotations.NonNull;

public class HomeCustomObserver extends ApiCallback<CustomBean>{

    public final HomeFragment fragment;

    public HomeCustomObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@NonNull CustomBean customBean) {



    }

    @Override
    public void onFailure(ApiException e) {


    }
}
