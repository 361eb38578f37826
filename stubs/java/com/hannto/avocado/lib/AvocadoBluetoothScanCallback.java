package com.hannto.avocado.lib;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Stand-in for the Hannto Avocado printer SDK BLE scan callbacks (device: no SDK is shipped). */
public interface AvocadoBluetoothScanCallback {
    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);

    void onScanFinished(List<BleDevice> scanResultList);
}
