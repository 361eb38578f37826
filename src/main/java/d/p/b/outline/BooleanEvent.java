/*
 * Holds one flag; with no setter it keeps the value given at construction.
 */
package d.p.b.outline;

/**
 * A yes/no event; posted true when the status check before a cut has passed.
 */
public class BooleanEvent {
    private boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
