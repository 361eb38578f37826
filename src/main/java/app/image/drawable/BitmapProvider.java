/*
 * Gives callers one way to get a Bitmap, whatever object holds it.
 */
package app.image.drawable;

import android.graphics.Bitmap;

public interface BitmapProvider {
	Bitmap getBitmap();
}
