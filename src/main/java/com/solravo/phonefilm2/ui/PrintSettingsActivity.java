/*
 * Settings screen for printing, with rows for recharge, remaining print count and firmware
 * upgrade. initData shows or hides the first two rows based on the stored photo_print flag. The
 * count row asks for printer info by serial number, stores the totals and posts an EventBus event.
 * This same activity receives that event on the main thread and shows a ResidueDialog. The
 * firmware row asks for upgrades for the serial and printerBin and passes the first result to a
 * FirmwareUpdateDialog. The activity registers with EventBus in initView and unregisters in
 * onDestroy, where it also closes both dialogs.
 */
package com.solravo.phonefilm2.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.PrinterBinUpgradeBean;
import com.solravo.phonefilm2.net.bean.PrinterInfo;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.ui.dialog.FirmwareUpdateDialog;
import app.ui.dialog.ResidueDialog;
import com.cutter.app.util.BusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.api.ApiClient;

/**
 * 打印物料设置
 */
@Route(path = "/app/imageedit/jPrintSettings")
public class PrintSettingsActivity extends BaseActivity {
    @BindView(R.id.tv_print_recharge)
    public LinearLayout tvPrintRecharge;
    @BindView(R.id.tv_print_count)
    public LinearLayout tvPrintCount;
    @BindView(R.id.tv_update_firmware)
    public LinearLayout tvUpdateFirmware;

    /**
     * Filled from Intent extras by the Autowired injector and null if not passed; every request
     * and the recharge navigation use it.
     */
    @Autowired(name = "printerSerialNum")
    public String printerSerialNum;
    @Autowired(name = "printerBin")
    public String printerBin;


    private Context context;
    /**
     * Event key that links the post in queryPrintCount to the check in onEvenBus.
     */
    private final String printCountTag = "print_count";
    private ResidueDialog countDialog; //剩余打印次数
    private FirmwareUpdateDialog upgradeDialog; //固件升级


    @Override
    public int getLayoutId() {
        return R.layout.activity_print_settings;
    }

    @Override
    public void initView() {
        context = this;
        // Registration must happen before any count query, or the posted event would reach no
        // handler here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);
        // Only "Y" and "N" change the two rows; any other stored value leaves them at the layout's
        // default visibility.
        String photo_print = SpUtils.getString("photo_print");
        if ("Y".equals(photo_print)) {
            tvPrintRecharge.setVisibility(View.VISIBLE);
            tvPrintCount.setVisibility(View.VISIBLE);
        } else if ("N".equals(photo_print)) {
            tvPrintRecharge.setVisibility(View.GONE);
            tvPrintCount.setVisibility(View.GONE);
        }
        tvUpdateFirmware.setVisibility(View.VISIBLE);
    }

    /**
     * 查询打印次数
     */
    private void queryPrintCount() {
        // Errors are ignored, so a failed query shows no dialog at all.
        ApiClient.getPrinterInfo(printerSerialNum, new ApiSubscriber<PrinterInfo>(PrintSettingsActivity.this) {
            @Override
            public void onError(ApiException ex) {
            }

            @Override
            public void onSuccess(PrinterInfo bean) {
                // Stays 0 when the bean is null or the result code is not 200, and the dialog then
                // shows 0. The event is posted in every success case.
                int surplusCount = 0;
                if (bean != null && 200 == bean.getData().getResultCode()) {
                    int printTotalCount = bean.getData().getBussData().getPrintTotalCount();
                    int printUseCount = bean.getData().getBussData().getPrintUseCount();
                    // Clamped at zero: for example, 10 total and 12 used gives −2, which is stored
                    // and shown as 0.
                    surplusCount = printTotalCount - printUseCount;
                    surplusCount = surplusCount < 0 ? 0 : surplusCount;
                    SpUtils.putInt("print_surplus_count", surplusCount);
                    SpUtils.putInt("print_total_count", printTotalCount);
                }
                //发送消息
                EventBus.getDefault().post(new BusEvent<>(printCountTag, surplusCount));
            }
        });
    }

    /**
     * 显示固件升级更新
     */
    public void showUpgradeDialog(PrinterBinUpgradeBean.DataBean.BinUpdateBean dataBean) {
        // Created once and reused on later upgrades; startUpdate is called after the dialog is
        // shown.
        if (upgradeDialog == null) {
            upgradeDialog = new FirmwareUpdateDialog(this);
        }
        upgradeDialog.show();
        upgradeDialog.startUpdate(dataBean);
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        // Closes both dialogs and unregisters before destruction, so no event reaches this
        // activity after it is gone.
        if (countDialog != null) {
            countDialog.cancel();
            countDialog = null;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收消息（显示剩余打印次数）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBus(BusEvent messageEvent) {
        // Events with other keys are ignored. The value is cast to int, so the posted value must
        // be an Integer.
        if (printCountTag.equals(messageEvent.getKey())) {
            int number = (int) messageEvent.getValue();
            // Created once; later events reuse it and update its number.
            if (countDialog == null) {
                countDialog = new ResidueDialog(context);
            }
            countDialog.show();
            countDialog.setRemainingPrintNum(number);
        }
    }

    /**
     * 控件点击事件
     */
    @OnClick({R.id.tv_print_recharge, R.id.tv_print_count, R.id.tv_update_firmware})
    public void onViewClicked(View view) {
        // Recharge passes the serial number in a Bundle to the charge route. Count runs the query.
        // Firmware asks for upgrades of type "cut" for this serial and printerBin.
        switch (view.getId()) {
            case R.id.tv_print_recharge: //打印充值
                LogUtils.d("---------- 打印充值！----------");
                Bundle bundle = new Bundle();
                bundle.putString("printerSerialNum", printerSerialNum);
                navigateWithBundle("/app/imageedit/jPrintCharge", bundle);
                break;
            case R.id.tv_print_count: //打印次数
                LogUtils.d("---------- 打印次数！----------");
                queryPrintCount();
                break;
            case R.id.tv_update_firmware: //固件升级
                LogUtils.d("---------- 固件升级！----------");
                ApiClient.upgradePrinterBin(printerSerialNum, "cut", printerBin, new ApiSubscriber<PrinterBinUpgradeBean>(this) {
                    @Override
                    public void onError(ApiException ex) {
                        ex.printStackTrace();
                    }

                    @Override
                    public void onSuccess(PrinterBinUpgradeBean bean) {
                        // Only the first entry is used; an empty list shows the no-update toast.
                        if (bean != null && bean.getData() != null && bean.getData().getBussData().size() > 0) {
                            PrinterBinUpgradeBean.DataBean.BinUpdateBean dataBean = bean.getData().getBussData().get(0);
                            showUpgradeDialog(dataBean);
                        } else {
                            ToastUtils.showLong(getString(R.string.u_update_nook));
                        }
                    }
                });
                break;
        }
    }

}
