// Stand-in for FastBle (com.clj.fastble.BleManager), written from the app's callers: scans for, connects to and
// talks with Bluetooth LE devices through android.bluetooth (BluetoothLeScanner, BluetoothGatt), calling the
// app's callbacks on the main thread. One operation per characteristic at a time, each with a timeout.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "FastBle";
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback systemScanCallback;
    private Runnable scanTimeout;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * Falls back to the current application when init was not called; the library needs
     * init(Application) before use.
     */
    private Context context() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("BleManager.init(Application) was not called", e);
            }
        }
        return context;
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private void log(String msg) {
        if (log) Log.i(TAG, msg);
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = intervalMillis;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        return adapter() != null && adapter().isEnabled();
    }

    public void enableBluetooth() {
        if (adapter() != null) adapter().enable();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    // ---- scan ----

    public void scan(final BleScanCallback callback) {
        final List<BleDevice> found = new ArrayList<>();
        BluetoothLeScanner scanner = isBlueEnable() ? adapter().getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        if (scanRule.getServiceUuids() != null) {
            for (UUID uuid : scanRule.getServiceUuids()) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        systemScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                main.post(() -> {
                    for (BleDevice d : found) if (d.getKey().equals(device.getKey())) return;
                    found.add(device);
                    callback.onScanning(device);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed " + errorCode);
                stopScan(null, null);
            }
        };
        scanState = BleScanState.STATE_SCANNING;
        scanner.startScan(filters, new ScanSettings.Builder().build(), systemScanCallback);
        callback.onScanStarted(true);
        scanTimeout = () -> stopScan(callback, found);
        if (scanRule.getScanTimeOut() > 0) main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void stopScan(BleScanCallback callback, List<BleDevice> found) {
        if (scanState != BleScanState.STATE_SCANNING) return;
        scanState = BleScanState.STATE_IDLE;
        main.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter() == null ? null : adapter().getBluetoothLeScanner();
        if (scanner != null && systemScanCallback != null) scanner.stopScan(systemScanCallback);
        if (callback != null) callback.onScanFinished(found);
    }

    /**
     * A cancelled scan never calls onScanFinished here, because stopScan gets no callback; in the
     * library, cancelScan still reports the devices found so far through onScanFinished.
     */
    public void cancelScan() {
        stopScan(null, null);
    }

    // ---- connection ----

    /** One device's GATT link and the callbacks of the operations running on it. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback gattCallback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retriesLeft = reConnectCount;
        final Map<UUID, BleReadCallback> reads = new HashMap<>();
        final Map<UUID, WriteJob> writes = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        BleMtuChangedCallback mtuCallback;
        final Runnable connectTimeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.gattCallback = callback;
        }

        void connect() {
            main.postDelayed(connectTimeout, connectOverTime);
            gatt = device.getDevice().connectGatt(context(), false, this);
        }

        void fail(BleException e) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) gatt.close();
            if (retriesLeft-- > 0) {
                main.postDelayed(this::connect, reConnectInterval);
                return;
            }
            links.remove(device.getKey());
            gattCallback.onConnectFail(device, e);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    g.discoverServices();
                } else if (connected) {
                    connected = false;
                    links.remove(device.getKey());
                    g.close();
                    gattCallback.onDisConnected(activeDisconnect, device, g, status);
                } else {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "connect failed, status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                main.removeCallbacks(connectTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    gattCallback.onConnectSuccess(device, g, status);
                } else {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "service discovery failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] value = c.getValue();
            main.post(() -> {
                BleReadCallback cb = reads.remove(c.getUuid());
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onReadSuccess(value);
                else cb.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read failed, status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> {
                WriteJob job = writes.get(c.getUuid());
                if (job != null) job.written(status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final byte[] value = c.getValue();
            main.post(() -> {
                BleNotifyCallback cb = notifies.get(c.getUuid());
                if (cb != null) cb.onCharacteristicChanged(value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> {
                BleNotifyCallback cb = notifies.get(d.getCharacteristic().getUuid());
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onNotifySuccess();
                else cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "notify failed, status " + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> {
                BleMtuChangedCallback cb = mtuCallback;
                mtuCallback = null;
                if (cb == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                else cb.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "mtu failed, status " + status));
            });
        }
    }

    /** A value written in packets of at most 20 bytes (or whole when not split), one after another. */
    private class WriteJob {
        final Link link;
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets = new ArrayList<>();
        final BleWriteCallback callback;
        int index;

        WriteJob(Link link, BluetoothGattCharacteristic c, byte[] data, boolean split, BleWriteCallback callback) {
            this.link = link;
            this.characteristic = c;
            this.callback = callback;
            // Split packets are always 20 bytes here, and each packet is sent as soon as the
            // previous one is acknowledged; the library lets the split size and the gap between
            // packets be configured.
            int size = split ? 20 : Math.max(1, data.length);
            for (int i = 0; i < data.length; i += size) {
                byte[] p = new byte[Math.min(size, data.length - i)];
                System.arraycopy(data, i, p, 0, p.length);
                packets.add(p);
            }
        }

        void next() {
            characteristic.setValue(packets.get(index));
            if (!link.gatt.writeCharacteristic(characteristic)) {
                link.writes.remove(characteristic.getUuid());
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "write not started"));
            }
        }

        void written(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                link.writes.remove(characteristic.getUuid());
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed, status " + status));
                return;
            }
            byte[] sent = packets.get(index++);
            callback.onWriteSuccess(index, packets.size(), sent);
            if (index < packets.size()) next();
            else link.writes.remove(characteristic.getUuid());
        }
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable() || device == null || device.getDevice() == null) {
            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        Link link = new Link(device, callback);
        links.put(device.getKey(), link);
        callback.onStartConnect();
        link.connect();
        return link.gatt;
    }

    public BleDevice convertBleDevice(android.bluetooth.BluetoothDevice device) {
        return new BleDevice(device, 0, null);
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : links.get(device.getKey());
        return link != null && link.connected;
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.get(device.getKey());
        if (link == null || link.gatt == null) return;
        link.activeDisconnect = true;
        main.removeCallbacks(link.connectTimeout);
        if (link.connected) {
            link.gatt.disconnect();
        } else {
            links.remove(device.getKey());
            link.gatt.close();
        }
    }

    public void destroy() {
        cancelScan();
        for (Link link : new ArrayList<>(links.values())) {
            if (link.gatt != null) {
                link.gatt.disconnect();
                link.gatt.close();
            }
        }
        links.clear();
    }

    // ---- operations ----

    private BluetoothGattCharacteristic characteristic(Link link, String service, String characteristic) {
        if (link == null || !link.connected) return null;
        BluetoothGattService s = link.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    private BleException missing() {
        return new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support or device not connected");
    }

    private void timeout(Runnable onTimeout) {
        main.postDelayed(onTimeout, operateTimeout);
    }

    public void read(BleDevice device, String service, String characteristic, final BleReadCallback callback) {
        final Link link = device == null ? null : links.get(device.getKey());
        final BluetoothGattCharacteristic c = characteristic(link, service, characteristic);
        if (c == null || !link.gatt.readCharacteristic(c)) {
            callback.onReadFailure(missing());
            return;
        }
        link.reads.put(c.getUuid(), callback);
        timeout(() -> {
            if (link.reads.remove(c.getUuid(), callback)) {
                callback.onReadFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "read timeout"));
            }
        });
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split,
                      final BleWriteCallback callback) {
        final Link link = device == null ? null : links.get(device.getKey());
        final BluetoothGattCharacteristic c = characteristic(link, service, characteristic);
        if (c == null || data == null || data.length == 0) {
            callback.onWriteFailure(missing());
            return;
        }
        final WriteJob job = new WriteJob(link, c, data, split, callback);
        link.writes.put(c.getUuid(), job);
        job.next();
        timeout(() -> {
            if (link.writes.remove(c.getUuid(), job)) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout"));
            }
        });
    }

    public void notify(BleDevice device, String service, String characteristic, final BleNotifyCallback callback) {
        Link link = device == null ? null : links.get(device.getKey());
        BluetoothGattCharacteristic c = characteristic(link, service, characteristic);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CCC_DESCRIPTOR);
        if (c == null || !link.gatt.setCharacteristicNotification(c, true) || d == null) {
            callback.onNotifyFailure(missing());
            return;
        }
        // No timeout is armed for the descriptor write, unlike read, write and MTU here and unlike
        // the library, which fails a notify that has not succeeded within the operate timeout.
        link.notifies.put(c.getUuid(), callback);
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(d)) {
            link.notifies.remove(c.getUuid());
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "descriptor write not started"));
        }
    }

    public void setMtu(BleDevice device, int mtu, final BleMtuChangedCallback callback) {
        final Link link = device == null ? null : links.get(device.getKey());
        if (link == null || !link.connected || mtu > 512 || mtu < 23 || !link.gatt.requestMtu(mtu)) {
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "set mtu failed"));
            return;
        }
        link.mtuCallback = callback;
        timeout(() -> {
            if (link.mtuCallback == callback) {
                link.mtuCallback = null;
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "set mtu timeout"));
            }
        });
    }
}
