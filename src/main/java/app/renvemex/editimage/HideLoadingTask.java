package app.renvemex.editimage;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import app.util.ConnectionManager;

public class HideLoadingTask implements Runnable {
    public final EditImageActivity activity;
    public HideLoadingTask(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Hides the app-wide loading indicator held by the ConnectionManager singleton.
        ConnectionManager.getInstance().hide();
    }
}
