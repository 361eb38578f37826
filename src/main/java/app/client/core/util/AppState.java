package app.client.core.util;

import app.ble.connection.BleConnectionManager;

/**
 * The cutter session the screens share: the link that commands and serials are written to (the
 * one BLE connection), and the print flags.
 */
public class AppState {

    private static AppState instance;

    public final Link commandSender = new Link();
    public final Link serial = commandSender;
    public int printMode;
    /** A cut is being sent. */
    public boolean sending;
    /** A status query is out and its answer not yet handled. */
    public boolean waitingStatus;

    public static AppState getInstance() {
        if (instance == null) instance = new AppState();
        return instance;
    }

    /** Writes to the cutter over the BLE connection. */
    public static class Link {
        public void send(byte[] data) {
            BleConnectionManager.getInstance().writeData(data);
        }

        public void write(byte[] data) {
            send(data);
        }
    }
}
