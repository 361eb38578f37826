package com.hannto.avocado.lib;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

/** Stand-in for the Hannto Avocado printer SDK Wi-Fi set-up over BLE callbacks (device: no SDK is shipped).
 * onDeviceConnectWlan data: [0x01 joining | 0x02 joined + 4 IP bytes | 0x04 failed]. */
public interface AvocadoConfigureCallback {
    void onStartConnect();

    void onStartFailed(String reason);

    void onConnected(boolean isSuccess, BleDevice bleDevice, BleException exception);

    void onAuthenticated(boolean isSuccess);

    void onSendInfo(boolean isSuccess);

    void onDeviceConnectWlan(boolean isSuccess, byte[] data);
}
