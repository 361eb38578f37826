/*
 * One event class for two kinds of news, told apart by the constructor that made it.
 * isScanResult() is true only when the list constructor received a non-null list. A scan event's
 * isConnected() is always false and a link event's getDevices() is null, so callers check
 * isScanResult() first.
 */
package d.p.b.outline;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Either the cutter link went up or down, or a scan found devices (the list found so far).
 */
public class ConnectionStateEvent {
    private boolean connected;
    private List<BluetoothDevice> devices;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }

    public ConnectionStateEvent(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isScanResult() {
        return devices != null;
    }

    public List<BluetoothDevice> getDevices() {
        return devices;
    }
}
