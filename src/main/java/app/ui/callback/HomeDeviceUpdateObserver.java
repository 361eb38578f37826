/*
 * Handles the device update response by storing its list on the HomeFragment. The first entry may
 * match the agentId cached by HomeUserDetailObserver and have state "y". If so, it becomes a
 * SysClassOneDB and is appended to the on-screen class list. Otherwise the stored list is set back
 * to null.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.bean.DeviceUpdateBean;
import com.solravo.phonefilm_devia.net.db.SysClassOneDB;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;
import app.common.core.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDeviceUpdateObserver extends ApiCallback<DeviceUpdateBean>{

    public final HomeFragment fragment;

    public HomeDeviceUpdateObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException e) {


    }

    @Override
    public void onSuccess(DeviceUpdateBean consumerRoot) {
        if (consumerRoot == null || consumerRoot.getData() == null
                || consumerRoot.getData().getBussData() == null) return;

        HomeFragment.setDeviceUpdateList(fragment, consumerRoot.getData()
                .getBussData());

        // Only the first entry is checked. An empty list stays stored and nothing else happens.
        if (HomeFragment.getDeviceUpdateList(fragment) != null && HomeFragment.getDeviceUpdateList(fragment).size() > 0) {
            if (HomeFragment.getDeviceUpdateList(fragment).get(0).getAgentId().equals(
                    SpUtils.getString("agentId"))
                    && HomeFragment.getDeviceUpdateList(fragment).get(0).getState().equals("y")) {

                // The agent name fills both name fields and the detail icon fills both icon
                // fields, so the Chinese and English fields hold the same values.
                List<SysClassOneDB> list = new ArrayList<>();
                SysClassOneDB db = new SysClassOneDB();
                db.setAgentId(
                        HomeFragment.getDeviceUpdateList(fragment).get(0).getAgentId());
                db.setChinaName(
                        HomeFragment.getDeviceUpdateList(fragment).get(0).getAgentName());
                db.setEnglishName(
                        HomeFragment.getDeviceUpdateList(fragment).get(0).getAgentName());
                db.setIcon(
                        HomeFragment.getDeviceUpdateList(fragment).get(0).getDetailIcon());
                db.setEnglishIcon(
                        HomeFragment.getDeviceUpdateList(fragment).get(0).getDetailIcon());
                list.add(db);

                // The new item is added only to the in-memory list and shown; saveClasses is not
                // called for it.
                HomeFragment.getClassList(fragment).addAll(list);
                HomeFragment.getClassAdapter(fragment).notifyDataSetChanged();

            } else {
                // A different agent id or any state other than "y" clears the stored list.
                HomeFragment.setDeviceUpdateList(fragment, null);
            }
        }
    }
}
