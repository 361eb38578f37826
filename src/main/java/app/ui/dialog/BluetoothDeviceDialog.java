/*
 * Lists Bluetooth devices found by an AvocadoManager scan and, when one is tapped, collects Wi‑Fi
 * credentials in a WifiConfigDialog2 and sends them to that device with
 * AvocadoManager.configureNetwork. Each show or refresh empties the devices list that the adapter
 * draws, then starts a scan that appends every hit. The tapped device is kept in selectedDevice
 * and read when the Wi‑Fi dialog confirms. Configuration callbacks report each stage by toast and
 * stop configuration on failure. dismiss is reached from the close button, a successful join or a
 * start failure; it cancels scanning, disconnects the device and destroys the BleManager.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.hannto.avocado.lib.AvocadoBluetoothScanCallback;
import com.hannto.avocado.lib.AvocadoConfigureCallback;
import com.hannto.avocado.lib.AvocadoManager;
import com.second.st_phonefilm.R;
import com.zh.common.base.BaseApplication;

import com.clj.fastble.BleManager;
import com.clj.fastble.utils.HexUtil;
import app.ui.adapter.BleDeviceAdapter;
import d.p.b.outline.LoadingDialogManager;
import common.ui.dialog.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceDialog extends AppCompatDialog {

    private final AppCompatActivity activity;

    private BleDeviceAdapter adapter;

    private WifiConfigDialog2 wifiDialog;

    private RecyclerView deviceList;

    private Button closeButton, refreshButton;

    private ImageButton helpButton;

    /**
     * The device tapped in the list. It stays null until a tap, is passed to configuration when
     * the Wi‑Fi dialog confirms, and is disconnected on close or dismiss.
     */
    private BleDevice selectedDevice;

    /**
     * The adapter is given this same list instance, so every clear or add must be followed by
     * notifyDataSetChanged for the screen to match.
     */
    private final List<BleDevice> devices = new ArrayList<>();

    private long scanTimeout = 60 * 1000;

    public BluetoothDeviceDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds a vertical list over devices. The adapter override keeps the base click handling,
     * records the tapped device and then asks for Wi‑Fi credentials.
     */
    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        deviceList.setLayoutManager(manager);
        adapter = new BleDeviceAdapter(devices) {
            @Override
            public void onDeviceClick(BleDevice item) {
                super.onDeviceClick(item);
                selectedDevice = item;
                openWifiDialog();
            }
        };
        deviceList.setAdapter(adapter);
    }

    /**
     * Runs once, from onCreate. It initializes the Avocado library with the application context
     * and turns Bluetooth on only when it is off. It then sets BleManager to retry a connection
     * once after 5000 ms, give up connecting after 20 s and time out operations after 5 s.
     */
    private void initBluetooth2() {
        AvocadoManager.getInstance().initBluetooth(BaseApplication.getInstance());
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }//开启蓝牙
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000L)
                .setConnectOverTime(20000L)
                .setOperateTimeout(5000);
    }

    /**
     * This disconnect does not check the connection state; dismiss then disconnects again only if
     * the device still reports connected.
     */
    private void onCloseClicked(View view) {
        if (selectedDevice != null) {
            BleManager.getInstance().disconnect(selectedDevice);
        }
        dismiss();
    }

    /**
     * Opens the "/app/Web" route through ARouter, passing the help title and the page address
     * under the keys "titleStr" and "h5_xieyi".
     */
    private void onHelpClicked(View view) {
        // 打开帮助页
        Bundle bundle = new Bundle();
        bundle.putString("titleStr", activity.getString(com.second.st_phonefilm.R.string.ui_sett_help));
        bundle.putString("h5_xieyi", "http://help.example/dl/help/jprt.html");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/Web").with(bundle).navigation();
    }

    /**
     * Scan hits are appended without a duplicate check, so the list is emptied first; otherwise a
     * device would appear twice after a rescan.
     */
    private void onRefreshClicked(View view) {
        devices.clear();
        adapter.notifyDataSetChanged();
        startScan();
    }

    private void showWifiDialog() {
        wifiDialog.show();
    }

    /**
     * Shows a loading dialog, then starts configuration. The loading dialog is closed on an
     * authentication or send failure, on either connect result, on a start failure, or by dismiss.
     */
    private void configureNetwork2(BleDevice device, String wifiName, String wifiPasswd) {
        LoadingDialogManager.getInstance().show(activity, activity.getString(com.second.st_phonefilm.R.string.wait));
        AvocadoManager.getInstance().configureNetwork(device, wifiName, wifiPasswd, new AvocadoConfigureCallback() {
            /**
             * 身份校验回调
             * @param isSuccess true成功 false失败
             */
            @Override
            public void onAuthenticated(boolean isSuccess) {
                // A failed authentication closes the loading dialog and stops configuration;
                // success only shows a toast.
                if (!isSuccess) {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_auth_fail));
                    LoadingDialogManager.getInstance().dismiss();
                    AvocadoManager.getInstance().stopConfigure();
                } else {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_auth_suc));
                }
            }

            /**
             * 连接打印机结果
             *
             * @param isSuccess true:连接成功 false:连接失败
             */
            @Override
            public void onConnected(boolean isSuccess, BleDevice bleDevice, BleException exception) {
                // The loading dialog closes whatever the outcome, so the Wi‑Fi stages that follow
                // report only through toasts.
                if (!isSuccess) {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_fail));
                    AvocadoManager.getInstance().stopConfigure();
                } else {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_suc));
                }
                LoadingDialogManager.getInstance().dismiss();
            }

            /**
             * 设备连接wifi结果
             *
             * @param isSuccess true成功 false失败
             * @param data      详细结果数据，返回包中的核心数据
             */
            @Override
            public void onDeviceConnectWlan(boolean isSuccess, byte[] data) {

                // The first byte of data carries the stage. 0x01 shows a progress toast and keeps
                // configuring, 0x02 means the device joined, and 0x04 or any other value counts as
                // failure and stops configuration.
                LogUtils.e("配网结果 isSuccess = " + isSuccess + " " + data[0]);
                if (data[0] == (byte) 0x01) {
                    ToastUtils.showShort(getContext().getString(R.string.log_j_print_ble_connect_net));
                } else if (data[0] == (byte) 0x02) {
                    ToastUtils.showShort(getContext().getString(R.string.log_j_print_ble_connect_net_suc));
                    String ip = "";
                    if (data.length == 5) {
                        for (int i = 1; i < data.length; i++) {
                            int num = data[i] & 0xFF;
                            LogUtils.e("num = " + num);
                            if (i != data.length - 1) {
                                ip += num + ".";
                            } else {
                                ip += num;
                            }
                        }
                    }
                    // The address is only logged. Any other packet length leaves ip empty, so the
                    // not-obtained message is logged instead.
                    if (!TextUtils.isEmpty(ip)) {
                        LogUtils.e("获取到ip = " + ip);
                    } else {
                        LogUtils.e("未能成功获取到ip");
                    }
                    // Configuration stops before dismiss, which then also cancels scanning,
                    // disconnects and destroys the BleManager.
                    AvocadoManager.getInstance().stopConfigure();
                    dismiss();
                } else if (data[0] == (byte) 0x04) {
                    ToastUtils.showShort(getContext().getString(R.string.log_j_print_ble_connect_net_fail));
                    AvocadoManager.getInstance().stopConfigure();
                } else {
                    ToastUtils.showShort(getContext().getString(R.string.log_j_print_ble_connect_net_fail));
                    AvocadoManager.getInstance().stopConfigure();
                }
            }

            /**
             * 校验结果
             *
             * @param isSuccess true:校验成功 false:校验失败
             */
            @Override
            public void onSendInfo(boolean isSuccess) {
                // Handled like onAuthenticated: a failure closes the loading dialog and stops
                // configuration.
                if (!isSuccess) {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_auth_fail));
                    LoadingDialogManager.getInstance().dismiss();
                    AvocadoManager.getInstance().stopConfigure();
                } else {
                    ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_auth_suc));
                }
            }

            /**
             * 开始配网流程
             */
            @Override
            public void onStartConnect() {
                ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_start));
            }

            /**
             * 配网开始失败
             */
            @Override
            public void onStartFailed(String str) {
                // 配网失败回调
                LoadingDialogManager.getInstance().dismiss();
                // A failure to start closes the whole dialog; the toast carries the message the
                // library passed in.
                ToastUtils.showLong(getContext().getString(R.string.log_j_print_ble_connect_start_fail) + ":" + str);
                dismiss();
            }

        });
    }

    /**
     * The Wi‑Fi dialog is created on first use and then reused. Its callback reads selectedDevice
     * at confirm time, so the most recently tapped device is the one configured.
     */
    private void openWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new WifiConfigDialog2(activity);
            wifiDialog.setCallback(new WifiConfigDialog2.WifiConfigCallback() {

                @Override
                public void onWifiConfigured(String ssid, String passwd) {
                    configureNetwork2(selectedDevice, ssid, passwd);
                }
            });
        }
        // Posted through runOnUiThread so the dialog shows on the UI thread; when already on it,
        // the action runs at once.
        activity.runOnUiThread(() -> showWifiDialog());
    }

    /**
     * Each device reported during the scan is appended to devices and the whole list is redrawn;
     * scan start and finish are only logged.
     */
    private void startScan() {
        AvocadoManager.getInstance().startScanBluetooth(new AvocadoBluetoothScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //设备扫描结束
                LogUtils.v("扫描设备结束");
            }

            @Override
            public void onScanStarted(boolean success) {
                //打印机设备扫描开始
                LogUtils.v("开始扫描设备");
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                //扫描到打印机设备
                Log.e("TAG", "扫描到设备 " + bleDevice.getMac() + " scanRecord = " + HexUtil.formatHexString(bleDevice.getScanRecord(), true));
                devices.add(bleDevice);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void dismiss() {
        // Closes the window first, then releases Bluetooth. It cancels the scan only while one is
        // running and disconnects the selected device only if it is connected. It then destroys
        // the BleManager and closes any loading dialog left by configuration.
        super.dismiss();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }//停止扫描
        if (selectedDevice != null && BleManager.getInstance().isConnected(selectedDevice)) {
            BleManager.getInstance().disconnect(selectedDevice);
        }//断开连接
        BleManager.getInstance().destroy();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hprt_buletooths);

        // The empty ColorDrawable replaces the default window background before DialogUtils sets
        // up the window.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);


        deviceList = findViewById(R.id.rv_item);
        closeButton = findViewById(R.id.bt_close);
        refreshButton = findViewById(R.id.bt_refresh);
        helpButton = findViewById(R.id.ib_help);
        closeButton.setOnClickListener((view) -> {
            onCloseClicked(view);
        });
        helpButton.setOnClickListener((view) -> {
            onHelpClicked(view);
        });
        // initList must run here so the adapter exists before show clears the list and starts
        // scanning.
        initList();
        initBluetooth2();
        refreshButton.setOnClickListener((view) -> {
            onRefreshClicked(view);
        });
    }

    @Override
    public void show() {
        // On first show, super.show runs onCreate, which creates the adapter used below. Every
        // show then starts from an empty list and a fresh scan.
        super.show();
        devices.clear();
        adapter.notifyDataSetChanged();
        startScan();
    }


}
