/*
 * Drives a GATT client through connect, MTU request, service discovery and notification setup, and
 * reports each outcome to the Handler given by the caller. On a successful connect it waits 500 ms
 * on a worker thread and requests an MTU of 128. A successful MTU change records the size and
 * starts discovery, and successful discovery enables notifications on the configured
 * characteristic. After another second it reports the connected device. Notification chunks are
 * joined in a static buffer until the text ends with a semicolon, and any other connection state
 * closes the gatt and posts a connection-lost toast.
 */
package app.ble.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.MyApp;
import com.second.st_phonefilm.R;
import com.zh.common.base.BaseApplication;

import app.locale.ApiConstants;

import java.util.List;
import java.util.UUID;

public class GattCallback extends BluetoothGattCallback {
    /**
     * Receives every outgoing message: what 104 with a device_name bundle, 102 with a complete
     * received string as obj, and 105 with a toast bundle.
     */
    private Handler handler;

    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the peripheral to send notifications.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public GattCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs on an AsyncTask worker, so the one-second sleep does not hold the GATT callback thread.
     * It then stores the device in MyApp and posts message 104 with the device name.
     */
    private void reportConnected(final BluetoothGatt gatt) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MyApp.setConnectedDevice(gatt.getDevice());

        Message msg = handler.obtainMessage(104);
        Bundle bundle = new Bundle();

        bundle.putString("device_name", gatt.getDevice().getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @SuppressLint("MissingPermission")
    private void enableNotifications(BluetoothGatt gatt) {
        BluetoothGattService svc = gatt.getService(ApiConstants.SERVICE_UUID);
        if (svc == null) {
            return;
        }
        BluetoothGattCharacteristic chr = svc.getCharacteristic(ApiConstants.CHARACTERISTIC_UUID);
        if (chr == null) {
            return;
        }
        // setInitialized receives the result of this local call; when it is false, no descriptor
        // is written and no connection is reported.
        boolean isEnable = gatt.setCharacteristicNotification(chr, true);
        BleConnectionManager.getInstance().setInitialized(isEnable);
        if (isEnable) {
            LogUtils.eTag("qaz","isEnableNotification");
            List<BluetoothGattDescriptor> descriptorList = chr.getDescriptors();
            if (descriptorList != null && descriptorList.size() > 0) {
                for (BluetoothGattDescriptor descriptor : descriptorList) {
                    // Only the first descriptor with the configuration UUID is written; the loop
                    // stops after it.
                    if (!CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
                        continue;
                    }
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    break;
                }
            }
            AsyncTask.execute(() -> reportConnected(gatt));
        }
    }

    /**
     * Static, so it is shared by every GattCallback instance, and it grows until its trimmed text
     * ends with ';'. For example, chunks "AB" then "C;" produce "ABC;", which is sent as message
     * 102 before the buffer is reset.
     */
    public static String receivedBuffer = "";

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        byte[] data = characteristic.getValue();
        String v = new String(data);
        LogUtils.eTag("qaz", "接收数据分段:" + v);
        receivedBuffer += v;
        if (receivedBuffer.trim().endsWith(";")) {
            LogUtils.eTag("qaz", "接收数据:" + receivedBuffer);
            handler.obtainMessage(102, receivedBuffer.toString()).sendToTarget();
            receivedBuffer = "";
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        LogUtils.dTag("qaz", "onConnectionStateChange status:" + status);
        // Requires both a success status and STATE_CONNECTED; a disconnect, or any non-success
        // status, takes the else branch.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            BleConnectionManager.getInstance().setConnected(true);
            // The MTU request runs 500 ms later on a worker thread; the setup chain continues in
            // onMtuChanged.
            AsyncTask.execute(() -> {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                gatt.requestMtu(128);
            });
        } else {
            // close releases this client, so reconnecting needs a new connectGatt call.
            gatt.close();
            Message msg = handler.obtainMessage(105);
            Bundle bundle = new Bundle();
            bundle.putString("toast", BaseApplication.getInstance().getString(R.string.connection_lost));
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        LogUtils.e(mtu + "");
        // When the MTU change fails, discovery is never started, so notifications are not enabled
        // and no connected message is sent.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BleConnectionManager.getInstance().setMtu(mtu);
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        LogUtils.dTag("qaz", "onServicesDiscovered status:" + status);

        if (status == BluetoothGatt.GATT_SUCCESS) {
            enableNotifications(gatt);
        }
    }
}
