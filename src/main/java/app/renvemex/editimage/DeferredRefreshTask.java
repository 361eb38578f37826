/*
 * Shows the activity's QR code dialog when run. Because it shows a dialog, it must run on the UI
 * thread.
 */
package app.renvemex.editimage;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class DeferredRefreshTask implements Runnable {
    public final EditImageActivity activity;

    public DeferredRefreshTask(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showQrCodeDialog();
    }
}
