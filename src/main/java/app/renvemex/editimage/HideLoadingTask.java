package app.renvemex.editimage;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import d.p.b.outline.LoadingDialogManager;

public class HideLoadingTask implements Runnable {
    public final EditImageActivity activity;
    public HideLoadingTask(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Hides the app-wide loading indicator held by the LoadingDialogManager singleton.
        LoadingDialogManager.getInstance().dismiss();
    }
}
