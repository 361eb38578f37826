/*
 * Receives the banner response and passes the fragment's banner a one-element list holding the
 * detail icon, through b(list) followed by b().
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.bean.SysBannerBean;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerObserver extends ApiCallback<SysBannerBean>{

    public final HomeFragment fragment;

    public HomeBannerObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    /**
     * Failures leave the banner as it was.
     */
    @Override
    public void onFailure(ApiException e) {


    }

    @Override
    public void onSuccess(SysBannerBean consumerRoot) {
        // A missing body, data or item returns before the banner is touched.
        if (consumerRoot == null || consumerRoot.getData() == null
            || consumerRoot.getData().getBussData() == null) return;

        SysBannerBean.DataBean.BussDataBean bussDataBean = consumerRoot.getData().getBussData();

        // The list is raw and gets exactly one entry, the icon, whatever else the response holds.
        List information = new ArrayList<>();
        information.add(bussDataBean.getDetailIcon());

        fragment.banner.b(information);
        fragment.banner.b();
    }
}
