package com.hannto.avocado.lib;

import android.net.nsd.NsdServiceInfo;

/** Stand-in for the Hannto Avocado printer SDK network discovery callbacks (device: no SDK is shipped). */
public interface WlanDiscoverCallback {
    void onDiscoveryStarted();

    void onDiscoveryStopped(String serviceType);

    void onStartDiscoveryFailed(String serviceType, int errorCode);

    void onStopDiscoveryFailed(String serviceType, int errorCode);

    void onServiceFound(NsdServiceInfo serviceInfo);

    void onServiceLost(NsdServiceInfo serviceInfo);

    void onServiceResolved(NsdServiceInfo serviceInfo);

    void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode);
}
