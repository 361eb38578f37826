/*
 * Fills the two lists on the upgrade screen. initView() creates each adapter over its backing
 * list, and initData(), which BaseActivity runs after initView(), sends two independent requests.
 * Each success callback replaces the contents of its list and notifies its adapter. The two
 * replies may arrive in either order, and each list updates on its own. A failure only shows its
 * message as a toast and leaves that list as it was.
 */
package com.solravo.phonefilm2.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DeviceUpdateBean;
import com.solravo.phonefilm2.net.bean.UpdateAppBean;
import com.solravo.phonefilm2.net.bean.UpdateBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.net.api.ApiClient;
import app.ui.adapter.DeviceUpdateAdapter;
import app.ui.adapter.UpdateAppAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version upgrade: this app's version, the app versions the server offers and the cutter's data
 * files from the server.
 */
@Route(path = "/app/setting/update")
public class UpdateActivity extends BaseActivity {
    private TextView tv_version;
    /**
     * Replies change this list in place with clear() and addAll() instead of assigning a new list,
     * because this object is the one handed to the adapter.
     */
    private List<UpdateAppBean.DataBean.BussDataBean> appList = new ArrayList<>();
    private List<DeviceUpdateBean.DataBean.BussDataBean> deviceList = new ArrayList<>();
    private UpdateAppAdapter appAdapter;
    private DeviceUpdateAdapter deviceAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        tv_version = findViewById(R.id.tv_version);
        // The label is the v_name string followed directly by the version name, with no separator
        // added here.
        tv_version.setText(getString(R.string.v_name) + AppUtils.getAppVersionName());
        RecyclerView rv_app = findViewById(R.id.rv_app);
        rv_app.setLayoutManager(new LinearLayoutManager(this));
        appAdapter = new UpdateAppAdapter(appList);
        rv_app.setAdapter(appAdapter);
        RecyclerView rv_device = findViewById(R.id.rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceUpdateAdapter(deviceList);
        rv_device.setAdapter(deviceAdapter);
    }

    @Override
    public void initData() {
        ApiClient.checkUpdate(new ApiSubscriber<UpdateBean>(this) {
            @Override
            public void onSuccess(UpdateBean bean) {
                // A reply that lacks data or bussData at any level is ignored and the old rows
                // stay. The list is cleared only after this check, so a present but empty bussData
                // does empty the rows.
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    appList.clear();
                    appList.addAll(bean.getData().getBussData());
                    appAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showLong(e.getMessage());
            }
        });
        // Asks only for the first page of 20 data files (pageIndex starts at 1), and no further
        // page is requested here, so items beyond the twentieth are not shown.
        Map<String, Object> maps = new HashMap<>();
        maps.put("pageIndex", 1);
        maps.put("pageSize", 20);
        ApiClient.updateDevice(maps, new ApiSubscriber<DeviceUpdateBean>(this) {
            @Override
            public void onSuccess(DeviceUpdateBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    deviceList.clear();
                    deviceList.addAll(bean.getData().getBussData());
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showLong(e.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }
}
