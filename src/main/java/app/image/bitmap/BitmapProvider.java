/*
 * Gives callers the Bitmap an implementing object holds, whatever its type.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap getBitmap();
}
