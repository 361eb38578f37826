/*
 * Screen for topping up a printer's print count with a recharge code that is typed in or scanned
 * from a QR code. Tapping the change button sends the trimmed code to ApiClient.getRechargeCode. A
 * response with result code 200 saves the returned total and used counts through SpUtils under
 * "hotPrinterTotalCount" and "hotPrinterUseCount" and shows the total. When data is set up, the
 * total is read back from that same key, so the figure carries over between visits. The activity
 * joins MainActivity.activityStack in initView and leaves it in onDestroy.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.RechargePrintCode;
import com.solravo.phonefilm2.net.bean.UserPrintRecharges;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.ui.adapter.DayStatsAdapter;
import app.net.api.ApiClient;
import com.cutter.app.util.BusEvent;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 热敏打印充值界面
 */
@Route(path = "/app/imageedit/HotPrintCharge")
public class HotPrintChargeActivity extends BaseActivity {

    @BindView(R.id.tv_print_total)
    public TextView tvPrintTotal;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.im_scan)
    public ImageView imScan;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    private DayStatsAdapter adapter;
    /**
     * Filled from the "printerSerialNum" Intent extra by the ARouter injector; showTotalCount only
     * logs it.
     */
    @Autowired(name = "printerSerialNum")
    public String printerSerialNum;
    private List<DayStatsBean.DataBean.BussDataBean> dataList = new ArrayList<>();
    private final String totalCountKey = "total_print_count";
    private final String itemListKey = "item_list_data";
    private Context context;

    public HotPrintChargeActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_charge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the removal in onDestroy; if either side is dropped, the shared stack keeps
        // a reference to a destroyed activity.
        MainActivity.activityStack.add(this);
        imScan.setVisibility(View.VISIBLE);
        // Both pull-to-refresh and load-more are turned off, so no gesture on this layout starts a
        // load.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        findViewById(R.id.tv_rc).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        context = this;
        showTotalCount();
    }

    /**
     * Builds the scanner options (torch, album picking, a sound from R.raw.qrcode, centre-only
     * scanning, auto zoom, and a title from R.string.home_prepaid_scan on a black bar). It then
     * starts QrManager with onScanResult as the callback, so a decoded string lands in the code
     * field instead of being submitted.
     */
    private static void startQrScan(HotPrintChargeActivity  hotPrintChargeActivity) {
        //扫码参数配置
        QrConfig options = new QrConfig.Builder()
                .setDesText("请将二维码放入扫描框内！")
                .setShowDes(false)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(Color.parseColor("#FFFFFF"))
                .setLineColor(Color.parseColor("#E42E30"))
                .setLineSpeed(3 * 1000)
                .setScanType(3)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setDingPath(R.raw.qrcode)
                .setIsOnlyCenter(true)
                .setTitleText(hotPrintChargeActivity.getString(R.string.home_prepaid_scan))
                .setTitleBackgroudColor(ContextCompat.getColor(hotPrintChargeActivity.getContext(), R.color.black))
                .setTitleTextColor(-1)
                .setShowZoom(false)
                .setAutoZoom(true)
                .setScreenOrientation(1)
                .create();
        // The options are installed with init before startScan, and the method reference ties the
        // result callback to this activity instance.
        QrManager.getInstance()
                .init(options)
                .startScan(hotPrintChargeActivity, hotPrintChargeActivity::onScanResult);
    }


    /**
     * Only fills the input, replacing anything already typed; the user still has to tap the change
     * button to submit the code.
     */
    private void onScanResult(String s) {
        Log.e(tag, "onScanSuccess: " + s);
        etCode.setText(s);
    }

    /**
     * Both views get their click listener from the ButterKnife binding class, and this switch on
     * the view id tells them apart.
     */
    @OnClick({R.id.bt_change, R.id.im_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_change:
                // The code is trimmed so that input of only spaces counts as empty. For example, "
                // " becomes "", which shows the activation-code prompt and sends nothing.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong(getString(R.string.home_prepaid_activation_code));
                    return;
                }
                //提交充值信息
                submitRechargeCode(code);
                break;
            case R.id.im_scan:
                startQrScan(this);
                break;
        }
    }

    /**
     * Submits the code through ApiClient.getRechargeCode with an ApiSubscriber built on this
     * activity; the onError override does nothing.
     */
    private void submitRechargeCode(String code) {
        ApiClient.getRechargeCode(code, new ApiSubscriber<RechargePrintCode>(this) {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(RechargePrintCode rechargePrintCode) {
                // The server's message is shown as a toast whatever the result code, so rejected
                // codes are reported through the same text.
                ToastUtils.showLong(rechargePrintCode.getData().getBussData().getMsg());
                // Only result code 200 updates the stored counts and the display; any other code
                // leaves the previous total on screen and in SpUtils.
                if (200 == rechargePrintCode.getData().getResultCode()) {
                    int printTotalCount = rechargePrintCode.getData().getBussData().getPrintTotalCount();
                    // Storing the total lets showTotalCount restore it on a later visit. For
                    // example, a response with total 500 and used 120 stores 500 and 120 and shows
                    // "500".
                    SpUtils.putInt("hotPrinterTotalCount", printTotalCount);
                    int printUseCount = rechargePrintCode.getData().getBussData().getPrintUseCount();
                    int printRemainCount = printTotalCount - printUseCount;
                    SpUtils.putInt("hotPrinterUseCount", printUseCount);
                    // The figure displayed is the total count, not total minus used.
                    tvPrintTotal.setText(String.valueOf(printTotalCount));
                }
            }
        });
    }

    private void loadPrintRecords() {
        ApiClient.getUserPrintRecharges(printerSerialNum, new ApiSubscriber<UserPrintRecharges>(this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(UserPrintRecharges userPrintRecharges) {
                if (userPrintRecharges != null) {
                    dataList.clear();
                    List<UserPrintRecharges.RechargeRecord> bussDataBeanList = new ArrayList<>();
                    bussDataBeanList.addAll(userPrintRecharges.getData().getBussData());
                    for (int i = 0; i < bussDataBeanList.size(); i++) {
                        DayStatsBean.DataBean.BussDataBean bussDataBean = new DayStatsBean.DataBean.BussDataBean();
                        UserPrintRecharges.RechargeRecord record = bussDataBeanList.get(i);
                        bussDataBean.setDate(record.getUseTime());
                        bussDataBean.setCount(record.getUseNum());
                        dataList.add(bussDataBean);
                    }
                    EventBus.getDefault().post(new BusEvent<>(itemListKey));
                }
            }
        });
    }

    /**
     * Shows the total saved by the last successful recharge. Before any recharge, it shows
     * whatever SpUtils.getInt returns for a key that is missing.
     */
    private void showTotalCount() {
        LogUtils.d("打印机序列号：" + printerSerialNum);
        int totalCount = SpUtils.getInt("hotPrinterTotalCount");
        tvPrintTotal.setText(String.valueOf(totalCount));
    }

    @Override
    public void onDestroy() {
        // The activity leaves the shared stack and drops its list before super.onDestroy runs.
        MainActivity.activityStack.remove(this);
        if (null != dataList) {
            dataList.clear();
            dataList = null;
        }
        super.onDestroy();
    }
}
