package com.hprt.cp4lib;

import com.hprt.cp4lib.data.ErrStatus;
import com.hprt.cp4lib.data.ResultData;
import com.hprt.cp4lib.exception.CustomerCodeException;
import com.hprt.cp4lib.listener.AuthorizationListener;
import com.hprt.cp4lib.listener.ConnectListener;
import com.hprt.cp4lib.listener.PrintListener;
import com.hprt.cp4lib.listener.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Stand-in for the HPRT CP4 printer SDK (device: no SDK is shipped).
 * One printer at 127.0.0.1 ("CP4-0001", serial {@link #PRINTER_SN}); connectPrinter accepts only
 * its address. print writes the bytes handed to it to the output folder: the system property
 * "printer.out.dir" or, if unset, java.io.tmpdir/printed, under hprt/ as <serial>_<n>.png|.jpg.
 * Each getDevStatus then reports the next status of the job on the calling thread
 * (2 start, 3-6 the colour passes, 7 finished; 0 idle after).
 * Test switches: {@link #testError} = {@link #ERR_PAPER_OUT} or {@link #ERR_RIBBON_OUT} ends the next
 * job with result -61 (the error list) and status 8; {@link #testConnectFail} fails connections;
 * {@link #testNoPrinter} hides the printer from discovery.
 * Over BLE the printer is set up through FastBle with the UUIDs and command bytes below.
 */
public class CP4Helper {
    public static final CP4Helper INSTANCE = new CP4Helper();

    public static final String ServiceUUID = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String notifyUUID = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static final String WiFiSecurityUUID = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static final String WiFiSSIDUUID = "0000ff03-0000-1000-8000-00805f9b34fb";
    public static final String WiFiPasswordUUID = "0000ff04-0000-1000-8000-00805f9b34fb";
    public static final byte HEAD = (byte) 0xA5;
    public static final byte CMD_BT_SET_AP = 0x11;
    public static final byte CMD_CONFIG_NETWORK = 0x12;

    public static final String PRINTER_ADDR = "127.0.0.1";
    public static final String PRINTER_SN = "CP4A00000001";

    public static final int ERR_NONE = 0;
    public static final int ERR_PAPER_OUT = 1;
    public static final int ERR_RIBBON_OUT = 2;

    public static int testError = ERR_NONE;
    public static boolean testConnectFail;
    public static boolean testNoPrinter;

    private ConnectListener connectListener;
    private ResultListener resultListener;
    private PrintListener printListener;
    private AuthorizationListener authorizationListener;
    private boolean connected;
    private int printed;
    private final LinkedList<Integer> pending = new LinkedList<>();

    public CP4Printer localPrinter() {
        return new CP4Printer("CP4-0001", PRINTER_ADDR, PRINTER_SN);
    }

    public static File outputDir() {
        String dir = System.getProperty("printer.out.dir");
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "printed").getPath();
        }
        return new File(dir, "hprt");
    }

    public boolean connectPrinter(String addr, ConnectListener connect, ResultListener result) throws CustomerCodeException {
        connectListener = connect;
        resultListener = result;
        if (testConnectFail || !PRINTER_ADDR.equals(addr)) {
            connected = false;
            if (connect != null) {
                connect.onConnectFail(new IOException("No printer at " + addr));
            }
            return false;
        }
        connected = true;
        if (connect != null) {
            connect.onConnectSuccess();
        }
        if (authorizationListener != null) {
            authorizationListener.onAuthorize(1);
        }
        return true;
    }

    public boolean isConnect() {
        return connected;
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            pending.clear();
            if (connectListener != null) {
                connectListener.onLost();
            }
        }
    }

    public synchronized boolean print(byte[] data) {
        if (!connected || data == null || data.length == 0) {
            return false;
        }
        File dir = outputDir();
        dir.mkdirs();
        boolean png = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P';
        File out = new File(dir, PRINTER_SN + "_" + (++printed) + (png ? ".png" : ".jpg"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            os.write(data);
        } catch (IOException e) {
            return false;
        }
        pending.clear();
        pending.add(2);
        if (testError != ERR_NONE) {
            pending.add(-testError);
        } else {
            for (int s = 3; s <= 7; s++) {
                pending.add(s);
            }
        }
        return true;
    }

    public synchronized void getDevStatus() {
        Integer next = pending.poll();
        int status = next == null ? 0 : next;
        if (status < 0) {
            ArrayList<ErrStatus> errors = new ArrayList<>();
            errors.add(-status == ERR_PAPER_OUT ? new ErrStatus(-status, "Paper out") : new ErrStatus(-status, "Ribbon out"));
            if (resultListener != null) {
                resultListener.onResult(new ResultData(ResultData.CMD_PRINTER_ERROR, errors));
            }
            status = 8;
        }
        if (printListener != null) {
            printListener.onPrintStatus(status);
        }
    }

    public void setConnectListener(ConnectListener l) {
        connectListener = l;
    }

    public void setResultListener(ResultListener l) {
        resultListener = l;
    }

    public void setPrintListener(PrintListener l) {
        printListener = l;
    }

    public void setAuthorizationListener(AuthorizationListener l) {
        authorizationListener = l;
    }
}
