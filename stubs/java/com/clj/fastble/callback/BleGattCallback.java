// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told of a connection's start, failure, success (services discovered) and loss.
package com.clj.fastble.callback;

public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(com.clj.fastble.data.BleDevice bleDevice, com.clj.fastble.exception.BleException exception);

    public abstract void onConnectSuccess(com.clj.fastble.data.BleDevice bleDevice, android.bluetooth.BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, com.clj.fastble.data.BleDevice device, android.bluetooth.BluetoothGatt gatt, int status);
}
