/*
 * Deletes the UnboundedSharing and editImage folders under MyApp.appDir, with their contents. The
 * paths are plain concatenation, so appDir must end in a separator.
 */
package app.renvemex.editimage;

import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;

import com.blankj.utilcode.util.FileUtils;

public class ClearCacheTask implements Runnable {
    public final EditImageActivity activity;
    public ClearCacheTask(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        FileUtils.delete(MyApp.appDir + "UnboundedSharing/");
        FileUtils.delete(MyApp.appDir + "editImage/");
    }
}
