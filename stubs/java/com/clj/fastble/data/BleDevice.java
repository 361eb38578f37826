// Stand-in for FastBle (com.clj.fastble), written from the app's callers: a scanned Bluetooth LE device with its advertising record and signal strength.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final byte[] scanRecord;

    /**
     * The rssi argument is dropped here; FastBle's BleDevice keeps it for getRssi.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() { return device; }

    public String getName() { return device == null ? null : device.getName(); }

    public String getMac() { return device == null ? null : device.getAddress(); }

    /** Name and address together: one key per device. */
    public String getKey() { return getName() + getMac(); }

    public byte[] getScanRecord() { return scanRecord; }
}
