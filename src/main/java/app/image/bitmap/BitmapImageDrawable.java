/*
 * Wraps a decoded Bitmap as a Drawable that paints it through one Paint, reporting the bitmap's
 * pixel size as both intrinsic and minimum size. Alpha, color filter and anti-alias settings all
 * go to that Paint, so they apply to every later draw. getBitmap hands out the same bitmap through
 * BitmapProvider.
 */
package app.image.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class BitmapImageDrawable extends Drawable implements BitmapProvider {

    public Bitmap bitmap;
    public Paint paint;

    public BitmapImageDrawable(Resources resources, InputStream is) {
        this(BitmapFactory.decodeStream(is));
    }

    public BitmapImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    public void setAntiAlias(boolean isAntialias) {
        paint.setAntiAlias(isAntialias);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at the canvas origin without scaling, so the drawable's bounds do not move or
        // resize the image.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent for every bitmap, so callers never treat it as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
