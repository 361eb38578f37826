/*
 * On connect it swaps in a callback that relays connection, discovery, MTU, descriptor and read
 * events to the app's callback and, for each characteristic write, first records the value by
 * characteristic UUID. security stays -1 and ssid and password null until written. Only a password
 * write starts the replies, whatever security and SSID hold, and each password write schedules
 * another pair; both notifications are posted to the main looper, so the app gets them only once
 * its clock passes those delays.
 */
package stubs.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hprt.cp4lib.CP4Helper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stands in for the Bluetooth side of the HPRT CP4 sticker printer (a device), played through
 * Robolectric's Bluetooth shadows: an LE scan result advertising CP4Helper.ServiceUUID and a GATT
 * service with the Wi-Fi security, SSID and password characteristics and the notify
 * characteristic. It keeps what the app writes and, once the password has arrived, notifies as the
 * printer does, in packets of HEAD, length 2 (bytes 1-2, little-endian), command, result: after
 * half a second CMD_BT_SET_AP 1 (settings taken), after a second CMD_CONFIG_NETWORK 1 (joined).
 * Use: {@code Cp4BlePrinter printer = Cp4BlePrinter.attach();} before the app scans.
 */
public class Cp4BlePrinter {

    public static final String ADDRESS = "0C:4A:00:00:00:01";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public int security = -1;
    public String ssid;
    public String password;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    private Cp4BlePrinter() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("CP4-0001");
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, advertisement(), -50, 0));
    }

    public static Cp4BlePrinter attach() {
        return new Cp4BlePrinter();
    }

    /** Flags, then the 16-bit service UUID ff00. */
    private static ScanRecord advertisement() {
        byte[] rec = {2, 0x01, 0x06, 3, 0x03, 0x00, (byte) 0xff};
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) rec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        return new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(CP4Helper.ServiceUUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = characteristic(CP4Helper.notifyUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic securityType = characteristic(CP4Helper.WiFiSecurityUUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        securityType.setValue(new byte[]{0});
        service.addCharacteristic(notify);
        service.addCharacteristic(securityType);
        service.addCharacteristic(characteristic(CP4Helper.WiFiSSIDUUID, BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(CP4Helper.WiFiPasswordUUID, BluetoothGattCharacteristic.PROPERTY_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(g, c.getUuid().toString(), c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void received(BluetoothGatt gatt, String uuid, byte[] value) {
        if (uuid.equals(CP4Helper.WiFiSecurityUUID)) {
            security = value[0] & 0xff;
        } else if (uuid.equals(CP4Helper.WiFiSSIDUUID)) {
            ssid = new String(value, StandardCharsets.UTF_8);
        } else if (uuid.equals(CP4Helper.WiFiPasswordUUID)) {
            password = new String(value, StandardCharsets.UTF_8);
            send(gatt, CP4Helper.CMD_BT_SET_AP, 500);
            send(gatt, CP4Helper.CMD_CONFIG_NETWORK, 1000);
        }
    }

    private void send(BluetoothGatt gatt, byte command, long delayMillis) {
        byte[] packet = {CP4Helper.HEAD, 2, 0, command, 1};
        main.postDelayed(() -> {
            notify.setValue(packet);
            app.onCharacteristicChanged(gatt, notify);
        }, delayMillis);
    }
}
