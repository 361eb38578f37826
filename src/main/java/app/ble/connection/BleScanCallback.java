/*
 * Collects BLE scan results whose device name contains one of two keywords, ignoring case, and
 * republishes the growing list as a sticky EventBus event. onScanResult hands each result to
 * handleScanResult, which filters by name and skips devices already listed. It posts the whole
 * list again after each new addition.
 */
package app.ble.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import d.p.b.outline.ConnectionStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleScanCallback extends ScanCallback {

    /**
     * Accumulates matches for the life of this callback instance and is never cleared here, so
     * each device is reported once per instance.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleScanResult(ScanResult result) {

        Log.d("qaz", "addScanResult:" + result);
        Log.d("qaz", "addScanResult scanRecord:" + result.getScanRecord());

        BluetoothDevice ble = result.getDevice();
        Log.d("qaz", "addScanResult ble:" + ble.getName());

        // A null or empty name is rejected before toLowerCase is called. The substring test
        // ignores case, so "Cutter-01" matches.
        if (!TextUtils.isEmpty(ble.getName())
                && (ble.getName().toLowerCase().contains("purcell")
                || ble.getName().toLowerCase().contains("cutter"))) {
            // indexOf uses BluetoothDevice.equals, which compares addresses, so a repeated
            // advertisement is neither re-added nor re-posted.
            if (devices.indexOf(ble) == -1) {
                devices.add(ble);
                // A sticky post keeps the latest event available to subscribers that register
                // after the match was found.
                EventBus.getDefault().postSticky(new ConnectionStateEvent(devices));
            }
        }

    }


    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        Log.e("qaz", "BLE Scan Failed with code " + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        handleScanResult(result);
    }

}
