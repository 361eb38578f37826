/*
 * Wraps one Canon print device found by the search. display publishes it through the static
 * current field that other screens read, and picks its state text once from the device's status.
 */
package modules.app.core.print.device.job;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;

/**
 * A Canon printer found by the home screen's search, made ready for printing. display() makes it
 * the printer the print screens use ({@link #current}) and sets its state text: finishText when
 * the printer is idle, else waitText.
 */
public class PrintJob {

    /** The printer made ready last, or null. */
    public static PrintJob current;

    public final CanonPrintDeviceBase device;
    public String waitText;
    public String finishText;
    public String stateText;

    public PrintJob(CanonPrintDeviceBase device) {
        this.device = device;
    }

    public void display() {
        current = this;
        // waitText and finishText must be set before this call, because the text is chosen only
        // here and nothing in this class updates it when the status later changes.
        stateText = device.getStatus() == CanonPrintDeviceBase.STATUS_IDLE ? finishText : waitText;
    }

    public boolean isReady() {
        return device.getStatus() == CanonPrintDeviceBase.STATUS_IDLE;
    }
}
