/*
 * Immutable message for the outline editor that bundles a request type, a direction and a step in
 * mm; all three are fixed at construction and read through getters.
 */
package lib.film.app.common;

/**
 * A move request for the outline editor: type 0 asks for a typed offset, 1 moves by the step, 2
 * resets; state is the direction (1 up, 2 down, 3 left, 4 right); value is the step in mm.
 */
public class MoveEvent {

    private final int type;
    private final int state;
    private final float value;

    public MoveEvent(int type, int state, float value) {
        this.type = type;
        this.state = state;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public float getValue() {
        return value;
    }
}
