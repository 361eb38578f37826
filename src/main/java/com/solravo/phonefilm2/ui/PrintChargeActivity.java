/*
 * Recharges a printer's print count with a typed or scanned code, for the printer whose serial
 * number arrives as an ARouter extra. initView builds the history list, and initData registers for
 * EventBus and requests printer info and recharge history. Network callbacks do not touch views
 * directly. They post a BusEvent keyed by totalCountKey or listKey, and onEvenBus updates the
 * total label or rebinds records on the main thread. A successful recharge saves total and
 * remaining counts to SpUtils, posts the new total and reloads the history.
 */
package com.solravo.phonefilm2.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrManager;

import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.PrinterInfo;
import com.solravo.phonefilm2.net.bean.RechargePrintCode;
import com.solravo.phonefilm2.net.bean.UserPrintRecharges;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.ui.adapter.DayStatsAdapter;
import com.cutter.app.util.BusEvent;

import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户充值打印码
 */
@Route(path = "/app/imageedit/jPrintCharge")
public class PrintChargeActivity extends BaseActivity {

    @BindView(R.id.tv_print_total)
    public TextView tvPrintTotal;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.im_scan)
    public ImageView imScan;
    /**
     * Filled by the ARouter injector from the intent extra. Every API call on this screen sends it
     * as the printer identifier.
     */
    @Autowired(name = "printerSerialNum")
    public String printerSerialNum;
    private DayStatsAdapter adapter;
    private Context context;
    /**
     * Event keys this activity both posts and handles; onEvenBus compares incoming keys against
     * them.
     */
    private final String totalCountKey = "total_print_count";
    private final String listKey = "item_list_data";

    /**
     * Rows shown by the adapter. loadRecords rebuilds it, and onDestroy nulls it.
     */
    private List<DayStatsBean.DataBean.BussDataBean> records = new ArrayList<>();


    private void startScan() {
        QrConfig options = new QrConfig.Builder().setDesText("\u8bf7\u5c06\u4e8c\u7ef4\u7801\u653e\u5165\u626b\u63cf\u6846\u5185\uff01").setShowDes(false).setShowLight(true).setShowTitle(true).setShowAlbum(true).setNeedCrop(false).setCornerColor(Color.parseColor("#FFFFFF")).setLineColor(Color.parseColor("#E42E30"))
                .setLineSpeed(3000).setScanType(3).setScanViewType(1).setCustombarcodeformat(13).setPlaySound(true).setDingPath(R.raw.qrcode).setIsOnlyCenter(true).setTitleText(getString(R.string.home_prepaid_scan))
                .setTitleBackgroudColor(ContextCompat.getColor(getContext(), R.color.black)).setTitleTextColor(Color.WHITE).setShowZoom(false).setAutoZoom(true).setScreenOrientation(1).create();

        QrManager.getInstance().init(options).startScan(this, result -> {
            showScanResult(result);
        });
    }

    private void showScanResult(String result) {
        Log.e(tag, "onScanSuccess: " + result);
        etCode.setText(result);
    }

    /**
     * Sends the printer serial, the code and the saved language setting. The server message is
     * always toasted, and counts change only on result code 200. For example, total 50 and used 12
     * store 38 remaining, while used 60 stores 0. Errors are ignored without feedback.
     */
    private void submitRechargeCode(String qrcode) {
        String lang = SpUtils.getString("language");
        ApiClient.submitRecharge(printerSerialNum, qrcode, lang, new ApiSubscriber<RechargePrintCode>(this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(RechargePrintCode data) {
                ToastUtils.showLong(data.getData().getBussData().getMsg());
                if (200 == data.getData().getResultCode()) {
                    int printTotalCount = data.getData().getBussData().getPrintTotalCount();
                    SpUtils.putInt("print_total_count", printTotalCount);
                    int printUseCount = data.getData().getBussData().getPrintUseCount();
                    int surplusPrintCount = printTotalCount - printUseCount;

                    if (surplusPrintCount < 0) {
                        surplusPrintCount = 0;
                    }
                    SpUtils.putInt("print_surplus_count", surplusPrintCount);
                    EventBus.getDefault().post(new BusEvent<>(PrintChargeActivity.this.totalCountKey, printTotalCount));
                    loadRecords();
                }
            }
        });


    }

    /**
     * Each record becomes a row with useTime as the date and useNum as the count. The list is
     * rebuilt from scratch, then listKey is posted so the adapter update happens in onEvenBus. The
     * records null check covers a response arriving after onDestroy has nulled the list.
     */
    private void loadRecords() {
        ApiClient.getUserPrintRecharges(printerSerialNum, new ApiSubscriber<UserPrintRecharges>(this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(UserPrintRecharges data) {
                if (data != null && records != null) {
                    records.clear();
                    List<UserPrintRecharges.RechargeRecord> resultList = new ArrayList<>();
                    resultList.addAll(data.getData().getBussData());

                    for (int i = 0; i < resultList.size(); i++) {

                        DayStatsBean.DataBean.BussDataBean bean = new DayStatsBean.DataBean.BussDataBean();
                        UserPrintRecharges.RechargeRecord item = resultList.get(i);
                        bean.setDate(item.getUseTime());
                        bean.setCount(item.getUseNum());

                        records.add(bean);
                    }

                    EventBus.getDefault().post(new BusEvent<>(PrintChargeActivity.this.listKey));
                }

            }
        });
    }

    /**
     * Only refreshes the total label, and only when the server's result code is 200.
     */
    private void loadPrinterInfo() {

        LogUtils.d("打印机序列号：" + printerSerialNum);

        ApiClient.getPrinterInfo(printerSerialNum, new ApiSubscriber<PrinterInfo>(this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(PrinterInfo data) {
                if (data != null) {

                    if (200 == data.getData().getResultCode()) {
                        int printTotalCount = data.getData().getBussData().getPrintTotalCount();
                        EventBus.getDefault().post(new BusEvent<>(PrintChargeActivity.this.totalCountKey, printTotalCount));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        context = this;
        // Registering before the requests start ensures the events posted from their callbacks are
        // received.
        EventBus.getDefault().register(this);
        loadPrinterInfo();
        loadRecords();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);

        // Unlike the prepaid screen, the scan icon here is always shown.
        imScan.setVisibility(View.VISIBLE);

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);

        TextView tv_incise = (TextView) header.findViewById(R.id.tv_incise);
        TextView tv_number = (TextView) header.findViewById(R.id.tv_number);
        tv_incise.setText(getString(R.string.u_record_no));
        tv_number.setText(getString(R.string.u_record_num));
        adapter.addHeaderView(header);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_charge;
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the view updates here are on the UI
     * thread. The value is cast to int, so totalCountKey events must carry an Integer. A listKey
     * event rebinds the rows and clears the input, which also happens after the initial load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBus(BusEvent messageEvent) {
        String key = messageEvent.getKey();
        if (this.totalCountKey.equals(key)) {
            int value = (int) messageEvent.getValue();
            tvPrintTotal.setText(String.valueOf(value));
        }

        if (this.listKey.equals(key)) {
            // 再次绑定一次。
            this.adapter.setNewData(this.records);

            this.adapter.notifyDataSetChanged();

            // 加载完毕后，清空输入框。
            this.etCode.setText("");


        }
    }


    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        // Clearing and nulling records makes any late loadRecords response skip its update through
        // the null check.
        if (null != this.records) {
            this.records.clear();
            this.records = null;
        }
        // Unregistering before super.onDestroy stops later events from reaching views that are
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A non-empty code is always submitted as a recharge. This screen has no Bluetooth branch and
     * no connectivity check before the request.
     */
    @OnClick({R.id.bt_change, R.id.im_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_change:

                String activationCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(activationCode)) {
                    ToastUtils.showLong(getString(R.string.home_prepaid_activation_code));
                    break;
                }

                submitRechargeCode(activationCode);

                break;

            case R.id.im_scan:

                startScan();
                break;
        }
    }
}
