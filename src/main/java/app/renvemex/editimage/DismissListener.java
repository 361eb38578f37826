/*
 * Dismiss listener that holds the activity but does nothing when its dialog closes.
 */
package app.renvemex.editimage;

import android.content.DialogInterface;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final EditImageActivity activity;

    public DismissListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
