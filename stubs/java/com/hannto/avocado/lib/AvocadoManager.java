package com.hannto.avocado.lib;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.hannto.laser.HanntoError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for the Hannto Avocado Wi-Fi photo printer SDK (device: no SDK is shipped).
 * One printer ("HT-PRINTER", serial {@link #PRINTER_SN}) at 127.0.0.1:5556: found by the Wi-Fi
 * discovery and, as {@link #PRINTER_MAC}, by the BLE scan; Wi-Fi set-up over BLE joins it.
 * createJob copies the image file, once per copy, to the output folder: the system property
 * "printer.out.dir" or, if unset, <app files dir>/printed, under hannto/ as <serial>_<n>.<ext>;
 * later getDeviceStatus replies walk through init, printing_Y, _M, _C, _OC and idle.
 * updateFw copies the firmware to hannto/firmware/ and the replies walk through updating
 * downloading, installing, installed; fw_ver then is the firmware file's name without extension.
 * Discovery replies run on the main looper; the rest on the calling thread.
 * Test switches: {@link #testErrorCode} (a printer error code, e.g. paper or ribbon) makes the
 * next status reply of a job category "error" with that code; {@link #testConnectFail} fails
 * connections; {@link #testNoPrinter} hides the printer; {@link #testConfigureFail} fails Wi-Fi set-up.
 */
public class AvocadoManager {
    public static final String PRINTER_NAME = "HT-PRINTER";
    public static final String PRINTER_SN = "HT0000000001";
    public static final String PRINTER_MAC = "0C:95:41:00:00:01";
    public static final int PRINTER_PORT = 5556;

    public static int testErrorCode;
    public static boolean testConnectFail;
    public static boolean testNoPrinter;
    public static boolean testConfigureFail;

    private static final AvocadoManager INSTANCE = new AvocadoManager();

    private final LinkedList<String[]> statusQueue = new LinkedList<>();
    private File outDir;
    private WlanDiscoverCallback discoverCallback;
    private boolean connected;
    private boolean configuring;
    private int jobId;
    private int printed;
    private String fwVersion = "1.0.0";

    public static AvocadoManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String appId) {
        String dir = System.getProperty("printer.out.dir");
        outDir = new File(dir != null ? new File(dir) : new File(context.getFilesDir(), "printed"), "hannto");
    }

    public void initBluetooth(Context context) {
    }

    public void initWlanDiscover(Context context) {
    }

    public File getOutputDir() {
        if (outDir == null) {
            String dir = System.getProperty("printer.out.dir");
            outDir = new File(dir != null ? dir : new File(System.getProperty("java.io.tmpdir"), "printed").getPath(), "hannto");
        }
        return outDir;
    }

    public NsdServiceInfo localPrinter() {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(PRINTER_NAME);
        info.setServiceType("_hniot._tcp");
        info.setAttribute("mac", PRINTER_MAC);
        try {
            info.setHost(InetAddress.getByAddress("127.0.0.1", new byte[]{127, 0, 0, 1}));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        info.setPort(PRINTER_PORT);
        return info;
    }

    public void startWlanDiscover(WlanDiscoverCallback callback) {
        discoverCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (discoverCallback != callback || callback == null) {
                return;
            }
            callback.onDiscoveryStarted();
            if (!testNoPrinter) {
                NsdServiceInfo info = localPrinter();
                callback.onServiceFound(info);
                callback.onServiceResolved(info);
            }
        });
    }

    public void stopWlanDiscover() {
        WlanDiscoverCallback callback = discoverCallback;
        discoverCallback = null;
        if (callback != null) {
            callback.onDiscoveryStopped("_hniot._tcp");
        }
    }

    public void startScanBluetooth(AvocadoBluetoothScanCallback callback) {
        callback.onScanStarted(true);
        List<BleDevice> found = new ArrayList<>();
        if (!testNoPrinter) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BleDevice device = new BleDevice(adapter == null ? null : adapter.getRemoteDevice(PRINTER_MAC), -50, new byte[0]);
            found.add(device);
            callback.onScanning(device);
        }
        callback.onScanFinished(found);
    }

    public void configureNetwork(BleDevice device, String ssid, String password, AvocadoConfigureCallback callback) {
        if (device == null || ssid == null || ssid.isEmpty()) {
            callback.onStartFailed("no device or network name");
            return;
        }
        configuring = true;
        callback.onStartConnect();
        callback.onConnected(true, device, null);
        if (configuring) callback.onAuthenticated(true);
        if (configuring) callback.onSendInfo(true);
        if (configuring) callback.onDeviceConnectWlan(true, new byte[]{0x01});
        if (configuring) {
            callback.onDeviceConnectWlan(!testConfigureFail,
                    testConfigureFail ? new byte[]{0x04} : new byte[]{0x02, 127, 0, 0, 1});
        }
        configuring = false;
    }

    public void stopConfigure() {
        configuring = false;
    }

    public void connectWlanDevice(NsdServiceInfo info, ConnectWlanDeviceCallback callback) {
        boolean ok = !testConnectFail && !testNoPrinter && info != null && info.getHost() != null
                && "127.0.0.1".equals(info.getHost().getHostAddress());
        connected = ok;
        callback.onChannelActive(ok);
        callback.onConnect(ok);
    }

    public void getDeviceInfo(RequestListener listener) {
        if (!connected) {
            listener.onResponse(false, null, new HanntoError(-1, "not connected"));
            return;
        }
        try {
            JSONObject info = new JSONObject().put("sn_all", PRINTER_SN).put("fw_ver", fwVersion).put("model", PRINTER_NAME);
            listener.onResponse(true, new JSONObject().put("result", new JSONArray().put(info)), null);
        } catch (JSONException e) {
            listener.onResponse(false, null, new HanntoError(-1, e.getMessage()));
        }
    }

    public synchronized void getDeviceStatus(RequestListener listener) {
        if (!connected) {
            listener.onResponse(false, null, new HanntoError(-1, "not connected"));
            return;
        }
        String[] next = statusQueue.poll();
        if (next == null) {
            next = new String[]{"ready", "idle"};
        }
        int error = 0;
        if ("printing".equals(next[0]) && testErrorCode != 0) {
            statusQueue.clear();
            next = new String[]{"error", "error"};
            error = testErrorCode;
        } else if ("installed".equals(next[1]) && next.length > 2) {
            fwVersion = next[2];
        }
        try {
            JSONObject result = new JSONObject().put("category", next[0]).put("sub_category", next[1]).put("error", error);
            listener.onResponse(true, new JSONObject().put("result", result), null);
        } catch (JSONException e) {
            listener.onResponse(false, null, new HanntoError(-1, e.getMessage()));
        }
    }

    public synchronized void createJob(String path, int copies, SendFileListener listener) {
        File src = path == null ? null : new File(path);
        if (!connected || src == null || !src.isFile()) {
            listener.onCreated(false, null, new HanntoError(-2, connected ? "no file" : "not connected"));
            return;
        }
        jobId++;
        listener.onCreated(true, jobReply(), null);
        String name = src.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        for (int i = 0; i < copies; i++) {
            if (!copy(src, new File(getOutputDir(), PRINTER_SN + "_" + (++printed) + ext))) {
                listener.onProgressChange(false, 0, new HanntoError(-3, "transfer failed"));
                listener.onFinished(false, new HanntoError(-3, "transfer failed"));
                return;
            }
            listener.onProgressChange(true, (i + 1) * 100 / copies, null);
        }
        listener.onFinished(true, null);
        statusQueue.clear();
        statusQueue.add(new String[]{"printing", "init"});
        for (String pass : new String[]{"printing_Y", "printing_M", "printing_C", "printing_OC"}) {
            statusQueue.add(new String[]{"printing", pass});
        }
        statusQueue.add(new String[]{"ready", "idle"});
    }

    public synchronized void cancelJob(int id, RequestListener listener) {
        if (!connected || id != jobId) {
            listener.onResponse(false, null, new HanntoError(-4, "no such job"));
            return;
        }
        statusQueue.clear();
        listener.onResponse(true, jobReply(), null);
    }

    public synchronized void updateFw(String path, SendFileListener listener) {
        File src = path == null ? null : new File(path);
        if (!connected || src == null || !src.isFile()) {
            listener.onCreated(false, null, new HanntoError(-2, connected ? "no file" : "not connected"));
            return;
        }
        jobId++;
        listener.onCreated(true, jobReply(), null);
        if (!copy(src, new File(new File(getOutputDir(), "firmware"), src.getName()))) {
            listener.onFinished(false, new HanntoError(-3, "transfer failed"));
            return;
        }
        listener.onProgressChange(true, 100, null);
        listener.onFinished(true, null);
        String name = src.getName();
        String version = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        statusQueue.clear();
        statusQueue.add(new String[]{"updating", "downloading"});
        statusQueue.add(new String[]{"updating", "installing"});
        statusQueue.add(new String[]{"updating", "installed", version});
    }

    private JSONObject jobReply() {
        try {
            return new JSONObject().put("result", new JSONObject().put("job_id", jobId));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static boolean copy(File src, File dst) {
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
