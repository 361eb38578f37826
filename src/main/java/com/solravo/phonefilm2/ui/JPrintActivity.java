/*
 * Prints one edited image on a Wi-Fi photo printer through the AvocadoManager SDK: it finds or
 * restores a printer, connects, reads the printer's serial and firmware, checks a server-side
 * print quota, sends the job and follows it to completion. Printers come from three sources: the
 * shared MyApp.discoveredDevices list, mDNS discovery, or an IP and MAC saved in SpUtils after an
 * earlier successful connect. After a connect, the device info query produces an encrypted serial,
 * which keys both the quota lookup and the print record upload. One Disposable field holds either
 * the discovery timer or the one-second status poll, so starting one cancels the other. A job
 * counts as finished only when the printer reports idle after all four printing stages have been
 * seen.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.nsd.NsdServiceInfo;
import android.os.AsyncTask;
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
import com.hannto.avocado.lib.AvocadoManager;
import com.hannto.avocado.lib.ConnectWlanDeviceCallback;
import com.hannto.avocado.lib.SendFileListener;
import com.hannto.avocado.lib.WlanDiscoverCallback;
import com.hannto.laser.HanntoError;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.JPrintDeviceStatusBean;
import com.solravo.phonefilm2.net.bean.PrintImage;
import com.solravo.phonefilm2.net.bean.PrinterInfo;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import app.common.core.http.ApiSubscriber;
import app.common.base.util.DateUtils;
import com.shared.common.util.RsaUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.net.api.ApiClient;
import app.ui.dialog.HelpDialog;
import app.ui.dialog.WifiSearchDialog;
import d.p.b.outline.LoadingDialogManager;

import io.reactivex.disposables.Disposable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/imagedit/jprint")
public class JPrintActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance; onResume consumes it once, reloads the saved IP
     * and runs discovery again.
     */
    public static boolean needsReconnect;
    /**
     * Service type given to the device that addManualDevice builds from saved settings.
     */
    private static final String serviceType = "_hniot._tcp";
    /**
     * Fallback name when nothing has been saved under JPRINT_NAME.
     */
    private static final String defaultPrinterName = "Photo Printer";
    /**
     * Filled from the Intent by the generated injector.
     */
    @Autowired(name = "deviceId")
    public String deviceId;
    /**
     * Sent as a string with every print record in reportPrintResult.
     */
    @Autowired(name = "iTempId")
    public int iTempId;
    @BindView(R.id.imageview)
    public ImageView imageview;
    @BindView(R.id.printer_button)
    public Button printerButton;
    @BindView(R.id.img_state)
    public ImageView imgState;
    @BindView(R.id.title)
    public TextView tvTitle;
    @BindView(R.id.tv_print_num)
    public TextView tv_print_num;
    private WlanDiscoverCallback wlanDiscoverCallback;
    /**
     * Holds either the discovery timer from startDiscovery or the status poll from
     * startStatusPolling; stopPolling disposes whichever is active.
     */
    private Disposable discoverySubscription;
    /**
     * Set only by a successful onConnect; while it is null, checkPrintQuota and sendPrintJob
     * refuse to print.
     */
    private NsdServiceInfo connectedDevice;
    /**
     * Saved printer host; onServiceResolved connects to the first resolved service whose host name
     * contains this string.
     */
    private String printerIp;
    private String printerName;
    private String printerMac;
    /**
     * filePath is the file sent to the printer, while origFilePath is the one previewed and
     * hashed.
     */
    private String filePath;
    private String origFilePath;
    private Bitmap previewBitmap;
    /**
     * RSA-encrypted serial from handleDeviceInfo; while it is empty, the settings screen and the
     * quota fetch are both blocked.
     */
    private String printerSerialNum;
    private String firmwareVersion;
    /**
     * requestId and printTaskTag are regenerated on every print tap and sent with that job's
     * record.
     */
    private String requestId;
    private String printTaskTag;
    private String imageMd5Hex;
    /**
     * True when the "photo_print" setting is "Y"; it turns on the quota check, the quota fetch and
     * the balance display.
     */
    private boolean photoPrintEnabled;
    @BindView(R.id.im_print_settings)
    public ImageView imPrintSettings;
    @BindView(R.id.tv_print_msg)
    public TextView tvPrintMsg;
    /**
     * The four stage flags are each set when the status poll reports that stage; sendPrintJob
     * clears them for each new job.
     */
    private boolean yellowDone = false;
    private boolean magentaDone = false;
    private boolean cyanDone = false;
    private boolean overcoatDone = false;
    /**
     * Marks a job that still owes a result report; clearing it before reportPrintResult limits
     * each job to one error or completion report.
     */
    private boolean printing = false;
    /**
     * Blocks repeated print taps; it is cleared when no device is connected, when the quota is
     * used up, on a printer error and on completion.
     */
    private boolean printInProgress = false;
    private HelpDialog printerConfigDialog;
    private WifiSearchDialog deviceSelectDialog;
    /**
     * Taken from result.job_id in onCreated; cancelJob uses the most recent value.
     */
    private int jobId = 0;

    /**
     * Uploads one print record with the encrypted serial, image MD5, requestId, template id, task
     * tag and an error message, where an empty message means no error. Synchronized so overlapping
     * reports from the status poll and the back button run one at a time. The stored balance is
     * updated only when the response carries result code 200 and state 0.
     */
    private synchronized void reportPrintResult(final String errorMessage) {
        String iTempIdStr = String.valueOf(iTempId);
        ApiClient.uploadPrintImage(printerSerialNum, "JIYIN",
                "DHP511", "2", imageMd5Hex,
                requestId, iTempIdStr, printTaskTag, errorMessage, new ApiSubscriber<PrintImage>(this) {
                    @Override
                    public void onError(final ApiException e) {
                        LogUtils.d("提交背膜打印图片流水失败");
                    }

                    @Override
                    public void onSuccess(final PrintImage data) {
                        if (data != null) {
                            if (200 == data.getData().getResultCode()) {
                                final PrintImage.BussData bussData = data.getData().getBussData();
                                if (bussData.getState() == 0) {
                                    final int printUseCount = bussData.getPrintUseCount();
                                    final int printTotalCount = bussData.getPrintTotalCount();
                                    // Worked example: total 20 and used 12 store a surplus of 8.
                                    // The value is not clamped here, so a negative surplus can be
                                    // stored.
                                    final int printSurplusCount = printTotalCount - printUseCount;
                                    SpUtils.putInt("print_surplus_count", printSurplusCount);
                                    SpUtils.putInt("print_total_count", printTotalCount);
                                    LogUtils.d(
                                            "提交背膜打印图片流水成功，已使用打印次数：" + printUseCount + "、总打印次数：" + printTotalCount);
                                    // The response may arrive off the main thread, and
                                    // updatePrintBalance touches views.
                                    JPrintActivity.this.runOnUiThread(() -> updatePrintBalance());
                                } else {
                                    LogUtils.d("提交背膜打印图片流水失败");
                                }
                            } else {
                                LogUtils.d("提交背膜打印图片流水失败");
                            }
                        } else {
                            LogUtils.d("提交背膜打印图片流水失败");
                        }
                    }
                });
    }

    /**
     * Shows the stored surplus and clamps negatives to 0 for display only, so a stored -2 appears
     * as 0. The null check covers calls that arrive after the views are gone.
     */
    private void updatePrintBalance() {
        final int surplusCount = SpUtils.getInt("print_surplus_count");
        String printNum =
                getString(R.string.print_balance_num) + " " + (surplusCount < 0 ? 0 : surplusCount);
        if (tv_print_num != null) {
            tv_print_num.setText(printNum);
            // Outside photo print mode the counter text is updated, but its visibility and the
            // title are left unchanged.
            if (photoPrintEnabled) {
                tv_print_num.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the preview bitmap and leaves activityStack so later closeEditorActivities
        // scans skip this instance. It then dismisses both dialogs and ends any timer or status
        // poll.
        super.onDestroy();
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        MainActivity.activityStack.remove(this);
        wlanDiscoverCallback = null;
        if (printerConfigDialog != null) {
            printerConfigDialog.dismiss();
            printerConfigDialog = null;
        }
        if (deviceSelectDialog != null) {
            deviceSelectDialog.dismiss();
            deviceSelectDialog = null;
        }
        stopPolling();
        // Any exception from stopping discovery is printed and ignored, so teardown still reaches
        // the loading dialog.
        try {
            AvocadoManager.getInstance().stopWlanDiscover();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReconnect) {
            // The flag is cleared before discovery starts, so later resumes do not repeat the
            // reconnect.
            needsReconnect = false;
            printerIp = SpUtils.getString("JPRINT_IP");
            startDiscovery();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so a balance stored while it was in the
        // background is shown on return.
        updatePrintBalance();
    }

    @OnClick({
            R.id.back_btn,
            R.id.but_search,
            R.id.cfg_wifi_button,
            R.id.im_print_settings,
            R.id.printer_button,
            R.id.print_button
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                // A job still running when the user backs out is reported with an empty error
                // message.
                if (printInProgress) {
                    LogUtils.d("---------- 正在打印中！----------");
                    reportPrintResult("");
                }
                break;
            case R.id.but_search:
                showWifiSearchDialog();
                break;
            case R.id.cfg_wifi_button:
                navigateTo("/app/imagedit/jPrintConfig");
                break;
            case R.id.printer_button:
                showPrinterList();
                break;
            case R.id.im_print_settings:
                // The settings screen needs the encrypted serial, which exists only after device
                // info has been read from a connected printer.
                if (TextUtils.isEmpty(printerSerialNum)) {
                    ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
                    return;
                }
                final Bundle settingsBundle = new Bundle();
                settingsBundle.putString("printerSerialNum", printerSerialNum);
                settingsBundle.putString("printerBin", firmwareVersion);
                navigateWithBundle("/app/imageedit/jPrintSettings", settingsBundle);
                break;
            case R.id.print_button:
                // Ignores taps while a job is pending, so only one job is sent at a time.
                if (printInProgress) {
                    return;
                }
                printing = true;
                printInProgress = true;
                requestId = UUID.randomUUID().toString();
                // The tag is a yyyyMMddHHmmss timestamp, then "AppVersion:" and the app version
                // name, then the stored PGHEAD and HVER strings, all with no separators.
                printTaskTag = DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss")
                        + "AppVersion:" + com.blankj.utilcode.util.AppUtils.getAppVersionName() + SpUtils.getString(
                        "PGHEAD") + SpUtils.getString("HVER");
                // checkPrintQuota decides whether the job is actually sent and resets the flags
                // when it is not.
                checkPrintQuota();
                break;
            default:
                break;
        }
    }

    public void showWifiSearchDialog() {
        // The dialog is built once and reused; its listener is set again on every show.
        if (deviceSelectDialog == null) {
            deviceSelectDialog = new WifiSearchDialog(this);
        }
        deviceSelectDialog.setListener(this::onDeviceSelected);
        deviceSelectDialog.show();
    }

    private void onDeviceSelected(NsdServiceInfo deviceInfo) {
        selectDevice(deviceInfo);
    }

    /**
     * Clears the shared device list, builds the discovery callback, then arms a timer. The actual
     * discovery starts on the timer's first tick, in onDiscoveryTick.
     */
    public void startDiscovery() {
        MyApp.discoveredDevices.clear();
        wlanDiscoverCallback = new WlanDiscoverCallback() {
            @Override
            public void onDiscoveryStarted() {
                LogUtils.d("Service discovery started");
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                LogUtils.i("Discovery stopped: " + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                LogUtils.e("Discovery failed: Error code:" + errorCode);
                // Dismisses the loading dialog that tick 0 showed, on the UI thread, because this
                // callback may run elsewhere.
                JPrintActivity.this.runOnUiThread(() -> LoadingDialogManager.getInstance().dismiss());
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                LogUtils.e("Discovery failed: Error code:" + errorCode);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                LogUtils.e("Resolve Succeeded. " + serviceInfo);
                boolean serviceFound = false;
                // Deduplicates by host address, so a printer that resolves again is not listed
                // twice; the entry found first is kept.
                for (int pi = 0; pi < MyApp.discoveredDevices.size(); pi++) {
                    if (MyApp.discoveredDevices.get(pi).getHost().getHostAddress().equals(
                            serviceInfo.getHost().getHostAddress())) {
                        serviceFound = true;
                        break;
                    }
                }
                if (!serviceFound) {
                    MyApp.discoveredDevices.add(serviceInfo);
                }
                JPrintActivity.this.runOnUiThread(() -> LoadingDialogManager.getInstance().dismiss());
                if (serviceInfo.getHost().getHostName().contains(printerIp)) {
                    // Cancels the timer so tick 1 cannot stop discovery and open the setup dialog
                    // after a match has been found.
                    stopPolling();
                    try {
                        AvocadoManager.getInstance().stopWlanDiscover();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // connectPrinter updates printerButton, so it runs on the UI thread.
                    JPrintActivity.this.runOnUiThread(() -> connectFoundDevice(serviceInfo));
                }
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                LogUtils.e("Service discovery success " + service);
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                LogUtils.e("service lost: " + service);
                // Walks backwards so that remove(i) never shifts an entry that has not been
                // checked yet; every entry with the lost service's name is dropped.
                for (int i = MyApp.discoveredDevices.size() - 1; i >= 0; i--) {
                    if (service.getServiceName().equals(MyApp.discoveredDevices.get(i).getServiceName())) {
                        MyApp.discoveredDevices.remove(i);
                    }
                }
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                LogUtils.e("Resolve failed: " + errorCode);
            }

            private void connectFoundDevice(final NsdServiceInfo serviceInfo) {
                JPrintActivity.this.connectPrinter(serviceInfo);
            }
        };

        stopPolling();
        // interval(1, 15, SECONDS) emits tick 0 after 1 s and tick 1 at 16 s, giving discovery
        // about 15 seconds. Ticks are observed on the main thread because they show dialogs.
        discoverySubscription = io.reactivex.Observable.interval(1L, 15L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(i -> onDiscoveryTick(i));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_print;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.u_print_x));
        printerButton.setText(getString(R.string.u_select_print));

        // The mode is read once per instance, so a later change to the setting does not affect
        // this screen.
        photoPrintEnabled = "Y".equals(SpUtils.getString("photo_print"));

        // filePath is read from the Intent in initData, so this check expects initData to have run
        // first.
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            finish();
        }
        presentPreviewImage();

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.net_err));
        }

        // Reloads the printer saved by the last successful onConnect; the MAC defaults to empty.
        printerIp = SpUtils.getString("JPRINT_IP");
        printerName = SpUtils.getString("JPRINT_NAME", defaultPrinterName);
        printerMac = SpUtils.getString("JPRINT_MAC", "");

        // Order of preference: the first device already in the shared list, then a device rebuilt
        // from a saved IP and MAC, and finally the setup dialog.
        if (MyApp.discoveredDevices.size() > 0) {
            selectDevice(MyApp.discoveredDevices.get(0));
        } else {
            if (!TextUtils.isEmpty(printerIp) && !TextUtils.isEmpty(printerMac)) {
                // addManualDevice resolves a host name, which Android does not allow on the main
                // thread.
                AsyncTask.execute(() -> addManualDevice());
            } else {
                showPrinterConfigDialog();
            }
        }
    }

    private void presentPreviewImage() {
        if (!TextUtils.isEmpty(origFilePath) && FileUtils.isFileExists(origFilePath)) {
            // The image's MD5 in lowercase hex is sent as imageMd5Hex with each print record.
            imageMd5Hex = FileUtils.getFileMD5ToString(origFilePath).toLowerCase(Locale.ROOT);
            // Kept in a field so onDestroy can recycle it.
            previewBitmap = BitmapFactory.decodeFile(origFilePath);
            imageview.setImageBitmap(previewBitmap);
        } else {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            finish();
        }
    }

    private void showPrinterConfigDialog() {
        // Built once with its callbacks; later calls show the same instance again.
        if (printerConfigDialog == null) {
            printerConfigDialog = new HelpDialog(this);
            printerConfigDialog.setCallback(new HelpDialog.HelpDialogCallback() {
                @Override
                public void onSearchDevice() {
                    showWifiSearchDialog();
                }

                @Override
                public void onConfigWifi() {
                    navigateTo("/app/imagedit/jPrintConfig");
                }
            });
        }
        printerConfigDialog.show();
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Registered so closeEditorActivities can find it; onDestroy removes it.
        MainActivity.activityStack.add(this);
        // The SDK and its discovery helper are initialised here, before any discover, connect or
        // job call in this class.
        AvocadoManager.getInstance().initSDK(this, "YOUR_APP_ID");
        AvocadoManager.getInstance().initWlanDiscover(this);
        // filePath and origFilePath come from the launching Intent and are checked in initView and
        // presentPreviewImage.
        filePath = getIntent().getStringExtra("filePath");
        origFilePath = getIntent().getStringExtra("origFilePath");
    }

    /**
     * which indexes MyApp.discoveredDevices in the order showPrinterList read it, so the list must not
     * change while the dialog is open.
     */
    private void onPrinterSelected(DialogInterface dialog, int which) {
        NsdServiceInfo selectedPrinter = MyApp.discoveredDevices.get(which);
        selectDevice(selectedPrinter);
    }

    private void connectPrinter(NsdServiceInfo printerInfo) {
        if (NetworkUtils.isConnected()) {
            // The button shows the service name at once, before the connection result is known.
            printerButton.setText(printerInfo.getServiceName());
            // Connects on a new thread; the SDK callbacks switch back to the UI thread through
            // runOnUiThread.
            new Thread(() -> connectWlanDevice2(printerInfo)).start();
        } else {
            ToastUtils.showLong(R.string.net_err);
        }
    }

    private void checkPrintQuota() {
        if (connectedDevice == null) {
            // Both flags are reset so the next tap is accepted.
            printing = false;
            printInProgress = false;
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }
        if (photoPrintEnabled) {
            final int surplusCount = SpUtils.getInt("print_surplus_count");
            LogUtils.d("剩余打印次数：" + surplusCount);
            // Worked example: a stored surplus of 3 sends the job, while 0 or a negative value
            // opens the recharge prompt instead.
            if (surplusCount > 0) {
                sendPrintJob(1);
            } else {
                printInProgress = false;
                new CommonDialog.CommonDialogBuilder(getContext()).setTitle(
                        getString(R.string.tips)).setMessage(getString(R.string.home_print_over))
                        .setPositiveButton(getString(R.string.affirm),
                                (dialog, which) -> openChargePage(dialog, which))
                        .setNegativeButton(getString(R.string.cancel),
                                (dialog, which) -> dialog.dismiss()).create().show();
            }
        } else {
            sendPrintJob(1);
        }
    }

    /**
     * Opens the recharge page, passing the encrypted serial so it can be tied to this printer.
     */
    private void openChargePage(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle chargeBundle = new Bundle();
        chargeBundle.putString("printerSerialNum", printerSerialNum);
        navigateWithBundle("/app/imageedit/jPrintCharge", chargeBundle);
    }

    private void connectWlanDevice2(final NsdServiceInfo printerInfo) {
        // On success, onConnect records the device and persists it; onChannelActive and onConnect
        // each update the button and status icon.
        AvocadoManager.getInstance().connectWlanDevice(printerInfo, new ConnectWlanDeviceCallback() {
            @Override
            public void onChannelActive(final boolean state) {
                LogUtils.e("onChannelActive = " + state);
                JPrintActivity.this.runOnUiThread(() -> updateChannelState(state));
            }

            private void updateChannelState(final boolean state) {
                if (printerButton != null) {
                    if (state) {
                        // ARGB arithmetic: 0xFFFFFF00 & 0xFF00FF00 gives 0xFF00FF00, opaque green;
                        // -16777216 on the failure path is 0xFF000000, opaque black.
                        printerButton.setTextColor(-256 & -16711936);
                        imgState.setImageResource(R.drawable.u_prepare_finish);
                        ToastUtils.showLong(JPrintActivity.this.getString(R.string.log_j_print_dev_connect_suc));
                        // Device info is queried again whenever the channel becomes active, which
                        // refreshes the serial and the quota.
                        queryDeviceInfo();
                    } else {
                        printerButton.setTextColor(-16777216);
                        imgState.setImageResource(R.drawable.u_prepare_failed);
                        ToastUtils.showLong(JPrintActivity.this.getString(R.string.log_j_print_dev_disconnect));
                    }
                }
            }

            @Override
            public void onConnect(final boolean state) {
                LogUtils.e("onConnect = " + state);
                if (state) {
                    // Persists the name, host name and MAC, which initView uses to rebuild this
                    // printer on the next launch.
                    connectedDevice = printerInfo;
                    SpUtils.putString("JPRINT_NAME", printerInfo.getServiceName());
                    SpUtils.putString("JPRINT_IP", printerInfo.getHost().getHostName());
                    // The MAC attribute is raw bytes; when it is absent an empty MAC is saved, and
                    // initView then cannot restore the device manually.
                    final byte[] macBytes = (byte[]) printerInfo.getAttributes().get("mac");
                    SpUtils.putString("JPRINT_MAC", macBytes != null ? new String(macBytes) : "");
                    queryDeviceInfo();
                }
                JPrintActivity.this.runOnUiThread(() -> updateConnectState(state));
            }

            private void updateConnectState(final boolean state) {
                if (printerButton != null) {
                    if (state) {
                        printerButton.setTextColor(-256 & -16711936);
                        imgState.setImageResource(R.drawable.u_prepare_finish);
                        ToastUtils.showLong(JPrintActivity.this.getString(R.string.log_j_print_dev_connect_suc));
                    } else {
                        printerButton.setTextColor(-16777216);
                        imgState.setImageResource(R.drawable.u_prepare_failed);
                        ToastUtils.showLong(JPrintActivity.this.getString(R.string.log_j_print_dev_connect_fail));
                    }
                    // Device info is requested on both connect outcomes.
                    queryDeviceInfo();
                }
            }
        });
    }

    private void cancelJob() {
        // Cancels the job whose id was last stored by onCreated and toasts the response JSON on
        // success.
        AvocadoManager.getInstance().cancelJob(jobId, (state, source, error) -> {
            if (state) {
                ToastUtils.showLong(source.toString());
            } else {
                ToastUtils.showLong("取消任务失败");
            }
        });
    }

    private void addManualDevice() {
        // Builds a device entry from the saved IP, MAC and name with port 5556 and adds it to the
        // shared list. On UnknownHostException the error is printed and nothing is added or
        // connected.
        try {
            InetAddress address = InetAddress.getByName(printerIp);
            NsdServiceInfo mdnsDevice = new NsdServiceInfo();
            // Stored as a string attribute; onConnect reads the same key back as bytes and
            // converts it to text.
            mdnsDevice.setAttribute("mac", printerMac);
            mdnsDevice.setServiceName(printerName);
            mdnsDevice.setServiceType(serviceType);
            mdnsDevice.setHost(address);
            mdnsDevice.setPort(5556);
            MyApp.discoveredDevices.add(mdnsDevice);
            // postDelayed runs the connect on printerButton's UI thread 600 ms later, out of this
            // background task.
            printerButton.postDelayed(() -> connectPrinterDelayed(mdnsDevice), 600L);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    private void connectPrinterDelayed(final NsdServiceInfo printerInfo) {
        connectPrinter(printerInfo);
    }

    /**
     * Maps each listed negative printer error code to its own string resource.
     */
    private String getErrorMessage(JPrintDeviceStatusBean statusBean) {
        String errorMsg = "";
        switch (statusBean.getResult().getError()) {
            case -7303:
                errorMsg = getString(R.string.log_j_print_dev_statu_7303);
                break;
            case -7108:
                errorMsg = getString(R.string.log_j_print_dev_statu_7108);
                break;
            case -7107:
                errorMsg = getString(R.string.log_j_print_dev_statu_7107);
                break;
            case -7106:
                errorMsg = getString(R.string.log_j_print_dev_statu_7106);
                break;
            case -7105:
                errorMsg = getString(R.string.log_j_print_dev_statu_7105);
                break;
            case -7104:
                errorMsg = getString(R.string.log_j_print_dev_statu_7104);
                break;
            case -7103:
                errorMsg = getString(R.string.log_j_print_dev_statu_7103);
                break;
            case -7102:
                errorMsg = getString(R.string.log_j_print_dev_statu_7102);
                break;
            case -7101:
                errorMsg = getString(R.string.log_j_print_dev_statu_7101);
                break;
            case -7002:
                errorMsg = getString(R.string.log_j_print_dev_statu_7002);
                break;
            case -7001:
                errorMsg = getString(R.string.log_j_print_dev_statu_7001);
                break;
            case -7302:
                errorMsg = getString(R.string.log_j_print_dev_statu_7302);
                break;
            case -7301:
                errorMsg = getString(R.string.log_j_print_dev_statu_7301);
                break;
            case -7304:
                errorMsg = getString(R.string.log_j_print_dev_statu_7304);
                break;
            case -7206:
                errorMsg = getString(R.string.log_j_print_dev_statu_7206);
                break;
            case -7205:
                errorMsg = getString(R.string.log_j_print_dev_statu_7205);
                break;
            case -7204:
                errorMsg = getString(R.string.log_j_print_dev_statu_7204);
                break;
            case -7203:
                errorMsg = getString(R.string.log_j_print_dev_statu_7203);
                break;
            case -7202:
                errorMsg = getString(R.string.log_j_print_dev_statu_7202);
                break;
            case -7201:
                errorMsg = getString(R.string.log_j_print_dev_statu_7201);
                break;
            default:
                // An unlisted code switches the text to green and returns an empty string, so the
                // caller keeps the existing message text.
                tvPrintMsg.setTextColor(-16711936);
        }
        return errorMsg;
    }

    /**
     * Called once per second by the status poll; it follows the job's progress and reports its
     * result.
     */
    private void handleDeviceStatus(boolean success, JSONObject source, HanntoError error) {
        // The poll can still fire after the views are unbound.
        if (tvPrintMsg == null) {
            return;
        }
        if (success) {
            JPrintDeviceStatusBean statusData = GsonUtils.fromJson(source.toString(),
                    new com.google.gson.reflect.TypeToken<JPrintDeviceStatusBean>() {
                    }.getType());
            LogUtils.e("qaz", statusData.getResult().getCategory());
            LogUtils.e("qaz", statusData.getResult().getSub_category());
            LogUtils.e("qaz", statusData.getResult().getError());
            // The error category is checked before any sub-category, so an error ends handling for
            // this tick.
            if ("error".equals(statusData.getResult().getCategory())) {
                tvPrintMsg.setTextColor(-65536);
                final String errorMsg = getErrorMessage(statusData);
                if (!TextUtils.isEmpty(errorMsg)) {
                    tvPrintMsg.setText(errorMsg);
                }
                // Only a job that still owes a report sends one, so later error ticks for the same
                // job do not report again.
                if (printing) {
                    printing = false;
                    printInProgress = false;
                    LogUtils.d("---------- 打印机异常！----------");
                    reportPrintResult(errorMsg);
                    return;
                }
                return;
            }
            tvPrintMsg.setTextColor(-16711936);
            if ("idle".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 空闲！----------");
                // Worked sequence: init, printing_Y, printing_M, printing_C, printing_OC, then
                // idle completes the job. An idle status seen before all four stages is ignored.
                if (yellowDone && magentaDone && cyanDone && overcoatDone) {
                    ToastUtils.showLong(getString(R.string.log_hprt_msg_print_finish));
                    if (printing) {
                        printing = false;
                        printInProgress = false;
                        LogUtils.d("---------- 打印完成！----------");
                        reportPrintResult("");
                    }
                    // The print screen and any editor screens close only when a job finishes, not
                    // on an error.
                    closeEditorActivities();
                }
            } else if ("init".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 打印开始！----------");
                tvPrintMsg.setText(getString(R.string.log_hprt_msg_print_start));
            } else if ("printing_Y".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 打印黄色！----------");
                tvPrintMsg.setText(getString(R.string.log_hprt_msg_print_y));
                yellowDone = true;
            } else if ("printing_M".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 打印洋红色！----------");
                tvPrintMsg.setText(getString(R.string.log_hprt_msg_print_m));
                magentaDone = true;
            } else if ("printing_C".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 打印青色！----------");
                tvPrintMsg.setText(getString(R.string.log_hprt_msg_print_c));
                cyanDone = true;
            } else if ("printing_OC".equals(statusData.getResult().getSub_category())) {
                LogUtils.d("---------- 打印预涂层！----------");
                tvPrintMsg.setText(getString(R.string.log_hprt_msg_print_p));
                overcoatDone = true;
            }
        } else {
            LogUtils.e(getString(R.string.log_j_print_dev_statu_fail));
        }
    }

    private void closeEditorActivities() {
        finish();
        // Any activity in the stack whose class name contains "EditImageActivity" is finished as
        // well.
        for (Activity activityItem : MainActivity.activityStack) {
            if (activityItem.getClass().getName().contains("EditImageActivity")) {
                activityItem.finish();
            }
        }
    }

    private void pollDeviceStatus(Long i) throws Exception {
        // The tick value is ignored; each tick makes one status request.
        AvocadoManager.getInstance().getDeviceStatus((state, source, error) -> handleDeviceStatus(state, source, error));
    }

    private void handleDeviceInfo(boolean state, JSONObject source, HanntoError error) {
        try {
            // Reads the first entry of the "result" array without checking the success flag. Parse
            // or null failures are caught and printed, and printerSerialNum is then left as it
            // was.
            JSONObject deviceObj = (JSONObject) source.getJSONArray("result").get(0);

            String printerNo = deviceObj.optString("sn_all");

            String fwVersion = deviceObj.optString("fw_ver");
            // firmwareVersion is stored before encryption, so it can change even when the later
            // steps fail.
            firmwareVersion = fwVersion;

            // The serial is encrypted with RsaUtils and the embedded key before it is stored or
            // sent; the plain serial is not kept.
            String encryptedSerialNum = RsaUtils.encrypt(printerNo,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlzSqy3sC/XraxG/JHT7jkG1B+b4jh1tHrRmV/S7vfc+2GNFQgU9F3oQTBoQUsE3hC750iOux+zak8Skq94F1Fzx616XVswZ0js4usuHlVPopgAKLKjWOxdqn/TmgjVQPhL/JVvMeFsuKoniI6EEI6OUwOoKM2q6PPjA/lLSS1wL5/AwyTjSqj4Q6mKH5R9J15zFOXVn8XSvP6D1qJHZQDE0RglD48SaNAvBeJNgk2x3tboBZid6LUwS96J+TTpBf+rdWtlQeaBAnqaX7HbLmcdpA8R37phHmPf2D1qx/cd/ErsN0gLo5Zz08Ww7t8uHKY28kSuWKStd+q4kSAwE/GwIDAQAB");
            this.printerSerialNum = encryptedSerialNum;
            LogUtils.d("查询打印机设备信息：" + encryptedSerialNum);

            // 获取配额
            fetchPrintQuota();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startStatusPolling() {
        stopPolling();
        // interval(0, 1, SECONDS) polls immediately and then every second until stopPolling.
        // Calling stopPolling first also ends any discovery timer.
        discoverySubscription = io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(i -> pollDeviceStatus(i));
    }

    private void queryDeviceInfo() {
        AvocadoManager.getInstance().getDeviceInfo((state, source, error) -> handleDeviceInfo(state, source, error));
    }

    // First tick starts the discovery, the next one stops it and offers the printer setup dialog.
    private void onDiscoveryTick(Long i) throws Exception {
        if (i == 0) {
            LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
            AvocadoManager.getInstance().startWlanDiscover(wlanDiscoverCallback);
        }
        // Tick 1 arrives about 15 s after tick 0 and is reached only when no saved printer matched
        // during that window.
        if (i == 1) {
            try {
                AvocadoManager.getInstance().stopWlanDiscover();
                LoadingDialogManager.getInstance().dismiss();
                showPrinterConfigDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disposing after tick 1 ends the timer, so no further ticks arrive.
            stopPolling();
        }
    }

    private void stopPolling() {
        if (discoverySubscription != null && !discoverySubscription.isDisposed()) {
            discoverySubscription.dispose();
            // The field is nulled so a later call skips the dispose.
            discoverySubscription = null;
        }
    }

    /**
     * Item order matches MyApp.discoveredDevices, so the index passed to onPrinterSelected picks the same
     * device.
     */
    private void showPrinterList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.u_select_print));
        List<String> names = new ArrayList<>();
        for (NsdServiceInfo device : MyApp.discoveredDevices) {
            names.add(device.getServiceName());
        }
        builder.setItems(names.toArray(new String[names.size()]), (dialog, which) -> onPrinterSelected(dialog, which));
        builder.show();
    }

    /**
     * Both callers pass 1 copy, and the count is forwarded unchanged to createJob.
     */
    private void sendPrintJob(int copies) {
        if (connectedDevice == null) {
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }
        // The flags are reset before polling starts, so stage flags left from an earlier job
        // cannot let an early idle count as finished.
        yellowDone = false;
        magentaDone = false;
        cyanDone = false;
        overcoatDone = false;
        startStatusPolling();
        SendFileListener fileListener = new SendFileListener() {
            @Override
            public void onCreated(boolean state, JSONObject source, HanntoError error) {
                if (state) {
                    try {
                        // A response without result.job_id is printed and leaves the previous
                        // jobId in place.
                        jobId = source.getJSONObject("result").getInt("job_id");
                        LogUtils.i("jobid = " + jobId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (tvPrintMsg != null) {
                    tvPrintMsg.setTextColor(-65536);
                    tvPrintMsg.setText(
                            getString(R.string.log_j_print_job_created_fail) + ":" + error.getMessage());
                }
            }

            @Override
            public void onProgressChange(final boolean state, final int percent,
                                         final HanntoError error) {
                LogUtils.e("文件传输中isSuccess = " + state + " progress = " + percent);
                JPrintActivity.this.runOnUiThread(() -> updateProgress(state, percent, error));
            }

            private void updateProgress(final boolean state, final int percent, final HanntoError error) {
                if (tvPrintMsg != null) {
                    if (state) {
                        tvPrintMsg.setTextColor(-256 & -16711936);
                        tvPrintMsg.setText(
                                getString(R.string.log_j_print_job_transmit) + ":" + percent);
                    } else {
                        tvPrintMsg.setTextColor(-65536);
                        tvPrintMsg.setText(
                                getString(R.string.log_j_print_job_transmit_fail) + ":" + error.getMessage());
                    }
                }
            }

            @Override
            public void onFinished(final boolean state, HanntoError error) {
                LogUtils.e("文件传输结束 isSuccess = " + state);
                JPrintActivity.this.runOnUiThread(() -> updateTransmitState(state));
            }

            private void updateTransmitState(final boolean state) {
                if (tvPrintMsg != null) {
                    if (state) {
                        tvPrintMsg.setTextColor(-256 & -16711936);
                        tvPrintMsg.setText(getString(R.string.log_j_print_job_transmit_suc));
                    } else {
                        tvPrintMsg.setTextColor(-65536);
                        tvPrintMsg.setText(getString(R.string.log_j_print_job_transmit_fail));
                    }
                }
            }
        };
        // Sends the edited filePath; origFilePath is used only for the preview and the MD5.
        AvocadoManager.getInstance().createJob(filePath, copies, fileListener);
    }

    private void selectDevice(NsdServiceInfo deviceInfo) {
        if (deviceInfo != null) {
            connectPrinter(deviceInfo);
        } else {
            // With no device, the button goes back to the "select printer" state: its text is
            // reset, the status icon is cleared and the text colour is 0xFFFFFF00 & 0xFF000000,
            // which is opaque black.
            printerButton.setText(getString(R.string.u_select_print));
            imgState.setImageBitmap(null);
            printerButton.setTextColor(-256 & -16777216);
        }
    }

    private void fetchPrintQuota() {
        // The quota is keyed by the encrypted serial, so nothing is fetched before device info has
        // arrived.
        if (TextUtils.isEmpty(printerSerialNum)) {
            return;
        }
        if (photoPrintEnabled) {
            ApiClient.getPrinterInfo(printerSerialNum, new ApiSubscriber<PrinterInfo>(this) {
                @Override
                public void onError(final ApiException e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(final PrinterInfo data) {
                    if (data != null && 200 == data.getData().getResultCode()) {
                        final int printTotalCount = data.getData().getBussData().getPrintTotalCount();
                        final int printUseCount = data.getData().getBussData().getPrintUseCount();
                        int printSurplusCount = printTotalCount - printUseCount;
                        // Worked example: total 5 and used 8 give -3, which is stored as 0; total
                        // 10 and used 3 store 7.
                        printSurplusCount = printSurplusCount < 0 ? 0 : printSurplusCount;
                        SpUtils.putInt("print_surplus_count", printSurplusCount);
                        SpUtils.putInt("print_total_count", printTotalCount);
                        // The response may arrive off the main thread, so the refresh is posted to
                        // the UI thread.
                        JPrintActivity.this.runOnUiThread(() -> refreshBalance());
                    }
                }

                private void refreshBalance() {
                    JPrintActivity.this.updatePrintBalance();
                }
            });
        }
    }
}
