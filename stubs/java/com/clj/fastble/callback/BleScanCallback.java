// Stand-in for FastBle (com.clj.fastble), written from the app's callers: told of a scan's start, of each device found and of the end with all found.
package com.clj.fastble.callback;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(com.clj.fastble.data.BleDevice bleDevice);

    public abstract void onScanFinished(java.util.List<com.clj.fastble.data.BleDevice> scanResultList);
}
