package com.hprt.cp4lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.hprt.cp4lib.CP4Helper;
import com.hprt.cp4lib.CP4Printer;

/** Stand-in for the HPRT CP4 printer SDK LAN discovery (device: no SDK is shipped).
 * startDiscovery finds the one printer on this machine and reports it on the main looper;
 * none is found while {@link CP4Helper#testNoPrinter} is set. */
public class CP4Discovery {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DiscoveryListener listener;

    public interface DiscoveryListener {
        void onFound(CP4Printer printer);
    }

    public void startDiscovery(DiscoveryListener l) {
        listener = l;
        handler.post(() -> {
            if (listener == l && !CP4Helper.testNoPrinter) {
                l.onFound(CP4Helper.INSTANCE.localPrinter());
            }
        });
    }

    public void stopDiscovery() {
        listener = null;
    }
}
