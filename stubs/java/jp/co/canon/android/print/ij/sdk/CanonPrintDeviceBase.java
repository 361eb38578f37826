/*
 * Finds one printer and prints by copying files, posting every report to the main looper. A search
 * report is dropped if stopSearch or a newer search replaced its callback before it runs. print
 * returns false, with no callback, while a job runs or when the path is not a file. Otherwise all
 * copies run in one posted task, so 3 copies report 33, 66 and 100. File numbering restarts at _1
 * for each device a search makes.
 */
package jp.co.canon.android.print.ij.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import printer.sdk.ij.core.search.device.callback.PrintCallback;

/**
 * Stand-in for the Canon IJ print SDK printer (device: no SDK is shipped).
 * startSearch finds one printer on this machine and reports it through the callback on the main
 * looper. print copies the image file to the output folder: the system property
 * "printer.out.dir" or, if unset, <app files dir>/printed, under canon/ as <serial>_<n>.<ext>,
 * reporting progress and the end through {@link JobCallback}.
 * Test switches: {@link #testError} = {@link #RESULT_PAPER_OUT} or {@link #RESULT_INK_OUT} makes the
 * next job end with that error; {@link #testNoPrinter} makes a search find nothing.
 */
public class CanonPrintDeviceBase {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PRINTING = 1;
    public static final int STATUS_ERROR = 2;

    public static final int RESULT_OK = 0;
    public static final int RESULT_PAPER_OUT = 1;
    public static final int RESULT_INK_OUT = 2;
    public static final int RESULT_FAILED = 3;

    public static int testError = RESULT_OK;
    public static boolean testNoPrinter;

    private static PrintCallback searchCallback;

    private final File outDir;
    private int status = STATUS_IDLE;
    private int printed;

    /**
     * Progress and the end of a print job.
     */
    public interface JobCallback {
        void onProgress(int percent);

        void onFinished(int result);
    }

    private CanonPrintDeviceBase(File outDir) {
        this.outDir = outDir;
    }

    public static void startSearch(Context context, PrintCallback callback) {
        searchCallback = callback;
        String dir = System.getProperty("printer.out.dir");
        File out = new File(dir != null ? new File(dir) : new File(context.getFilesDir(), "printed"), "canon");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (searchCallback != callback) {
                return;
            }
            callback.onStatus(true);
            if (!testNoPrinter) {
                callback.onDeviceReady(new CanonPrintDeviceBase(out));
            }
            callback.onStatus(false);
        });
    }

    public static void stopSearch() {
        searchCallback = null;
    }

    public String getModelName() {
        return "TS8300 series";
    }

    public String getSerialNumber() {
        return "CNP0000001";
    }

    public String getIpAddress() {
        return "127.0.0.1";
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints copies of the image file; the callback runs on the main looper.
     */
    public boolean print(String imagePath, int copies, JobCallback callback) {
        if (status == STATUS_PRINTING || imagePath == null || !new File(imagePath).isFile()) {
            return false;
        }
        status = STATUS_PRINTING;
        new Handler(Looper.getMainLooper()).post(() -> {
            int result = RESULT_OK;
            for (int i = 0; i < copies && result == RESULT_OK; i++) {
                if (testError != RESULT_OK) {
                    result = testError;
                } else if (!copy(new File(imagePath))) {
                    result = RESULT_FAILED;
                } else {
                    callback.onProgress((i + 1) * 100 / copies);
                }
            }
            status = result == RESULT_OK ? STATUS_IDLE : STATUS_ERROR;
            callback.onFinished(result);
        });
        return true;
    }

    private boolean copy(File src) {
        outDir.mkdirs();
        String name = src.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        File dst = new File(outDir, getSerialNumber() + "_" + (++printed) + ext);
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
