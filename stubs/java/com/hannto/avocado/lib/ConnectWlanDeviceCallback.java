package com.hannto.avocado.lib;

/** Stand-in for the Hannto Avocado printer SDK Wi-Fi connection callbacks (device: no SDK is shipped). */
public interface ConnectWlanDeviceCallback {
    void onChannelActive(boolean state);

    void onConnect(boolean state);
}
