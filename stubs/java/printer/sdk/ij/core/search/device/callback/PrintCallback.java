/*
 * Receives a search's start and end through onStatus, and each printer found through
 * onDeviceReady.
 */
package printer.sdk.ij.core.search.device.callback;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;

/**
 * Stand-in for the Canon IJ print SDK device-search callback (device: no SDK is shipped).
 */
public interface PrintCallback {
    void onStatus(boolean running);

    void onDeviceReady(CanonPrintDeviceBase printer);
}
