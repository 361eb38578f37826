/*
 * Posted 100 ms after ApplyLayoutTask lays out mode 190. It refreshes and then invalidates the
 * user panel so it redraws at the new size.
 */
package app.renvemex.editimage;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

public class RefreshImageTask implements Runnable {
    public final ApplyLayoutTask owner;

    public RefreshImageTask(ApplyLayoutTask owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        EditImageActivity.getUserPanel(owner.activity).refresh();
        EditImageActivity.getUserPanel(owner.activity).invalidate();
    }
}
