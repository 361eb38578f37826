/*
 * On a Bluetooth state change, checks the default adapter. If that adapter exists and is enabled,
 * it asks the HomeFragment to navigate to "/app/mate_device".
 */
package app.ui.callback;

import android.bluetooth.BluetoothAdapter;

import com.solravo.phonefilm_devia.fragment.HomeFragment;

import app.client.core.util.BluetoothStateListener;

public class HomeBluetoothListener implements BluetoothStateListener {

    public final HomeFragment fragment;

    public HomeBluetoothListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        // Ignores isOpen and queries the adapter itself; getDefaultAdapter returns null on
        // hardware without Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
            fragment.navigateTo("/app/mate_device");
        }
    }
}
