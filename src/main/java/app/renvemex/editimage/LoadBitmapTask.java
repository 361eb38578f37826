/*
 * Decodes a scaled bitmap from bitmapPath and sets it on the user panel. It then closes the QR
 * dialog, if one exists, and the shared loading dialog. Since it touches views, it must run on the
 * UI thread.
 */
package app.renvemex.editimage;

import android.graphics.Bitmap;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import d.p.b.outline.LoadingDialogManager;

public class LoadBitmapTask implements Runnable {
    public final EditImageActivity activity;
    public final String bitmapPath;
    public LoadBitmapTask(EditImageActivity activity, String bitmapPath) {
        this.activity = activity;
        this.bitmapPath = bitmapPath;
    }

    @Override
    public void run() {
        Bitmap decodedBitmap = activity.loadScaledBitmap(bitmapPath);
        EditImageActivity.getUserPanel(activity).setBitmap(decodedBitmap);
        // The dialog may never have been created, so it is dismissed only when present.
        if (EditImageActivity.getQrDialog(activity) != null) {
            EditImageActivity.getQrDialog(activity).dismiss();
        }
        LoadingDialogManager.getInstance().dismiss();
    }
}
