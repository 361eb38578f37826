/*
 * Recycles a bitmap's pixels, skipping null and already-recycled bitmaps so repeated calls are
 * harmless.
 */
package app.common.core.util;

import android.graphics.Bitmap;

/**
 * Frees a bitmap's pixels once nothing draws it any more.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
