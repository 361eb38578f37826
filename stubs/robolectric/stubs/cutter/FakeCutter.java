/*
 * Wires a fake peripheral into Robolectric: the constructor registers a scan result and a GATT
 * connection interceptor, and onConnect builds the service, wraps the app's callback so every
 * characteristic write is fed to receive before the app hears that the write completed, and posts
 * the connection notice to the main looper. receive buffers the written text, splits it at each
 * ";" and passes every nonempty trimmed segment to handle, which answers queries, updates the
 * public state fields, or appends unrecognised segments to the cut being collected. Replies are
 * posted to the main looper, so they reach the app only when its queued tasks run, in the order
 * the commands arrived. Each write during a cut pushes the CUT_MILLIS timer back, and when it
 * fires finishCut appends any unterminated leftover text, records the cut, clears busy and sends
 * RCMD=10,0 directly. The answer the app must send in BD:12 is computed by expectedAnswer from
 * handshakeCode and firmware.
 */
package stubs.cutter;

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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the BLE film-cutting machine. It advertises over Robolectric's Bluetooth shadows
 * (LE scan result, GATT service ffe0 with the write/notify characteristic ffe1), hears the
 * ";"-terminated commands the app writes and answers with the text replies the app parses
 * (CBM, PID, SVER, HVER, MODE, PGHEAD, RCMD=10/11/12/13/33/34/100/101, FSIZE, RSTR). It keeps
 * its id, versions, material sizes, pressure and speed, key lock and a busy flag,
 * and records every cut path it receives. Use: {@code FakeCutter cutter = FakeCutter.attach();}
 */
public class FakeCutter {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** Handshake variants of the firmware: which encoder it accepts. */
    public static final int FIRMWARE_NEW = 0, FIRMWARE_OLD1 = 1, FIRMWARE_OLD3 = 2;
    private static final long MOD = 1000000007L;
    /** Quiet time after the last cut packet before the cut counts as done. */
    public static final long CUT_MILLIS = 3000;

    public final String address;
    public String name = "Cutter-01";
    public String deviceId = "";
    public String pid = "PF2CUT0001";
    public String softwareVersion = "9.2";
    public String hardwareVersion = "9.0";
    public String mode = "1";
    public String pgHead = "0";
    public int maxWidth = 190;
    /** Sizes "width,length" in mm, at most 8. */
    public final List<int[]> materialSizes = new ArrayList<>();
    /** Pressure raw value 30, 45, 60, 75 (levels 1..4), speed level 1..4. */
    public int pressure = 45, speed = 2;
    public boolean keyLock;
    /** Angle in tenths of a degree, set by "BD:8,angle" (PLT mode). */
    public int angle;
    public boolean busy;
    /** Off: the cutter answers the status query without asking for a handshake. */
    public boolean handshake = true;
    public int firmware = FIRMWARE_NEW;
    public long handshakeCode = 4713290581L;
    public boolean handshakeAccepted;
    /** Every command segment received, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    /** One entry per finished cut: everything received for it, prefixes (BD:33,w,l / BD:8) too. */
    public final List<String> cuts = Collections.synchronizedList(new ArrayList<>());
    public final List<String> testCuts = Collections.synchronizedList(new ArrayList<>());

    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic characteristic;
    private final StringBuilder pending = new StringBuilder();
    private StringBuilder cut;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable cutDone = this::finishCut;

    private FakeCutter(String address) {
        this.address = address;
        resetSizes();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::onConnect);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, advertisement(name), -50, 0));
    }

    /** A cutter in range, switched on, found by the next LE scan. */
    public static FakeCutter attach() {
        return attach("C0:FF:EE:00:00:01");
    }

    public static FakeCutter attach(String address) {
        return new FakeCutter(address);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Sends unsolicited text to the app, as the machine's notify does. */
    public void send(String reply) {
        if (gatt == null || appCallback == null) return;
        characteristic.setValue(reply.getBytes(StandardCharsets.UTF_8));
        appCallback.onCharacteristicChanged(gatt, characteristic);
    }

    /** The link drops (switched off or out of range). */
    public void powerOff() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(address);
    }

    private static ScanRecord advertisement(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] rec = new byte[n.length + 2 + 4];
        rec[0] = (byte) (n.length + 1);
        rec[1] = 0x09;
        System.arraycopy(n, 0, rec, 2, n.length);
        rec[n.length + 2] = 3;
        rec[n.length + 3] = 0x03;
        rec[n.length + 4] = (byte) 0xe0;
        rec[n.length + 5] = (byte) 0xff;
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) rec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onConnect(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        appCallback = shadowGatt.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(characteristic);
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                appCallback.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                receive(new String(c.getValue(), StandardCharsets.UTF_8));
                appCallback.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(() -> shadowOf(newGatt).notifyConnection(address));
    }

    private synchronized void receive(String text) {
        pending.append(text);
        int end;
        while ((end = pending.indexOf(";")) != -1) {
            String segment = pending.substring(0, end).trim();
            pending.delete(0, end + 1);
            if (!segment.isEmpty()) handle(segment);
        }
        // A cut file without an FSIZE header has no ";" before its closing " @ ".
        if (cut == null && pending.indexOf("IN WSJP=") >= 0) {
            cut = new StringBuilder();
            busy = true;
        }
        if (cut != null) {
            main.removeCallbacks(cutDone);
            main.postDelayed(cutDone, CUT_MILLIS);
        }
    }

    private void reply(String text) {
        main.post(() -> send(text));
    }

    private void handle(String cmd) {
        commands.add(cmd);
        String[] f = cmd.split(",");
        if (cmd.equals("RCBM")) {
            reply("CBM=" + deviceId + ";");
        } else if (cmd.equals("RPID")) {
            reply("PID=" + pid + ";");
        } else if (cmd.equals("RPGHEAD")) {
            reply("PGHEAD=" + pgHead + ";");
        } else if (cmd.equals("RSVER")) {
            reply("SVER=" + softwareVersion + ";");
        } else if (cmd.equals("RHVER")) {
            reply("HVER=" + hardwareVersion + ";");
        } else if (cmd.equals("RMODE")) {
            reply("MODE=" + mode + ";");
        } else if (cmd.startsWith("STR=10,")) {
            deviceId = cmd.substring(7).split("#")[0];
            reply("RSTR=10,0;");
        } else if (cmd.startsWith("BD:9,")) {
            reply("RCMD=9,0;");
        } else if (cmd.equals("BD:10")) {
            handshakeAccepted = false;
            if (busy || !handshake) {
                reply("RCMD=10," + (busy ? 1 : 0) + ";");
            } else {
                reply("RCMD=10,0;RCMD=11," + handshakeCode + ";");
            }
        } else if (cmd.equals("BD:10,2")) {
            int[] s = materialSizes.get(0);
            reply("FSIZE=" + s[0] * 40 + "," + s[1] * 40 + ",0,0;PAGE=" + s[0] + "," + s[1] + ";");
        } else if (cmd.startsWith("BD:12,")) {
            handshakeAccepted = f.length == 2 && f[1].equals(String.valueOf(expectedAnswer()));
            reply("RCMD=12," + (handshakeAccepted ? 0 : 1) + ";");
        } else if (cmd.equals("BD:100,20,0")) {
            reply("RCMD=100,20," + maxWidth + ";");
        } else if (cmd.equals("BD:33")) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < materialSizes.size(); i++) {
                int[] s = materialSizes.get(i);
                sb.append("RCMD=33,").append(materialSizes.size()).append(',').append(i).append(',')
                        .append(s[0]).append(',').append(s[1]).append(';');
            }
            reply(sb.length() == 0 ? "RCMD=33,0;" : sb.toString());
        } else if (cmd.startsWith("BD:33,0,") && f.length == 5) {
            editSize(Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]));
        } else if (cmd.startsWith("BD:34")) {
            if (f.length == 2) keyLock = f[1].equals("1");
            else reply("RCMD=34," + (keyLock ? 1 : 0) + ";");
        } else if (cmd.equals("BD:13")) {
            reply("RCMD=13," + speed + "," + ((pressure - 30) / 15 + 1) + ";");
        } else if (cmd.startsWith("BD:100,11,") || cmd.startsWith("BD:101,11,")) {
            pressure = Integer.parseInt(f[2]);
        } else if (cmd.startsWith("BD:100,12,") || cmd.startsWith("BD:101,12,")) {
            speed = Integer.parseInt(f[2]);
        } else if (cmd.equals("BD:101,9")) {
            reply("RCMD=101,9," + speed + "," + pressure + ";");
        } else if (cmd.startsWith("BD:8,")) {
            angle = Integer.parseInt(f[1]);
        } else if (cut == null && cmd.startsWith("WSJP=") && cmd.contains("FSIZE")) {
            // PLT mode: the size header of the file to cut; answered with that size, the angle
            // and the default sheet (width,length).
            int[] s = materialSizes.get(0);
            String size = cmd.substring(cmd.indexOf("FSIZE") + 5);
            reply("FSIZE=" + size + ",0," + angle + ";PAGE=" + s[0] + "," + s[1] + ";");
        } else if (cmd.equals("BD:100,100")) {
            testCuts.add(cmd);
        } else if (cmd.equals("BD:100,13") || cmd.equals("BD:100,16") || cmd.equals("BD:32") || cmd.startsWith("BD:31,")) {
            // store settings / origin mode / locate / after the id is written: no answer
        } else {
            // Cut data: material prefix, mirror flag and the path itself.
            if (cut == null) {
                cut = new StringBuilder();
                busy = true;
            }
            cut.append(cmd).append(';');
        }
    }

    /** Adds (1) or deletes (0) a material size; 8 at most, widths within maxWidth; 0,0,0 resets. */
    private void editSize(int action, int width, int length) {
        if (action == 1) {
            if (materialSizes.size() < 8 && width > 0 && width <= maxWidth) {
                materialSizes.add(new int[]{width, length});
            }
        } else if (width == 0 && length == 0) {
            resetSizes();
        } else {
            for (int i = 0; i < materialSizes.size(); i++) {
                if (materialSizes.get(i)[0] == width && materialSizes.get(i)[1] == length) {
                    materialSizes.remove(i);
                    break;
                }
            }
        }
    }

    private void resetSizes() {
        materialSizes.clear();
        materialSizes.add(new int[]{80, 160});
        materialSizes.add(new int[]{120, 190});
    }

    long expectedAnswer() {
        long c = handshakeCode % MOD;
        switch (firmware) {
            case FIRMWARE_OLD1:
                return (c * 3 + 1) % MOD;
            case FIRMWARE_OLD3:
                return (c * 5 + 3) % MOD;
            default:
                return (c * 7 + 13) % MOD;
        }
    }

    /** The cut ends: it is recorded, the cutter is free again and says so. */
    public synchronized void finishCut() {
        main.removeCallbacks(cutDone);
        if (cut == null) return;
        if (pending.length() > 0) {
            cut.append(pending);
            pending.setLength(0);
        }
        cuts.add(cut.toString());
        cut = null;
        busy = false;
        send("RCMD=10,0;");
    }

    /** The last cut received, or null. */
    public String lastCut() {
        return cuts.isEmpty() ? null : cuts.get(cuts.size() - 1);
    }
}
