package com.epson.isv.eprinterdriver.Common;

/**
 * Stand-in for the Epson ePrint SDK printer status (device: no SDK is shipped).
 * Printer status: 0 idle, 1 busy, 2 printing, 3 cancelling, 4 error.
 */
public class EpsStatus {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_BUSY = 1;
    public static final int STATUS_PRINTING = 2;
    public static final int STATUS_CANCEL = 3;
    public static final int STATUS_ERROR = 4;

    private final int printerStatus;
    private final int errorCode;
    private final boolean jobContinue;

    public EpsStatus(int printerStatus, int errorCode, boolean jobContinue) {
        this.printerStatus = printerStatus;
        this.errorCode = errorCode;
        this.jobContinue = jobContinue;
    }

    public int getPrinterStatus() {
        return printerStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isJobContinue() {
        return jobContinue;
    }

    @Override
    public String toString() {
        switch (errorCode) {
            case 1:
                return "Paper out";
            case 2:
                return "Ink out";
            default:
                return printerStatus == STATUS_IDLE ? "Ready" : "Status " + printerStatus;
        }
    }
}
