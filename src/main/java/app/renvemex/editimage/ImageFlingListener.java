/*
 * Handles flings on the zoomable image view. Positive velocityY means downward motion in screen
 * coordinates, so only a downward fling faster than 1 refreshes the text fragment. Upward and
 * purely horizontal flings do nothing.
 */
package app.renvemex.editimage;

import android.view.MotionEvent;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

public class ImageFlingListener implements ImageViewTouch.OnImageFlingListener {
    public final EditImageActivity activity;
    public ImageFlingListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityY > 1.0f) {
            EditImageActivity.callRefreshTextFragment(activity);
        }
    }
}
