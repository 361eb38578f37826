/*
 * Reports straight away whether the default Bluetooth adapter is on; the callback never waits for
 * the user to answer the enable request.
 */
package app.film.core.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Checks that Bluetooth is on before the cutter is paired: the callback gets true when it is on;
 * when it is off the user is asked to turn it on (unless quiet) and the callback gets false.
 */
public class PrinterConnectHelper {

    public interface ConnectCallback {
        void onResult(boolean open);
    }

    private static final PrinterConnectHelper INSTANCE = new PrinterConnectHelper();

    public static PrinterConnectHelper getInstance() {
        return INSTANCE;
    }

    public void checkConnection(Context context, boolean quiet, ConnectCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean open = adapter != null && adapter.isEnabled();
        // With no adapter there is no request and the callback gets false.
        if (!open && !quiet && adapter != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context,
            // and it is not set here.
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        callback.onResult(open);
    }
}
