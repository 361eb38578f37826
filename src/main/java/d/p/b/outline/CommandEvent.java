/*
 * Holds one parsed cutter reply. getCode() returns the same value as getType(), and getPayload()
 * the same as getData(), so either name of each pair may be used.
 */
package d.p.b.outline;

/**
 * A cutter reply handed on by the BLE parser: the type says which reply it is (0 key lock
 * "RCMD=34", 1 "RCMD=101"/"RCMD=13", 4 "RCMD=32", 5 "FSIZE="), the data is the reply text.
 */
public class CommandEvent {
    private int type;
    private String data;

    public CommandEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getPayload() {
        return data;
    }
}
