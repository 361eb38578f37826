/*
 * Lets the user pick a networked photo printer, connect to it and send a prepared image file, then
 * follows the job through device status callbacks. initData reads filePath and origFilePath from
 * the intent, and initView needs them, so initData must run first; initView previews the original
 * image and either restores the last saved printer or opens the search dialog. Choosing a printer
 * saves it and reconnects, and a completed connection registers the print listeners. startPrint
 * runs a worker thread that sends the file and polls status, while the print listener sets the
 * shared printBegun, printInProgress, printEnded and printSucceeded flags that the worker reads.
 * When printing is enabled for the account, a finished print is reported to the server, and failed
 * reports are kept in a per-device preference and subtracted from the shown balance.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hprt.cp4lib.CP4Helper;
import com.hprt.cp4lib.CP4Printer;
import com.hprt.cp4lib.data.ErrStatus;
import com.hprt.cp4lib.data.ResultData;
import com.hprt.cp4lib.exception.CustomerCodeException;
import com.hprt.cp4lib.listener.AuthorizationListener;
import com.hprt.cp4lib.listener.ConnectListener;
import com.hprt.cp4lib.listener.PrintListener;
import com.hprt.cp4lib.listener.ResultListener;
import com.hprt.cp4lib.utils.MyUtil;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import com.blankj.utilcode.util.FileUtils;
import app.common.core.http.ApiSubscriber;
import app.common.base.util.DateUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.ui.dialog.BleWifiConfigDialog;
import app.ui.dialog.PrinterSearchDialog;
import app.net.api.ApiClient;
import d.p.b.outline.LoadingDialogManager;
import app.ble.connection.BleConnectionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/imagedit/hprtprint")
public class HPRTPrintActivity extends BaseActivity {
    @BindView(R.id.title)
    public TextView tvTitle;
    @BindView(R.id.but_search)
    public Button butSearch;
    @BindView(R.id.printer_button)
    public Button printerButton;
    @BindView(R.id.img_state)
    public ImageView imgState;
    @BindView(R.id.imageview)
    public ImageView imageview;

    @BindView(R.id.tv_print_num)
    public TextView tv_print_num;

    /**
     * Prefixes the preference key that holds unreported prints, and is the first
     * underscore-separated part of every print record keyId.
     */
    @Autowired(name = "deviceId")
    public String deviceId;
    /**
     * Sent as the productId of each print record and used as the middle part of its keyId.
     */
    @Autowired(name = "iTempId")
    public int tempId;

    /**
     * Worker that runs runPrintJob; a new thread replaces it on every startPrint, and onDestroy
     * stops it.
     */
    private Thread printThread;
    /**
     * Currently selected printer; while null, connecting, printing and listener registration each
     * show a toast and return.
     */
    private CP4Printer printer;
    /**
     * filePath is the file whose bytes go to the printer; origFilePath is only decoded for the
     * on-screen preview.
     */
    private String filePath, origFilePath;
    private Bitmap bitmap;
    private BleWifiConfigDialog loadingDialog;
    private PrinterSearchDialog printerDialog;
    /**
     * Subscription of the pending connect Observable; disposed before each new connect and in
     * onDestroy.
     */
    private Disposable connectDisposable;

    /**
     * Loop condition of runPrintJob; set only after the printer accepted the file, cleared when a
     * status ends the job.
     */
    public boolean printing = false;
    /**
     * These four flags are written by the PrintListener status callback and read and reset by the
     * polling loop in runPrintJob.
     */
    public boolean printBegun = false;
    public boolean printInProgress = false;
    public boolean printEnded = false;
    public boolean printSucceeded = false;
    /**
     * Cleared only in onDestroy; once false, the polling loop returns at its next pass.
     */
    private boolean keepPrinting = true;


    private int unusedCount = 0;


    /**
     * Reached from cfg_wifi_button. The dialog is built once and reused; before it is shown, the
     * current BLE connection is dropped and MyApp.currentDevice is handed to the BLE library's
     * convertBleDevice.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new BleWifiConfigDialog(this);
        }
        BleConnectionManager.getInstance().disconnect();
        com.clj.fastble.BleManager.getInstance().convertBleDevice(MyApp.currentDevice);
        loadingDialog.show();
    }

    /**
     * Drops any existing printer connection and connect subscription first, so only one connection
     * and one subscription exist at a time.
     */
    private void connectSelectedPrinter() {
        if (printer == null) {
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }

        if (CP4Helper.INSTANCE.isConnect()) {
            CP4Helper.INSTANCE.disconnect();
        }
        disposeConnection();

        // connectPrinter runs on an io thread. When it returns true the emitter completes, and
        // onConnected then runs on the main thread to register the print listeners. When it
        // returns false, one item is emitted and the subscriber ignores it, so no listeners are
        // registered. A CustomerCodeException is only printed, so the stream neither completes nor
        // errors.
        connectDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        try {
                            boolean isStop = CP4Helper.INSTANCE.connectPrinter(printer.getAddr(), new ConnectListener() {
                                @Override
                                public void onConnectFail(Exception e) {
                                    // Each connect callback is posted to the UI thread because the
                                    // handlers change views.
                                    runOnUiThread(() -> showConnectFailed());
                                }

                                @Override
                                public void onConnectSuccess() {
                                    runOnUiThread(() -> showConnectSuccess());
                                }

                                @Override
                                public void onLost() {
                                    runOnUiThread(() -> showConnectLost());
                                }

                                private void showConnectFailed() {
                                    printerButton.setTextColor(Color.BLACK);
                                    imgState.setImageResource(R.drawable.u_prepare_failed);
                                    ToastUtils.showLong(getString(R.string.u_j_print_connect_dev_failed));
                                }

                                private void showConnectSuccess() {
                                    printerButton.setTextColor(Color.GREEN);
                                    imgState.setImageResource(R.drawable.u_prepare_finish);
                                    ToastUtils.showLong(getString(R.string.u_j_print_connect_dev_suc));
                                }

                                private void showConnectLost() {
                                    printerButton.setTextColor(Color.BLACK);
                                    // A lost connection clears the state icon rather than showing
                                    // the failed image.
                                    imgState.setImageBitmap(null);
                                }
                            }, new ResultListener() {
                                @Override
                                public void onResult(ResultData resultData) {
                                    LogUtils.e(resultData.getCode());
                                    // Code -61 marks a printer error; the data is cast to a list
                                    // of ErrStatus and every entry's message is toasted.
                                    if (resultData.getCode() == -61) {
                                        LogUtils.e("CMD_PRINTER_ERROR");
                                        ArrayList<ErrStatus> errStatusList = (ArrayList<ErrStatus>) resultData.getData();
                                        for (int i = 0; i < errStatusList.size(); i++) {
                                            ToastUtils.showLong(errStatusList.get(i).getMsg());
                                        }
                                    }
                                }
                            });
                            if (isStop) {
                                e.onComplete();
                            } else {
                                e.onNext("");
                            }
                        } catch (CustomerCodeException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, e -> {
                }, () -> onConnected());
    }

    private void disposeConnection() {
        // The null check lets this run before any connect has been made.
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h_print;
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.u_array_h_print));
        // With printing enabled, the balance counter takes the place of the title.
        if (MyApp.printEnabled) {
            tv_print_num.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        }

        // Check params
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
            // finish() only schedules the close, so initView keeps running after this toast; if
            // origFilePath is valid the preview is still decoded.
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            finish();
        }

        if (TextUtils.isEmpty(origFilePath) || !FileUtils.isFileExists(origFilePath)) {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            finish();
        } else {
            // The decoded bitmap is kept in a field so onDestroy can recycle it.
            bitmap = BitmapFactory.decodeFile(origFilePath);
            imageview.setImageBitmap(bitmap);
        }
        // A missing network only produces a warning; printing can still be started.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.net_err));
        }

        // applyPrinter saves the printer under these keys. When an address is stored, the printer
        // is rebuilt, made the only entry in MyApp.printerList so the chooser lists just it, and
        // applied, which reconnects.
        String printIp = SpUtils.getString("h_print_ip");
        String printName = SpUtils.getString("h_print_name");
        if (!TextUtils.isEmpty(printIp)) {
            printer = new CP4Printer(printName, printIp);
            MyApp.printerList.clear();
            MyApp.printerList.add(printer);

            applyPrinter(printer);
        } else {
            // Auto search printer
            showPrinterSearch();
        }
        // Draws the balance from stored values right away; nothing in initView fetches fresh
        // account data.
        updateBalanceText();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Both paths come from intent extras and may be null; initView checks each for emptiness
        // and existence.
        filePath = getIntent().getStringExtra("filePath");
        origFilePath = getIntent().getStringExtra("origFilePath");
    }

    @Override
    public void onDestroy() {
        // Teardown order: free the bitmap, stop the worker, dismiss the dialogs, dispose the
        // connect stream, then clear all four CP4Helper listeners so later callbacks no longer
        // reach this activity, and finally disconnect.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (printThread != null) {
            // keepPrinting is cleared before the interrupt. The interrupt cuts the one-second
            // sleep short, its exception is caught, and the loop then returns at the keepPrinting
            // check.
            keepPrinting = false;
            printThread.interrupt();
            printThread = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (printerDialog != null) {
            printerDialog.dismiss();
            printerDialog = null;
        }
        disposeConnection();
        CP4Helper.INSTANCE.setResultListener(null);
        CP4Helper.INSTANCE.setConnectListener(null);
        CP4Helper.INSTANCE.setAuthorizationListener(null);
        CP4Helper.INSTANCE.setPrintListener(null);

        CP4Helper.INSTANCE.disconnect();

        LoadingDialogManager.getInstance().dismiss();
    }

    @OnClick({R.id.back_btn, R.id.print_button, R.id.but_search, R.id.printer_button, R.id.cfg_wifi_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cfg_wifi_button:
                showLoading();
                break;
            case R.id.printer_button:
                showPrinterChooser();
                break;
            case R.id.back_btn:
                this.onBackPressed();
                break;
            // 打印
            case R.id.print_button:
                onPrintClicked();
                break;
            // 搜索打印机
            case R.id.but_search:
                showPrinterSearch();
                break;
        }
    }

    private void onPrintClicked() {
        // With printing enabled, the usable count is the stored balance minus the number of
        // unreported records. For example, balance 3 with pending "a;b" gives 3 - 2 = 1, so
        // printing starts; balance 2 with the same pending string gives 0, so the recharge prompt
        // appears.
        if (MyApp.printEnabled) {
                String printNums = SpUtils.getString(deviceId + "print_off_num");
                int printOffCount = 0;
                // The isEmpty check matters because "".split(";") returns one element, which would
                // count a phantom record.
                if (printNums != null && !printNums.isEmpty()) {
                    String[] split = printNums.split(";");
                    if (split != null && split.length > 0) {
                        printOffCount = split.length;
                    }
                }
                int usedCount = SpUtils.getInt("print_balance_num") - printOffCount;
                if (usedCount > 0) {
                    startPrint();
                } else {
                    // Confirming dismisses the dialog and opens PrintRechargeActivity; cancelling
                    // only dismisses it.
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext())
                            .setTitle(getString(R.string.tips))
                            .setMessage(getString(R.string.home_print_over))
                            .setPositiveButton(getString(R.string.affirm), (dialog, which) -> openRechargeActivity(dialog, which))
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                }
        } else {
            startPrint();
        }
    }

    private void openRechargeActivity(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(this, PrintRechargeActivity.class));
    }

    public void startPrint() {
        // Requires a selected printer and an existing filePath; otherwise it only shows a toast.
        if (printer == null) {
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }
        if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
            // Print
            printerButton.setEnabled(false);
            LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
LogUtils.v("-----------1");
            // Each call starts a fresh thread and overwrites printThread with it.
            printThread = new Thread(() -> runPrintJob());
            printThread.start();
        } else {
            ToastUtils.showLong(getString(R.string.u_msg_nselect_file));
        }
    }


    /**
     * Runs on printThread. Sends the file, then polls device status about once a second. It leaves
     * the loop only when keepPrinting is cleared, or when a status 7, 8 or 15 has set printEnded,
     * whether or not a status 3–6 has set printInProgress before it.
     */
    private void runPrintJob() {
        // The whole file is read into a byte array and handed to print. If print returns false,
        // the loading dialog is dismissed on the UI thread and no polling happens.
        if (CP4Helper.INSTANCE.print(MyUtil.fileToByteArray(filePath))) {
            printing = true;
            while (printing) {
                if (keepPrinting == false) {
                    return;
                }
                LogUtils.e("DevStatus");
                // getDevStatus asks the device for its state, and the answer arrives through
                // PrintListener.onPrintStatus, which sets the flags. The one-second sleep lets
                // that callback arrive before the flags are read.
                CP4Helper.INSTANCE.getDevStatus();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.e("DevStatus1");
                LogUtils.e("printingBegin:" + printBegun);
                LogUtils.e("printing:" + printInProgress);
                LogUtils.e("printingEnd:" + printEnded);

                // Only printEnded leads to action. All four flags are reset here so leftover
                // values cannot end the next job early.
                if (printInProgress || printEnded) {
                    if (printEnded) {
                        LogUtils.e("printFinish");
                        printing = false;
                        printBegun = false;
                        printInProgress = false;
                        printEnded = false;
                        // Hide loading
                        runOnUiThread(() -> {
                            hideLoadingAndEnable();
                        });
                        // printSucceeded is set only by status 7. In that case usage is reported
                        // and the editing screens close; after status 8 or 15 the screen stays
                        // open so the user can print again.
                        if (printSucceeded) {
                            printSucceeded = false;

                            runOnUiThread(() -> {
                                deductIfEnabled();
                            });

                            // close all
                            closeEditImageActivities();
                        }
                    }
                }
            }

        } else {
            runOnUiThread(() -> {
                LoadingDialogManager.getInstance().dismiss();
            });
        }
    }

    /**
     * Runs on the UI thread when a job ends, undoing what startPrint set up.
     */
    private void hideLoadingAndEnable() {
        LoadingDialogManager.getInstance().dismiss();
        printerButton.setEnabled(true);
    }

    private void deductIfEnabled() {
        // Usage is reported only for accounts with printing enabled.
        if (MyApp.printEnabled) {
            // 需要扣用户的打印次数时，调上传打印记录接口
            reportPrintUsage();
        }
    }

    private void closeEditImageActivities() {
        // Besides this activity, it closes every activity in MainActivity.activityStack whose
        // class name contains "EditImageActivity", matched by substring.
        finish();
        for (Activity activity : MainActivity.activityStack) {
            String clsName = activity.getClass().getName();
            if (clsName.contains("EditImageActivity")) {
                activity.finish();
            }
        }
    }
    /**
     * Runs once a connection completes (via onConnected) and installs three listeners on the
     * shared CP4Helper instance; onDestroy sets them back to null. The authorization callback does
     * nothing.
     */
    private void registerPrintListeners() {
        if (printer == null) {
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }
        LogUtils.e("PrintStatus");

        CP4Helper.INSTANCE.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onAuthorize(int i) {

            }
        });

        CP4Helper.INSTANCE.setResultListener(new ResultListener() {
            @Override
            public void onResult(ResultData resultData) {
                LogUtils.e("ResultData:" + resultData.getCode());
                if (resultData.getCode() == -61) {
                    LogUtils.e("CMD_PRINTER_ERROR");
                    ArrayList<ErrStatus> errStatusList = (ArrayList<ErrStatus>) resultData.getData();
                    for (int i = 0; i < errStatusList.size(); i++) {
                        ToastUtils.showShort(errStatusList.get(i).getMsg());
                    }
                }
            }
        });

        CP4Helper.INSTANCE.setPrintListener(new PrintListener() {
            @Override
            public void onPrintStatus(int i) {

                String msg = "";
                // Status 2 starts a job, 3 to 6 are progress stages, 7 is success, 8 is failure
                // and 15 is cancellation; 0 and 1 only toast. Any other code leaves msg empty, so
                // no toast appears and no flag changes.
                switch (i) {
                    case 15:
                        // 取消打印
                        msg = getString(R.string.log_hprt_msg_print_cancel);
                        printEnded = true;
                        printSucceeded = false;
                        break;
                    case 0:
                        msg = getString(R.string.log_hprt_msg_print_idle);
                        break;
                    case 1:
                        msg =  getString(R.string.log_hprt_msg_print_ready);
                        break;
                    case 2:
                        // 开始打印
                        msg =  getString(R.string.log_hprt_msg_print_start);
                        // Status 2 clears the other flags so values from an earlier job cannot
                        // make the polling loop stop early.
                        printBegun = true;
                        printInProgress = false;
                        printEnded = false;
                        printSucceeded = false;

                        break;
                    case 3:
                        msg =  getString(R.string.log_hprt_msg_print_y);
                        // Each progress stage keeps printEnded false, so the job is not treated as
                        // ended while stages still arrive.
                        printInProgress = true;
                        printEnded = false;

                        break;
                    case 4:
                        msg =  getString(R.string.log_hprt_msg_print_m);
                        printInProgress = true;
                        printEnded = false;
                        break;
                    case 5:
                        msg =  getString(R.string.log_hprt_msg_print_c);
                        printInProgress = true;
                        printEnded = false;
                        break;
                    case 6:
                        msg =  getString(R.string.log_hprt_msg_print_p);
                        printInProgress = true;
                        printEnded = false;
                        break;
                    case 7:
                        msg =  getString(R.string.log_hprt_msg_print_finish);
                        printEnded = true;
                        printSucceeded = true;

                        break;
                    case 8:
                        msg =  getString(R.string.log_hprt_msg_print_failed);
                        printEnded = true;
                        printSucceeded = false;
                        break;
                }

                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }


    /**
     * Run from the connect stream's onComplete, so listeners exist only after connectPrinter
     * returned true.
     */
    private void onConnected() throws Exception {
        registerPrintListeners();
    }

    /**
     * 查询剩余打印额度
     */
    private void fetchUserDetail(boolean bPintSuc) {
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                updateBalanceText();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(UserDetailBean userDetailBean) {
                // If any level of the response is null, nothing is stored and the balance text is
                // not redrawn.
                if (userDetailBean!=null){
                    if (userDetailBean.getData()!=null){
                        if (userDetailBean.getData().getBussData()!=null){
                            UserDetailBean.DataBean.BussDataBean bussData = userDetailBean.getData().getBussData();
                            if (userDetailBean.getData().getBussData() != null) {
                                MyApp.agentClassName = bussData.getAgentClassName();
                                SpUtils.putString("agentId", bussData.getAgentId());
                                SpUtils.putString("serialId", bussData.getSerialId());
                                SpUtils.putInt("print_balance_num", bussData.getPrintBalanceCount());
                                SpUtils.putInt("print_total_num", bussData.getPrintTotalCount());
                                // The stored cut count is useCount minus mayUseCount; for example
                                // 10 and 4 store 6.
                                SpUtils.putInt("cut_all_num", bussData.getUseCount() - bussData.getMayUseCount());
                                SpUtils.putInt("cut_total_num", bussData.getMayUseCount());
                                SpUtils.putString("photo_print", bussData.getPhotoPrint());
                                SpUtils.putString("serial_type", bussData.getSerialType());

                                // printEnabled is refreshed before the redraw, so
                                // updateBalanceText shows or hides the counter to match.
                                MyApp.printEnabled = bussData.getPrintEnabled();
                                updateBalanceText();
                            }
                        }
                    }
                }
            }
        });
    }

    private void showPrinterChooser() {
        // Names are listed in the order of MyApp.printerList, so the tapped index maps straight
        // back to its printer, which is then applied and connected.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.u_select_print));
        List<String> list = new ArrayList<>();
        for (CP4Printer printer : MyApp.printerList) {
            list.add(printer.getName());
        }
        builder.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyPrinter(MyApp.printerList.get(which));
            }
        });
        builder.show();
    }

    /**
     * 上传打印记录接口
     */
    private void reportPrintUsage() {
        LogUtils.e("MainActivity", "扣掉次数------");
        try {
            ArrayList<String> detailsList = new ArrayList<>();
            String nowDate = DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            String keyId = deviceId + "_" + tempId + "_" + nowDate;
            JSONObject jsonObjectNow = new JSONObject();
            jsonObjectNow.put("keyId", keyId);
            jsonObjectNow.put("productId", "" + tempId);
            jsonObjectNow.put("dt", nowDate);
            detailsList.add(jsonObjectNow.toString());

            // 获取上一次的未提交成功的
            String printNums = SpUtils.getString(deviceId + "print_off_num");
            if (printNums != null && !printNums.isEmpty()) {
                String[] split = printNums.split(";");
                if (split != null && split.length > 0) {
                    for (int j = 0; j < split.length; j++) {
                        String key = split[j];
                        String[] split1 = key.split("_");
                        // Only keys that split into exactly three parts are resent; the second
                        // part becomes productId and the third becomes dt.
                        if (split1 != null && 3 == split1.length) {
                            JSONObject jsonObjectOld = new JSONObject();
                            jsonObjectOld.put("keyId", key);
                            jsonObjectOld.put("productId", split1[1]);
                            jsonObjectOld.put("dt", split1[2]);
                            detailsList.add(jsonObjectOld.toString());
                        }
                    }
                }
            }

            ApiClient.submitDetails(detailsList.toString(), new ApiSubscriber<CustomBean>(this) {
                @Override
                public void onError(ApiException e) {
                    // 上传失败给他记录到SP里面
                    String old = SpUtils.getString(deviceId + "print_off_num");
                    if (old == null || old.isEmpty()) {
                        old = keyId;
                    } else {
                        old = old + ";" + keyId;
                    }
                    SpUtils.putString(deviceId + "print_off_num", old);
                }

                @Override
                public void onSuccess(CustomBean bussData) {
                    // After a success every pending record has been sent, so the whole list is
                    // cleared and the balance fetched again.
                    SpUtils.putString(deviceId + "print_off_num", "");
                    // 再次查户的打印余额
                    fetchUserDetail(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null printer is shown, saved as the last printer and connected. Null only resets the
     * button and icon and leaves the saved preferences in place.
     */
    private void applyPrinter(CP4Printer printer) {
        this.printer = printer;
        if (printer != null) {
            String printerName = printer.getName();
            printerButton.setText(printerName);
            SpUtils.putString("h_print_ip", printer.getAddr());
            SpUtils.putString("h_print_name", printer.getName());
            connectSelectedPrinter();

        } else {
            printerButton.setText(getString(R.string.u_select_print));
            imgState.setImageBitmap(null);

            printerButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Shown balance is the stored balance minus the pending record count, floored at zero. For
     * example, balance 1 with three pending records shows 0.
     */
    private void updateBalanceText() {
        String printNums = SpUtils.getString(deviceId + "print_off_num");
        int printOffCount = 0;
        if (printNums != null && !printNums.isEmpty()) {
            String[] split = printNums.split(";");
            if (split != null && split.length > 0) {
                printOffCount = split.length;
            }
        }
        int usedCount = SpUtils.getInt("print_balance_num") - printOffCount;

        if (usedCount < 0) {
            usedCount = 0;
        }
        // The number is appended straight after the label string, with no format placeholder.
        String formatStr = getString(R.string.print_balance_num) + usedCount ;
        if (MyApp.printEnabled) {
            tv_print_num.setVisibility(View.VISIBLE);
        } else {
            tv_print_num.setVisibility(View.GONE);
        }
        tv_print_num.setText(formatStr);
    }

    public void showPrinterSearch() {
        // The dialog is created once, but its callback is set again on every show, and each
        // printer it finds is applied, which saves it and connects.
        if (printerDialog == null) {
            printerDialog = new PrinterSearchDialog(this);
        }
        printerDialog.setCallback(new PrinterSearchDialog.PrinterFoundCallback() {
            @Override
            public void onPrinterFound(CP4Printer printer) {
                applyPrinter(printer);
            }
        });
        printerDialog.show();
    }
}
