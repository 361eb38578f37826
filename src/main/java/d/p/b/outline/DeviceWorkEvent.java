/*
 * Carries the cutter's busy flag as one event; isBusy and isWorking both return the flag given at
 * construction.
 */
package d.p.b.outline;

/**
 * The cutter's answer to the status check: busy (cutting) or free.
 */
public class DeviceWorkEvent {
    private boolean busy;

    public DeviceWorkEvent(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isWorking() {
        return busy;
    }
}
