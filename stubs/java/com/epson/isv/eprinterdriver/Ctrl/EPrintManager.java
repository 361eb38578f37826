package com.epson.isv.eprinterdriver.Ctrl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Epson ePrint SDK print manager (device: no SDK is shipped).
 * One printer answers a search. A job asks the listener for each page's file (onPageBegin) and
 * copies it to the output folder: the system property "printer.out.dir" or, if unset,
 * java.io.tmpdir/printed, under epson/ as <serial>_<n>.<ext>. Callbacks run on the main looper.
 * Test switches: {@link #testError} = {@link #ERROR_PAPER_OUT} or {@link #ERROR_INK_OUT} pauses the
 * next page (onPrintPause) until continuePrint (clears it) or cancelPrint;
 * {@link #testModelName} is the model the search finds.
 */
public class EPrintManager {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_PAPER_OUT = 1;
    public static final int ERROR_INK_OUT = 2;

    public static final int RESULT_SUCCESS = 131073;
    public static final int RESULT_USER_CANCEL = 131075;
    public static final int RESULT_PRINTER_ERROR = 131074;

    public static int testError = ERROR_NONE;
    public static String testModelName = "L805 Series";

    private static final EPrintManager INSTANCE = new EPrintManager();

    private final List<IPrintListener> listeners = new ArrayList<>();
    private int status = EpsStatus.STATUS_IDLE;
    private int page;
    private int printed;
    private boolean cancelled;

    public static EPrintManager instance() {
        return INSTANCE;
    }

    public static File outputDir() {
        String dir = System.getProperty("printer.out.dir");
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "printed").getPath();
        }
        return new File(dir, "epson");
    }

    /**
     * Searches the network; blocks until done. The one printer found is on this machine.
     */
    public List<EpsPrinter> findPrinter() {
        List<EpsPrinter> found = new ArrayList<>();
        found.add(new EpsPrinter(testModelName, "EPS" + Math.abs(testModelName.hashCode()), "127.0.0.1"));
        return found;
    }

    public void cancelFindPrinter() {
    }

    public void addPrintListener(IPrintListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePrintListener(IPrintListener listener) {
        listeners.remove(listener);
    }

    public boolean isPrintBusy() {
        return status == EpsStatus.STATUS_PRINTING;
    }

    public EpsStatus getStatus() {
        return new EpsStatus(status, testError, true);
    }

    public int getPrintedCount() {
        return printed;
    }

    public boolean startPrint() {
        if (EPSetting.instance().getSelEpsPrinter() == null || isPrintBusy()) {
            return false;
        }
        status = EpsStatus.STATUS_PRINTING;
        page = 1;
        cancelled = false;
        post(() -> {
            for (IPrintListener l : live()) {
                l.onPrintBegin();
            }
            nextPage();
        });
        return true;
    }

    public void continuePrint() {
        if (status != EpsStatus.STATUS_PRINTING) {
            return;
        }
        testError = ERROR_NONE;
        post(() -> {
            for (IPrintListener l : live()) {
                l.onPrintResume();
            }
            nextPage();
        });
    }

    public void cancelPrint() {
        if (status != EpsStatus.STATUS_PRINTING) {
            return;
        }
        cancelled = true;
        status = EpsStatus.STATUS_CANCEL;
        post(() -> finish(RESULT_USER_CANCEL));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The listeners still alive: those of finished screens are dropped. */
    private List<IPrintListener> live() {
        for (IPrintListener l : new ArrayList<>(listeners)) {
            if (l instanceof Activity && (((Activity) l).isFinishing() || ((Activity) l).isDestroyed())) {
                listeners.remove(l);
            }
        }
        return new ArrayList<>(listeners);
    }

    private void nextPage() {
        if (cancelled || status != EpsStatus.STATUS_PRINTING) {
            return;
        }
        if (page > EPSetting.instance().getTotalPages()) {
            finish(RESULT_SUCCESS);
            return;
        }
        if (testError != ERROR_NONE) {
            EpsStatus paused = new EpsStatus(EpsStatus.STATUS_ERROR, testError, true);
            for (IPrintListener l : live()) {
                l.onPrintPause(testError, EpsStatus.STATUS_ERROR, paused);
            }
            return;
        }
        boolean goOn = true;
        for (IPrintListener l : live()) {
            String path = l.onPageBegin(page);
            if (path == null || !writePage(path)) {
                finish(RESULT_PRINTER_ERROR);
                return;
            }
            goOn &= l.onPageFinished(page);
        }
        page++;
        if (goOn) {
            post(this::nextPage);
        } else {
            finish(RESULT_SUCCESS);
        }
    }

    private boolean writePage(String path) {
        File src = new File(path);
        if (!src.isFile()) {
            return false;
        }
        EpsPrinter printer = EPSetting.instance().getSelEpsPrinter();
        File dir = outputDir();
        dir.mkdirs();
        String name = src.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        File dst = new File(dir, printer.getSerialNo() + "_" + (++printed) + ext);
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

    private void finish(int result) {
        if (status == EpsStatus.STATUS_IDLE) {
            return;
        }
        status = EpsStatus.STATUS_IDLE;
        for (IPrintListener l : live()) {
            l.onPrintFinished(result);
        }
    }
}
