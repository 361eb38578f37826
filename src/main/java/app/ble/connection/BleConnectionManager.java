/*
 * Manages one Bluetooth LE link to the device: scanning, opening a GATT connection, writing ASCII
 * commands such as ";RPID;" or "BD:12,n;" to a single characteristic, and parsing the
 * semicolon-separated replies that reach a main-thread Handler. connect hands that Handler to a
 * new GattCallback. Message 104 marks the link as up and starts queryDeviceInfo, and message 102
 * carries reply text. The 102 branch saves values in SpUtils and MyApp statics, posts EventBus
 * events, and drives a handshake in which a challenge (RCMD=11) is answered with BD:12 and
 * accepted (RCMD=12,0;) or rejected (RCMD=12,1;). The connected and initialized flags are set from
 * outside; only the executor-based writes check them.
 */
package app.ble.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.NewMainActivity;
import com.second.st_phonefilm.R;
import com.zh.common.base.BaseApplication;

import app.common.core.util.SpUtils;
import app.locale.ApiConstants;
import com.blankj.utilcode.util.ArrayUtils;
import d.p.b.outline.BooleanEvent;
import d.p.b.outline.CommandEvent;
import d.p.b.outline.HandshakeCodec;
import d.p.b.outline.ConnectionStateEvent;
import d.p.b.outline.PgStatusEvent;
import d.p.b.outline.DeviceWorkEvent;
import d.p.b.outline.EmptyStub;
import d.p.b.outline.DeviceStatusEvent;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared through getInstance. The constructor is public, so a second instance with its own GATT
 * state can still be created.
 */
public class BleConnectionManager {

    private static final String TAG = "d";
    private static BleConnectionManager instance;

    private boolean connected;
    private boolean initialized;
    private boolean scanning;
    /**
     * While true, the 102 branch watches for the idle reply "RCMD=10,0;" to end the job.
     * setCutting switches this on, and the handler switches it off.
     */
    private boolean cutting = false;//正在刻
    private BleScanCallback scanCallback;
    private BluetoothLeScanner bleScanner;
    private BluetoothGatt gatt;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * A single worker thread, so writeDataDelayed and writeLongData jobs run one at a time in
     * submission order, and their sleeps never block the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int mtu;
    /**
     * While set, every reply that does not report the device as busy is answered with "BD:100,16;"
     * and ends processing there.
     */
    public boolean editingDeviceParam = false;//点击修改设备参数
    public boolean clickCheckDeviceStatus = false;
    /**
     * 1 means a status check or handshake finished with the device not working, and 0 means it did
     * not. Message 103 consumes a 1 by resetting it and posting BooleanEvent(true).
     */
    public int workState = 0;

    /**
     * Becomes true on the first RCMD=11 challenge. Until then, a status-check click is reported as
     * "not working" without a handshake.
     */
    private boolean fristDevice = false;
    /**
     * Counts how many times the current challenge has been rejected. Values 1, 2 and 3 select the
     * fallback encoder, and a nonzero value is saved as HandshakeType on success.
     */
    private int handshakeStep;
    /**
     * The numeric challenge from the last RCMD=11 reply. It must parse as a long when a rejection
     * arrives, because the fallback encoders parse it again.
     */
    private String handshakeCode;//握手时需要用到的code
    /**
     * Builds a 10-character string of digits 1 to 9. nextInt(9) gives an index from 0 to 8, so the
     * digit 0 never appears, and a result looks like "4718293651". It is sent as the password in
     * ";BD:9,<code>;".
     */
    private String randomCode() {
        String[] str = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        //从字符数组中随机抽取10个随机数
        for (int i = 1; i <= 10; i++) {
            sb.append(str[Math.abs(random.nextInt(9))]);
        }
        return String.valueOf(sb);
    }


    /**
     * Bound to the main looper, so the toasts, activity calls and EventBus posts below all run on
     * the UI thread, whichever thread GattCallback posts from.
     */
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 0 is dropped before any logging or parsing.
            if (msg.what == 0) {
                return;
            }

            LogUtils.d(TAG, "msg.obj--" + msg.what + " data--" + msg.getData().toString());
            if (null != msg.obj)
                LogUtils.d(TAG, "msg.obj--" + msg.what + " data--" + msg.obj.toString());

            switch (msg.what) {
                case 102:
                    // One reply can hold several "KEY=value;" pairs. The checks below run in order
                    // on the same text, and most of them do not return, so a single reply can set
                    // several values.
                    String code = msg.obj.toString();
                    LogUtils.v(TAG, "msg--" + msg.what + " yyyy--" + msg.toString());
                    LogUtils.v(TAG, "msg.obj--" + msg.what + " code--" + code);

                    if (code.trim().contains("PID=")) {
                        String trimmedCode = code.trim();
                        // Counts the semicolons to tell a single-pair reply from a multi-pair one.
                        int index = 0, count = 0;
                        while ((index = trimmedCode.indexOf(";", index)) != -1) {
                            ++index;
                            ++count;
                        }

                        if (count == 1) {
                            String pid = trimmedCode.replace("PID=", "");
                            // The length is measured with the trailing ';' still attached.
                            // "PID=ABCD;" gives "ABCD;" (5 > 4), so "ABCD" is stored, and stored
                            // PIDs are 4 to 19 characters long.
                            if (pid.length() > 4 && pid.length() <= 20) {
                                SpUtils.putString( "PID", pid.replace(";", ""));
                                MyApp.pidReceived = true;
                            }

                        } else {
                            String result[] = trimmedCode.split(";");
                            for (int j = 0; j < result.length; j++) {
                                if (result[j].contains("PID=")) {
                                    // A ';' is appended so that the multi-pair case uses the same
                                    // length bounds as the single-pair case. The loop stops at the
                                    // first PID segment, even when that segment is too short to
                                    // store.
                                    String pid = result[j].replace("PID=", "") + ";";
                                    if (pid.length() > 4 && pid.length() <= 20) {
                                        SpUtils.putString( "PID", result[j].replace("PID=", "").replace(";", ""));
                                        MyApp.pidReceived = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    if (code.trim().contains("CBM=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("CBM=")) {
                                String r[] = result[j].split("=");
                                // "CBM=;" splits into just ["CBM"] because split drops the
                                // trailing empty string, so an empty serial changes neither
                                // device_id nor deviceIdState.
                                if (r.length == 2) {
                                    // Only serials longer than 6 characters are saved. Shorter
                                    // non-empty ones set deviceIdState to 0.
                                    if (!TextUtils.isEmpty(r[1]) && r[1].length() > 6) {
                                        SpUtils.putString( "device_id", r[1]);
                                        MyApp.deviceIdState = 1;
                                        EventBus.getDefault().post(new EmptyStub());//CBM
                                    } else {
                                        MyApp.deviceIdState = 0;
                                    }
                                }
                            }
                        }
                    }

                    if (code.trim().contains("SVER=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("SVER=")) {
                                String r[] = result[j].split("=");
                                if (r.length == 2) {
                                    if (!TextUtils.isEmpty(r[1])) {
                                        SpUtils.putString("SVER", r[1]);
                                        MyApp.softwareVersionReceived = true;
                                    }
                                }
                            }
                        }
                    }

                    if (code.trim().contains("HVER=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("HVER=")) {
                                String r[] = result[j].split("=");
                                if (r.length == 2) {
                                    SpUtils.putString("HVER", r[1]);
                                    MyApp.hardwareVersionReceived = true;
                                    // Only the first HVER segment is used. MODE, PGHEAD and ERR
                                    // below keep the last matching segment instead.
                                    break;
                                }
                            }
                        }
                    }

                    if (code.trim().contains("MODE=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("MODE=")) {
                                String r[] = result[j].split("=");
                                if (r.length == 2) {
                                    SpUtils.putString("MODE", r[1]);
                                    MyApp.modeReceived = true;
                                }
                            }
                        }
                    }

                    if (code.trim().contains("PGHEAD=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("PGHEAD=")) {
                                String r[] = result[j].split("=");
                                if (r.length == 2) {
                                    SpUtils.putString("PGHEAD", r[1]);
                                    MyApp.pgHeadReceived = true;
                                }
                            }
                        }
                    }

                    if (code.trim().contains("ERR=")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("ERR=")) {
                                String r[] = result[j].split("=");
                                if (r.length == 2) {
                                    SpUtils.putString("faultCode", r[1]);
                                    MyApp.faultCodeReceived = true;
                                }
                            }
                        }
                    }

                    if (code.trim().contains("RCMD=34")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("RCMD=34")) {
                                // The segment is split on commas: "RCMD=34,5" yields
                                // ["RCMD=34","5"] and posts CommandEvent(0,"5"). Any segment with
                                // a different number of fields is ignored.
                                String r[] = result[j].split(",");
                                if (r.length == 2) {
                                    EventBus.getDefault().postSticky(new CommandEvent(0, r[1]));
                                }
                            } else if (result[j].contains("RCMD=101")) {
                                // A reply holding both RCMD=34 and RCMD=101 posts the RCMD=101
                                // segment here, and the check below then posts the whole reply as
                                // well.
                                EventBus.getDefault().postSticky(new CommandEvent(1, result[j]));
                            }
                        }
                    }

                    if (code.trim().contains("RCMD=101")) {
                        // Every CommandEvent is sticky and shares one class, so when one reply
                        // matches several of these checks, the last one posted (FSIZE, then
                        // RCMD=32, then RCMD=13, then RCMD=101) is the one a later subscriber
                        // receives.
                        EventBus.getDefault().postSticky(new CommandEvent(1, code.trim()));
                    }

                    if (code.trim().contains("RCMD=13")) {
                        EventBus.getDefault().postSticky(new CommandEvent(1, code.trim()));
                    }

                    if (code.trim().contains("RCMD=32")) {
                        EventBus.getDefault().postSticky(new CommandEvent(4, code.trim()));
                    }

                    if (code.trim().contains("FSIZE=")) {
                        EventBus.getDefault().postSticky(new CommandEvent(5, code.trim()));
                    }
                    //RSTR=10,0
                    if (code.contains("RSTR=10,0;")) {
                        if (null != MyApp.currentActivity) {
                            if (MyApp.currentActivity instanceof MainActivity) {
                                ((MainActivity) MyApp.currentActivity).checkSerialStatus();
                            }
                            if (MyApp.currentActivity instanceof NewMainActivity) {
                                ((NewMainActivity) MyApp.currentActivity).reportSerialId();
                            }
                            return;

                        }

                    }
                    if (code.trim().contains("RCMD=100,20")) {
                        String result[] = code.trim().split(";");
                        for (int j = 0; j < result.length; j++) {
                            if (result[j].contains("RCMD=100,20")) {
                                // The prefix is removed, then every comma: "RCMD=100,20,1,2,0"
                                // becomes "120", which parses to 120. The remainder has to be all
                                // digits for parseInt to succeed.
                                Integer s = Integer.parseInt(result[j].replaceAll("RCMD=100,20,", "").replaceAll(",", "").replaceAll(";", ""));
                                if (s > 500) {
                                    // Values over 500 are divided by 40 with integer division, so
                                    // 8000 is stored as 200.
                                    s = s / 40;
                                }
                                SpUtils.putInt("MaxWidth", s);

                            }
                        }
                    }

                    if (code.trim().contains("RCMD=33,")) {
                        String result[] = code.trim().split(";");
                        // The list is cleared even when no segment matches below, so an RCMD=33
                        // reply with no valid rows leaves it empty.
                        MyApp.materialSizes.clear();
                        for (int j = 0; j < result.length; j++) {
                            String[] param = result[j].split(",");
                            // Any ';' segment with exactly five comma fields counts, including the
                            // RCMD=33 segment itself. "RCMD=33,1,2,160,75" adds "75*160", field
                            // four before field three.
                            if (null != param && 5 == param.length) {
                                MyApp.sizeOptionsReceived = true;
                                MyApp.materialSizes.add(param[4].trim() + "*" + param[3].trim());
                            }
                        }
                    }

                    //是否已经开启刻刀
                    if (cutting) {
                        try {
                            LogUtils.i("MainActivity", "接收到的消息：" + code.trim());
                            LogUtils.e(TAG, "接收到的消息: " + code + "deviceIsWorking:" + ",isEditDeviceParam:" + editingDeviceParam + ",clickCheckDeviceStatus:" + clickCheckDeviceStatus + ",fristDevice:" + fristDevice);

                            // The exact idle reply, with or without '=', ends the job and posts
                            // DeviceStatusEvent(1). During a user-started status check the job is
                            // kept running. Parsing continues either way.
                            if (code.trim().equals("RCMD=10,0;") || code.trim().equals("RCMD10,0;")) {
                                if (clickCheckDeviceStatus) {
                                    LogUtils.i("ble", "接收到的消息：" + "000000");
                                } else {
                                    cutting = false;
                                    LogUtils.i("ble", "接收到的消息：" + "-------");
                                    EventBus.getDefault().post(new DeviceStatusEvent(1, ""));
                                }
                            } else {
                                LogUtils.i("ble", "接收到的消息：" + "000000");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String yyyy = code;

                    // Programming-status replies (2 ready, 3 ok, 4 error) end processing, so the
                    // serial, handshake and work-state logic below is skipped for them.
                    if (yyyy.indexOf("PGREADY;") != -1) {
                        EventBus.getDefault().postSticky(new PgStatusEvent(2));//PGREADY=
                        return;
                    }
                    if (yyyy.indexOf("PGOK;") != -1) {
                        EventBus.getDefault().postSticky(new PgStatusEvent(3));
                        return;
                    }
                    if (yyyy.indexOf("PGERR;") != -1) {
                        EventBus.getDefault().postSticky(new PgStatusEvent(4));
                        return;
                    }

                    // Matches "CBM" without '=', so any mention of the key enters here. Such a
                    // reply first marks the device as the newer kind.
                    if (code.contains("CBM")) {
                        MyApp.isNewVersion = true;
                        LogUtils.e("isNewVersion:" + MyApp.isNewVersion);
                        LogUtils.e("code:" + code);
                        int index = 0, count = 0;
                        boolean bl = false;
                        while ((index = code.indexOf(";", index)) != -1) {
                            ++index;
                            ++count;
                        }
                        if (count == 1) {
                            code = code.replace("CBM=", "");
                            code = code.replace(";", "");
                            LogUtils.e("code:" + code);
                            // In the single-pair case the ';' is stripped before measuring:
                            // "CBM=12345678;" leaves 8 characters, fewer than 10, so the device
                            // counts as having no serial yet.
                            if (code.length() < 10) {
                                bl = true;
                            }
                        } else {
                            String result[] = code.trim().split(";");
                            for (int j = 0; j < result.length; j++) {
                                if (result[j].contains("CBM=")) {
                                    if (result[j].replace("CBM=", "").length() < 10) {
                                        bl = true;
                                    }
                                    break;
                                }
                            }
                        }

                        if (bl) {// CBM=  没有序列号
                            // With no serial on the device and a stored email of 10 to 26
                            // characters, the current start screen is asked to send or bind a
                            // serial, and BD:9 is not written. If the email fails the length
                            // check, execution falls through to the BD:9 write.
                            if (SpUtils.getString("email").length() >= 10 && SpUtils.getString("email").length() <= 26) {
                                if (null != MyApp.currentActivity) {
                                    //普通启动页
                                    if (MyApp.currentActivity instanceof MainActivity) {
                                        ((MainActivity) MyApp.currentActivity).sendDeviceIdToPrinter();
                                    }
                                    //多语言启动页
                                    if (MyApp.currentActivity instanceof NewMainActivity) {
                                        ((NewMainActivity) MyApp.currentActivity).checkSerialAndBindDevice();

                                    }
                                }
                                return;
                            }
                        } else {
                            LogUtils.e("code:" + code);
                            LogUtils.e("agentClassName:" + MyApp.agentClassName);
                            String deviceId = SpUtils.getString("device_id");
                            // device_id was cleared on connect and is refilled only from a CBM
                            // value longer than 6. If it is still under 10 characters, the device
                            // is treated as the older kind and no BD:9 password is sent.
                            if (deviceId.length() < 10) {
                                MyApp.isNewVersion = false;
                                LogUtils.e("isNewVersion:" + MyApp.isNewVersion);
                            }
                        }

                        if (MyApp.isNewVersion) {
                            String password = randomCode();
                            writeData((";BD:9," + password + ";").getBytes());
                        }
                    } else if (code.contains("RCMD=9,")) {
                        // Reached only when the reply has no "CBM" in it. An RCMD=9 reply is
                        // answered with ";BD:10;".
                        writeData(";BD:10;".getBytes());
                    }


                    boolean deviceIsWorking;
                    if (code.indexOf("RCMD=10,1;") != -1) {
                        deviceIsWorking = true;
                    } else {
                        deviceIsWorking = false;
                    }

                    // A busy device ends all processing for this reply, including a pending status
                    // check, which is cancelled by clearing the flag.
                    if (deviceIsWorking) {
                        clickCheckDeviceStatus = false;
                        ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.device_work));
                        return;
                    }

                    // deviceIsWorking is false from here on, because the true case returned above.
                    if (editingDeviceParam && !deviceIsWorking) {
                        LogUtils.e(TAG, "进入原点模式-----");
                        writeData("BD:100,16;".getBytes());//进入原点模式
                        return;
                    }

                    if (!deviceIsWorking) {
                        if (code.trim().contains("RCMD=11,")) {
                            fristDevice = true;
                            LogUtils.e(TAG, "device_param--111 - " + code);
                            // The text is cut from "RCMD=11," onward, every ';' is removed, and
                            // the result is split on commas. "RCMD=11,123456;" gives the challenge
                            // "123456".
                            String[] result1 = code.trim().substring(code.trim().indexOf("RCMD=11,")).replace(";", "").split(",");
                            if (result1.length >= 2 && !deviceIsWorking) {
                                LogUtils.e(TAG, "device_param--111 - " + deviceIsWorking);
                                LogUtils.e(TAG, "device_param--111 - " + result1[1]);
                                // Because removing ';' joins later pairs onto the value,
                                // "RCMD=11,123;RCMD=12,0;" becomes ["RCMD=11","123RCMD=12","0"].
                                // Its second field contains '=', so that reply is ignored.
                                if (result1[1].contains("=")) {
                                    return;
                                }
                                handshakeStep = 0;
                                handshakeCode = result1[1];

                                // The first answer uses the encoder that last succeeded: type 1 is
                                // encodeOld3, type 2 is encodeOld1, and anything else, including
                                // the unset value, is encodeNew.
                                int type = SpUtils.getInt("HandshakeType");
                                long min = 0;
                                switch (type) {
                                    case 1://老旧旧
                                        min = HandshakeCodec.encodeOld3(Long.parseLong(handshakeCode));
                                        LogUtils.e(TAG, "老握手-----3");
                                        break;
                                    case 2://老新
                                        min = HandshakeCodec.encodeOld1(Long.parseLong(handshakeCode));
                                        LogUtils.e(TAG, "老握手-----1");
                                        break;
                                    default://新新
                                        min = HandshakeCodec.encodeNew(Long.parseLong(handshakeCode));
                                        LogUtils.e(TAG, "新握手-----");
                                        break;
                                }
                                LogUtils.e(TAG, "新握手-----");
                                String send = "BD:12," + min + ";";
                                writeData(send.getBytes());
                            }
                            // Any reply containing "RCMD=11," ends here, whether or not an answer
                            // was sent.
                            workState = 0;
                            return;
                        }
                    }

                    //停止刻膜任务，修改参数
                    if (!deviceIsWorking && code.trim().contains("RCMD=12,0;")) {
                        // An acceptance is acted on only during a status check. Otherwise the
                        // reply falls through to the checks below.
                        if (clickCheckDeviceStatus) {
                            if (handshakeStep != 0) {
                                // handshakeStep 1, 2 and 3 map back to encodeOld3, encodeOld1 and
                                // encodeNew through the switch above, so the encoder that
                                // succeeded is the one tried first next time. A step of 0 keeps
                                // the stored type.
                                SpUtils.putInt("HandshakeType", handshakeStep);
                            }
                            handshakeStep = 0;
                            handshakeCode = "";
                            LogUtils.e(TAG, "device_param--222 - " + deviceIsWorking);
                            EventBus.getDefault().postSticky(new DeviceWorkEvent(false));
                            workState = 1;
                            return;
                        }
                    }

                    //握手失败，换下一种握手方式
                    if (!deviceIsWorking && code.trim().contains("RCMD=12,1;")) {
                        // Each rejection moves on to the next encoder. Starting from the default,
                        // the order is encodeNew, then Old3, then Old1, then encodeNew again.
                        // After the third rejection no further answer is sent.
                        ++handshakeStep;
                        if (handshakeStep == 1) {
                            long min = HandshakeCodec.encodeOld3(Long.parseLong(handshakeCode));
                            LogUtils.e(TAG, "老握手-----3");
                            String send = "BD:12," + min + ";";
                            writeData(send.getBytes());
                        } else if (handshakeStep == 2) {
                            long min = HandshakeCodec.encodeOld1(Long.parseLong(handshakeCode));
                            LogUtils.e(TAG, "老握手-----1");
                            String send = "BD:12," + min + ";";
                            writeData(send.getBytes());
                        } else if (handshakeStep == 3) {
                            long min = HandshakeCodec.encodeNew(Long.parseLong(handshakeCode));
                            LogUtils.e(TAG, "新握手-----2");
                            String send = "BD:12," + min + ";";
                            writeData(send.getBytes());
                        }
                        return;
                    }

                    if (!code.trim().contains("RCMD=13,") && code.trim().contains("RCMD=11,")) {
                        LogUtils.e(TAG, "device_param--333 - " + deviceIsWorking + "  " + code.trim());
                        EventBus.getDefault().postSticky(new DeviceWorkEvent(false));
                        workState = 0;
                        return;
                    }

                    if (!fristDevice) {
                        LogUtils.e(TAG, "device_param--555 - " + deviceIsWorking + "  " + code.trim());
                        if (deviceIsWorking) {
                            ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.device_work));
                            workState = 0;
                            clickCheckDeviceStatus = false;
                            return;
                        }
                        // Before any challenge has been seen, a status check is reported as
                        // "device not working" straight away, and workState is set for the 103
                        // message.
                        if (clickCheckDeviceStatus) {
                            EventBus.getDefault().postSticky(new DeviceWorkEvent(false));
                            workState = 1;
                        }

                    }

                    break;
                case 103:

                    LogUtils.e(TAG, "device_param--444 - " + workState);
                    // Consumes the result of a finished status check, so that a single 103 message
                    // posts BooleanEvent(true) only once per check.
                    if (workState == 1) {
                        workState = 0;
                        EventBus.getDefault().postSticky(new BooleanEvent(true));
                    }

                    break;
                case 104:
                    MyApp.isBleConnected = true;
                    // The newer-device flag and the stored serial are reset on each connection, so
                    // the CBM reply to the queries below decides both again.
                    MyApp.isNewVersion = false;
                    SpUtils.putString("device_name", msg.getData().getString("device_name"));
                    SpUtils.putString( "device_id", "");

                    // Starts the timed burst of info queries. Their replies come back as 102
                    // messages.
                    queryDeviceInfo();
                    LogUtils.d(TAG, "srver--;RSVER;");

                    // Posted sticky, so screens that subscribe later still see the current
                    // connection state.
                    EventBus.getDefault().postSticky(new ConnectionStateEvent(MyApp.isBleConnected));

                    if (null != MyApp.currentActivity) {
                        ToastUtils.showLong(MyApp.currentActivity.getString(R.string.connect_success), 1500);
                        //普通启动页
                        if (MyApp.currentActivity instanceof MainActivity) {
                            ((MainActivity) MyApp.currentActivity).updateMateStatus(MyApp.isBleConnected);
                        }
                        //多语言启动页
                        if (MyApp.currentActivity instanceof NewMainActivity) {
                            ((NewMainActivity) MyApp.currentActivity).updateBleStatus(MyApp.isBleConnected);

                        }

                    }
                    break;
                case 105:
                    MyApp.isBleConnected = false;
                    SpUtils.putString("device_name", "");
                    // The toast text is compared with the connect_failed string to decide whether
                    // to suggest another device. The message data must carry a "toast" entry for
                    // this call.
                    if (msg.getData().getString("toast").equals(BaseApplication.getInstance().getString(R.string.connect_failed))) {
                        ToastUtils.showLong(BaseApplication.getInstance().getString(R.string.choose_other_device), 1500);
                    }
                    EventBus.getDefault().postSticky(new ConnectionStateEvent(MyApp.isBleConnected));

                    if (null != MyApp.currentActivity) {
                        //普通启动页
                        if (MyApp.currentActivity instanceof MainActivity) {
                            ((MainActivity) MyApp.currentActivity).updateMateStatus(MyApp.isBleConnected);
                        }
                        //多语言启动页
                        if (MyApp.currentActivity instanceof NewMainActivity) {
                            ((NewMainActivity) MyApp.currentActivity).updateBleStatus(MyApp.isBleConnected);
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    };

    public BleConnectionManager() {
        // Takes the adapter from the system Bluetooth service at construction time.
        // setBluetoothAdapter can replace it later.
        BluetoothManager bluetoothManager = (BluetoothManager) BaseApplication.getInstance().getSystemService(
                Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
    }


    public static BleConnectionManager getInstance() {
        if (instance == null) instance = new BleConnectionManager();
        return instance;
    }

    /**
     * Runs on the executor. It writes only when both connected and initialized are set. If the
     * write is accepted and needWaitTime is positive, it blocks while polling for a reply.
     */
    private void writeDataAndWait(final byte[] data, final long needWaitTime) {
        if (!connected || !initialized) {
            return;
        }
        BluetoothGattService service = gatt.getService(ApiConstants.SERVICE_UUID);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(ApiConstants.CHARACTERISTIC_UUID);
            // The default write type asks for a write with response from the device.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            characteristic.setValue(data);
            boolean wirteStatus = gatt.writeCharacteristic(characteristic);
            LogUtils.d("send 数据 success:" + wirteStatus);
            if (wirteStatus) {
                if (needWaitTime > 0) {
                    waitForBluetoothReply(needWaitTime);
                }


            }
        }

    }

    /**
     * Sleeps for up to four rounds of sleepTime, so 500 ms gives at most 2000 ms. After each round
     * it checks the shared GattCallback.receivedBuffer.
     */
    private void waitForBluetoothReply(long sleepTime) {
        int trySendCount = 0;//最多等待4次
        boolean shouldRertry = true;
        while (shouldRertry && trySendCount <= 3) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(GattCallback.receivedBuffer)) {
                //判断是不是";"结尾的完整数据
                if (GattCallback.receivedBuffer.endsWith(";")) {
                    LogUtils.dTag("Bluetooth数据", "content:" + GattCallback.receivedBuffer);
                    EventBus.getDefault().post(GattCallback.receivedBuffer);//接收到数据
                    GattCallback.receivedBuffer = "";
                    shouldRertry = false;
                }
            }
            trySendCount++;
        }


    }


    /**
     * Sends nine queries from the calling thread's Looper: RHVER at once, then the others spaced
     * about 300 ms apart (100, 400, 700, 1000, 1300, 1700, 2000 and 2300 ms). An Android GATT
     * client handles one operation at a time, so spacing the writes keeps a new write from being
     * refused while an earlier one is still pending.
     */
    public void queryDeviceInfo() {
        // The no-argument Handler binds to the current thread's Looper, so this method must be
        // called from a thread that has one, such as the main thread used by the 104 branch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";RCBM;".getBytes(Charset.forName("UTF-8")));
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";RPID;".getBytes(Charset.forName("UTF-8")));
            }
        }, 400);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";RPGHEAD;".getBytes(Charset.forName("UTF-8")));
            }
        }, 700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";RSVER;".getBytes(Charset.forName("UTF-8")));
            }
        }, 1000);

        // This write goes out immediately, ahead of the RCBM query scheduled at 100 ms.
        writeData(";RHVER;".getBytes(Charset.forName("UTF-8")));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";RMODE;".getBytes(Charset.forName("UTF-8")));
            }
        }, 1300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                writeData(";BD:10,2;".getBytes(Charset.forName("UTF-8")));
            }
        }, 1700);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                writeData("BD:100,20,0;".getBytes(Charset.forName("UTF-8")));
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                writeData(";BD:33;".getBytes(Charset.forName("UTF-8")));
            }
        }, 2300);


    }


    /**
     * Writes one packet straight away on the calling thread. It needs only an open gatt, not the
     * connected or initialized flags. The boolean result of writeCharacteristic is only logged.
     */
    @SuppressLint("MissingPermission")
    public void writeData(byte[] data) {
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(ApiConstants.SERVICE_UUID);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(ApiConstants.CHARACTERISTIC_UUID);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                characteristic.setValue(data);
                LogUtils.eTag("qaz", "send 数据 success:" + gatt.writeCharacteristic(characteristic));
            }
        }
    }


    /**
     * Queues the write on the single-thread executor, so it runs after earlier queued writes and
     * its reply wait does not block the caller.
     */
    @SuppressLint("MissingPermission")
    public void writeDataDelayed(byte[] data, long waitTime) {
        executor.execute(() -> writeDataAndWait(data, waitTime));
    }

    /**
     * 初始化数据分片 分包传
     */
    public void writeLongData(final byte[] mBuffer) {
        // Splits the payload into 120-byte packets with 200 ms between them, on the same executor,
        // so other queued writes cannot interleave. For example, 300 bytes go out as 120, 120 and
        // 60. A payload of exactly 120 bytes goes out as one packet.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!connected || !initialized) {
                    return;
                }
                int limit = 120;
                byte[] buffer = mBuffer;
                LogUtils.d(" mBuffer size=" + buffer.length);
                while (buffer.length > limit) {
                    byte[] temp = ArrayUtils.subArray(buffer, 0, limit);
                    LogUtils.d("mBuffer limit size=" + temp.length);
                    buffer = ArrayUtils.subArray(buffer, limit,
                            mBuffer.length);
                    writeData(temp);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.d("mBuffer size remain=" + buffer.length);
                // The remainder, at most 120 bytes, is always written, so an empty input still
                // results in one empty write.
                writeData(buffer);//buffer作为最后一包发送
            }
        });
    }

    public void setBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.bluetoothAdapter = mBluetoothAdapter;
    }

    /**
     * connected and initialized are set only through these setters and cleared by disconnect.
     * writeDataAndWait and writeLongData skip their work until both are true.
     */
    public void setConnected(boolean mConnected) {
        this.connected = mConnected;
    }

    public void setCutting(boolean cutting) {
        this.cutting = cutting;
    }

    public void setInitialized(boolean mInitialized) {
        this.initialized = mInitialized;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setScanning(boolean mScanning) {
        this.scanning = mScanning;
    }

    @SuppressLint("MissingPermission")
    public void startScan2() {
        // A second call while a scan is running does nothing. The flag stays set until stopScan.
        if (scanning) {
            LogUtils.d("startScanIng");
            return;
        }
        LogUtils.d("startScan");
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(ApiConstants.SERVICE_UUID)).build();
        filters.add(filter);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        // The callback is kept in a field because stopScan needs the same object to stop this
        // scan.
        scanCallback = new BleScanCallback();
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Low-power mode with no filter list, so results for all nearby advertisers reach
        // BleScanCallback.
        bleScanner.startScan(null, settings, scanCallback);
        scanning = true;
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        // The scanner is stopped only while the adapter is enabled. The callback and the flag are
        // reset in every case, so a new scan can start afterwards.
        if (scanning) {
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    if (bleScanner != null) {
                        bleScanner.stopScan(scanCallback);
                    }
                }
            }
        }
        scanCallback = null;
        scanning = false;
    }

    @SuppressLint("MissingPermission")
    public void connect(BluetoothDevice device) {
        // Closes any previous link first, so only one gatt is open at a time and its callback
        // cannot keep posting to the handler.
        disconnect();
        GattCallback gattCallback = new GattCallback(handler);

        // autoConnect is false, so this is a direct connection attempt over the LE transport. Its
        // progress and data arrive through the GattCallback that holds the handler.
        gatt = device.connectGatt(BaseApplication.getInstance(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);

    }

    public void connectByAddress(String address) {
        // The address must be a valid Bluetooth address string for getRemoteDevice.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        connect(device);
    }

    @SuppressLint("MissingPermission")
    public void disconnect() {
        // The flags are cleared first, so executor jobs still queued return without writing. After
        // gatt is set to null, writeData also does nothing.
        connected = false;
        initialized = false;
        if (gatt != null) {
            // disconnect drops the link, and close releases the client. The object is not reused
            // once it has been closed.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isCutting() {
        return cutting;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isScanning() {
        return scanning;
    }


    @SuppressLint("MissingPermission")
    public boolean enableBluetooth() {
        // Returns true at once if the adapter is already on. Otherwise it returns the result of
        // the enable request, which is only started here, not finished.
        return bluetoothAdapter.isEnabled() || bluetoothAdapter.enable();
    }

}
