/*
 * Click handler that shows the activity's QR code dialog, the same call DeferredRefreshTask makes.
 */
package app.renvemex.editimage;

import android.view.View;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class RefreshClickListener implements View.OnClickListener {
    public final EditImageActivity activity;
    public RefreshClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showQrCodeDialog();
    }
}
