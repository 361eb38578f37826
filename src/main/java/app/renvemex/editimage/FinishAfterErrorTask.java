/*
 * Closes the PrintOffCallback's activity. It is posted to the UI thread after that request fails.
 */
package app.renvemex.editimage;

public class FinishAfterErrorTask implements Runnable {
    public final PrintOffCallback owner;

    public FinishAfterErrorTask(PrintOffCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.finish();
    }
}
