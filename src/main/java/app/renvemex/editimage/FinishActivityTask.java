/*
 * Closes the UserDetailCallback's activity. It is posted through runOnUiThread when the details
 * load and shouldFinish is set.
 */
package app.renvemex.editimage;

public class FinishActivityTask implements Runnable {
    public final UserDetailCallback owner;

    public FinishActivityTask(UserDetailCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.finish();
    }
}
