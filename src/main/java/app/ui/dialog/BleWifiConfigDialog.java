/*
 * Scans for BLE devices that advertise CP4Helper.ServiceUUID and lists them, and when a tapped
 * device connects it raises the MTU, enables notifications and opens a Wi-Fi dialog whose input is
 * written to the device. The Wi-Fi input goes out as security type, SSID and password
 * characteristics. Scanning restarts on each show and refresh, and results are deduplicated by
 * device key into scannedDevices, which backs the adapter. selectedDevice is set only on a
 * successful connect, and the notify setup, the Wi-Fi writes and dismiss all act on it.
 * Notifications from the device carry the outcome; a network-config reply ends the session.
 * dismiss cancels scanning, disconnects and destroys the BleManager.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.hprt.cp4lib.CP4Helper;
import com.solravo.phonefilm2.net.bean.SecurityTypeBean;
import com.second.st_phonefilm.R;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.scan.BleScanRuleConfig;
import app.ui.adapter.BleDeviceAdapter;
import d.p.b.outline.LoadingDialogManager;
import common.ui.dialog.util.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.jessyan.autosize.AutoSizeConfig;

public class BleWifiConfigDialog extends Dialog {
    private RecyclerView deviceList;
    private Button closeButton;
    private Button refreshButton;
    private BleGattCallback connectCallback;
    private BleDeviceAdapter deviceAdapter;
    /**
     * Null until onConnectSuccess runs, so onCloseClick and dismiss check it before disconnecting;
     * the Wi-Fi dialog callback reads it at submit time and targets whichever device connected
     * last.
     */
    private BleDevice selectedDevice;
    /**
     * Shared by reference with deviceAdapter: onScanning appends to it, and show and
     * onRefreshClick clear it, each followed by notifyDataSetChanged.
     */
    private final List<BleDevice> scannedDevices = new ArrayList<>();
    private final Activity activity;
    /**
     * Scan length in milliseconds passed to the scan rule in initBle; 60000 ends each scan after
     * one minute unless it is cancelled first.
     */
    private long scanTimeout = 60000;
    private WifiConfigDialog wifiDialog;

    public BleWifiConfigDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Reads the two-byte length field of a notification packet for onCharacteristicChanged,
     * combining data[offset] with data[offset + 1] as the higher part.
     */
    private int readShortLeAt(byte[] data, int offset) {
        return data[offset] + data[offset + 1] * 255;
    }

    /**
     * Wraps one characteristic read as an Observable that emits an empty marker on success or
     * errors with the library's description on failure; the bytes read are ignored, the read only
     * opens the chain in configureWifi.
     */
    private Observable<Object> readCharacteristic(final BleDevice device, final String uuidService, final String uuidCharacteristic) {
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                BleManager.getInstance().read(device, uuidService, uuidCharacteristic, new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] oldData) {
                        try {
                            // The 100 ms pause runs on the callback thread before the emit, so the
                            // next chained GATT operation starts no sooner than 100 ms after this
                            // one succeeds.
                            Thread.sleep(100);
                            emitter.onNext("");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        try {
                            Thread.sleep(100);
                            emitter.onError(new IllegalStateException(exception.getDescription()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Emits the MTU reported by the library once the change is accepted, or errors with the
     * failure description; setupWifiNotify subscribes to it as the first step.
     */
    private Observable<Object> setMtu(final BleDevice device, final int mtu) {
        //更新MTU
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                BleManager.getInstance().setMtu(device, mtu, new BleMtuChangedCallback() {

                    @Override
                    public void onSetMTUFailure(BleException exception) {
                        try {
                            emitter.onError(new IllegalStateException(exception.getDescription()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMtuChanged(int mtu) {
                        emitter.onNext(mtu);
                    }
                });
            }
        });
    }

    /**
     * Nothing is sent until the subscribe below; the four Observables are cold. The chain reads
     * the security characteristic, then writes the security byte, the SSID and the password, each
     * concatMap starting the next step only after the previous one emits. The success toast and
     * the error handling run on the main thread. Any error, including a write timeout, disconnects
     * the device and dismisses this dialog.
     */
    private void configureWifi(final BleDevice device, final String wifiName, final String password, final SecurityTypeBean securityType) {
        ToastUtils.showShort(activity.getString(R.string.u_msg_wait));
        String wifiPassword = password;
        if ("none".equals(securityType.getName())) {
            //无密码的网络也传一个固定的密码
            wifiPassword = "12345678";
        }
        String finalWifiPassword = wifiPassword;
        final Observable<Object> readStep = readCharacteristic(device, CP4Helper.ServiceUUID, CP4Helper.WiFiSecurityUUID);
        // Only the low byte of the security value is sent, so a value of 3 goes out as the single
        // byte 0x03.
        final Observable<Object> securityStep = writeCharacteristic(device, CP4Helper.ServiceUUID, CP4Helper.WiFiSecurityUUID, new byte[]{(byte) (securityType.getValue() & 0xff)});
        // The SSID and the password are written as raw UTF-8 bytes with no length prefix; a
        // 12-character ASCII name becomes 12 bytes.
        final Observable<Object> ssidStep = writeCharacteristic(device, CP4Helper.ServiceUUID, CP4Helper.WiFiSSIDUUID, wifiName.getBytes(StandardCharsets.UTF_8));
        final Observable<Object> passwordStep = writeCharacteristic(device, CP4Helper.ServiceUUID, CP4Helper.WiFiPasswordUUID, finalWifiPassword.getBytes(StandardCharsets.UTF_8));
        //等到蓝牙返回成功回调，再发下一个蓝牙指令
        readStep
                .observeOn(Schedulers.computation())
                .concatMap(bytes -> securityStep)
                .observeOn(Schedulers.computation())
                .concatMap(bytes -> ssidStep)
                .observeOn(Schedulers.computation())
                .concatMap(bytes -> passwordStep)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWifiWritten, err -> onWifiWriteError(device, err));
    }

    /**
     * Called from the notify success callback, which is not guaranteed to be on the main thread,
     * so showing the dialog is posted to the UI thread. The dialog is built once and reused across
     * connections.
     */
    private void initWifiDialog() {
        if (wifiDialog == null) {//仅只初始化一次
            wifiDialog = new WifiConfigDialog(activity);
            wifiDialog.setCallback(new WifiConfigDialog.WifiConfigCallback() {
                @Override
                public void onWifiConfigured(String wifiName, String password, SecurityTypeBean securityType) {
                    configureWifi(selectedDevice, wifiName, password, securityType);
                }
            });
        }
        activity.runOnUiThread(this::showWifiDialog);
    }

    private void showWifiDialog() {
        wifiDialog.show();
    }

    /**
     * onScanStarted and onScanFinished only log; onScanning appends a device only when no listed
     * entry has the same key, so a device reported many times appears once.
     */
    private void startScan() {
        //判断当前仍然处于扫描状态，就先停止扫描;
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        ToastUtils.showShort(activity.getString(R.string.serchdevice));
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d("success = " + success);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.d("scanResultList = " + scanResultList.size());
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                for (int i = 0; i < scannedDevices.size(); i++) {
                    if (bleDevice.getKey().equals(scannedDevices.get(i).getKey())) {
                        return;
                    }
                }
                scannedDevices.add(bleDevice);
                deviceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On success it waits 100 ms, emits the current packet index and completes. The failure
     * callback emits nothing, so a write that does not succeed ends only when the 10-second
     * timeout raises a TimeoutException.
     */
    private Observable<Object> writeCharacteristic(final BleDevice device, final String service, final String characteristic, final byte[] value) {
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                BleManager.getInstance().write(device, service, characteristic, value, false, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        try {
                            Thread.sleep(100);
                            emitter.onNext(current);
                            emitter.onComplete();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
            }
        }).timeout(10, TimeUnit.SECONDS, observer -> observer.onError(new TimeoutException("write timeout")));
    }

    /**
     * The adapter shares scannedDevices, so changing that list and then calling
     * notifyDataSetChanged refreshes the rows. A tap drops any existing link to the device, shows
     * the loading dialog and connects with connectCallback, which initBle sets before any tap can
     * happen.
     */
    private void initDeviceList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        deviceList.setLayoutManager(layoutManager);
        deviceList.setAdapter(deviceAdapter = new BleDeviceAdapter(scannedDevices) {
            @Override
            public void onDeviceClick(BleDevice bleDevice) {
                super.onDeviceClick(bleDevice);
                BleManager.getInstance().disconnect(bleDevice);
                LoadingDialogManager.getInstance().show(activity, activity.getString(R.string.u_msg_wait));
                BleManager.getInstance().connect(bleDevice, connectCallback);
            }
        });
    }

    /**
     * Enables Bluetooth if it is off and limits scans to devices advertising CP4Helper.ServiceUUID
     * for scanTimeout ms. It sets one reconnect attempt 5000 ms apart, a 20000 ms connect timeout
     * and a 5000 ms operation timeout. It then builds connectCallback: a failure only hides the
     * loading dialog, and a success records selectedDevice and continues in setupWifiNotify.
     */
    private void initBle() {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }
        // A one-element array; the loop only ever fills index 0.
        UUID[] serviceUuids = new UUID[1];
        for (int i = 0; i < serviceUuids.length; i++) {
            if (i == 0) {
                serviceUuids[i] = UUID.fromString(CP4Helper.ServiceUUID);
            }
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)
                .setScanTimeOut(scanTimeout)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        connectCallback = new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.d("onConnectFail");
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.d("onConnectSuccess");
                selectedDevice = bleDevice;
                setupWifiNotify();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        };
    }

    /**
     * Requests an MTU of 100 first, then subscribes to notifyUUID; only notify success hides the
     * loading dialog and opens the Wi-Fi dialog. The loading dialog shown on tap stays up until
     * notify succeeds or fails, or the MTU step errors.
     */
    private void setupWifiNotify() {
        final Observable<Object> notifyStep = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                BleManager.getInstance().notify(selectedDevice, CP4Helper.ServiceUUID, CP4Helper.notifyUUID, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        LogUtils.d("onNotifySuccess");
                        LoadingDialogManager.getInstance().dismiss();
                        initWifiDialog();
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.d("onNotifyFailure:", exception.getDescription());
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] dat) {
                        // Layout as read here: byte 0 header, bytes 1–2 payload length, byte 3
                        // command, byte 4 result. A length field of 2 gives 5, so packets shorter
                        // than 5 bytes are dropped before dat[3] and dat[4] are read.
                        int length = readShortLeAt(dat, 1) + 3;
                        if (dat.length < length)
                            return;
                        if (dat[0] == CP4Helper.HEAD) {
                            // A result byte of 1 means success; any other value shows the failure
                            // message.
                            if (dat[3] == CP4Helper.CMD_BT_SET_AP) {        //设置连接网络结果
                                LoadingDialogManager.getInstance().dismiss();
                                if (dat[4] == 1) {
                                    ToastUtils.showLong(activity.getString(R.string.log_hprt_msg_ble_set_ap_suc));
                                } else {
                                    ToastUtils.showLong(activity.getString(R.string.log_hprt_msg_ble_set_ap_fail));
                                }
                            } else if (dat[3] == CP4Helper.CMD_CONFIG_NETWORK) {    //下发连接网络结果
                                LoadingDialogManager.getInstance().dismiss();
                                // Codes 1, 2 and 3 each have their own message, and any other code
                                // falls back to the failure message.
                                if (dat[4] == 1) {
                                    ToastUtils.showShort(activity.getString(R.string.log_hprt_msg_ble_cfg_wifi_suc));
                                } else if (dat[4] == 2) {
                                    ToastUtils.showShort(activity.getString(R.string.log_hprt_msg_ble_cfg_wifi_fail));
                                } else if (dat[4] == 3) {
                                    ToastUtils.showShort(activity.getString(R.string.log_hprt_msg_ble_cfg_wifi_buy));
                                } else {
                                    ToastUtils.showShort(activity.getString(R.string.log_hprt_msg_ble_cfg_wifi_fail));
                                }
                                //配置结果返回后，断开蓝牙，并关闭界面
                                BleManager.getInstance().disconnect(selectedDevice);
                                dismiss();
                            }
                        }
                    }
                });
            }
        });
        // The success handler is empty because the notify callbacks act directly; this
        // subscription only routes MTU or notify-setup errors, whose handler hides the loading
        // dialog on the UI thread.
        setMtu(selectedDevice, 100)
                .observeOn(Schedulers.computation())
                .concatMap(i -> notifyStep)
                .observeOn(Schedulers.computation())
                .subscribe(aBoolean -> {
                }, err -> {
                    LogUtils.d("setupWifiNotify error:", err.getMessage());
                    activity.runOnUiThread(() -> LoadingDialogManager.getInstance().dismiss());
                });
    }

    /**
     * Disconnects only if a device ever connected; dismiss then also stops scanning and destroys
     * the manager.
     */
    private void onCloseClick(View view) {
        if (selectedDevice != null) {
            BleManager.getInstance().disconnect(selectedDevice);
        }
        dismiss();
    }

    /**
     * Clearing first lets previously seen devices pass the key check in onScanning again.
     */
    private void onRefreshClick(View view) {
        this.scannedDevices.clear();
        deviceAdapter.notifyDataSetChanged();
        startScan();
    }

    /**
     * Only means all three writes were acknowledged; the device's actual Wi-Fi outcome arrives
     * later through onCharacteristicChanged.
     */
    private void onWifiWritten(Object result) throws Exception {
        ToastUtils.showShort(activity.getString(R.string.log_hprt_msg_ble_write_wifi_suc));//成功发送wifi命令
    }

    /**
     * Any error in the write chain ends the session: the device is disconnected and the dialog
     * closes.
     */
    private void onWifiWriteError(final BleDevice device, Object result) throws Exception {
        BleManager.getInstance().disconnect(device);
        dismiss();
    }

    /**
     * setContentView must come before the findViewById calls. initDeviceList creates
     * deviceAdapter, which show and onRefreshClick use, and initBle sets the scan rule and
     * connectCallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hprt_buletooths);
        getWindow().setBackgroundDrawable(new ColorDrawable()); // 设置透明背景
        DialogUtils.setupWindow(this);
        setCanceledOnTouchOutside(false);
        deviceList = findViewById(R.id.rv_item);
        closeButton = findViewById(R.id.bt_close);
        refreshButton = findViewById(R.id.bt_refresh);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        initDeviceList();
        initBle();
        refreshButton.setOnClickListener(view -> onRefreshClick(view));
    }

    @Override
    public void dismiss() {
        // Order matters: the scan is cancelled and the device disconnected before
        // BleManager.destroy releases the manager.
        super.dismiss();
        AutoSizeConfig.getInstance().restart();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        //销毁前，判断已连接的蓝牙，则先断开、再销毁
        if (selectedDevice != null && BleManager.getInstance().isConnected(selectedDevice)) {
            BleManager.getInstance().disconnect(selectedDevice);
        }
        //销毁
        BleManager.getInstance().destroy();
    }

    @Override
    public void show() {
        // On the first show super.show runs onCreate, so deviceAdapter exists before the list is
        // cleared; every show then begins a fresh scan.
        super.show();
        this.scannedDevices.clear();
        deviceAdapter.notifyDataSetChanged();
        startScan();
    }
}
