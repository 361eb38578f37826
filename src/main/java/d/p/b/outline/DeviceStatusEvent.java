/*
 * Holds a status code and a message. isSuccess() is true only for status 1; every other value, 0
 * included, counts as not successful.
 */
package d.p.b.outline;

/**
 * The cutter's state after a cut: status 1 when it reports idle again ("RCMD=10,0;"), with a
 * message.
 */
public class DeviceStatusEvent {
    private int status;
    private String msg;

    public DeviceStatusEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
