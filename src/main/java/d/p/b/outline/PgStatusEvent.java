/*
 * Carries one program-upload status code; its values are those listed in the class comment.
 */
package d.p.b.outline;

/**
 * Progress of a program upload to the cutter: 2 "PGREADY", 3 "PGOK", 4 "PGERR".
 */
public class PgStatusEvent {
    private int status;

    public PgStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
