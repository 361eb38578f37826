/*
 * Wraps one Bitmap as a Drawable and hands the same Bitmap back through BitmapProvider. One Paint,
 * with dithering and bitmap filtering turned on, is shared by all drawing. Alpha, color filter and
 * anti-alias changes all go into that Paint. The intrinsic and minimum sizes are the bitmap's
 * pixel width and height.
 */
package app.image.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class PlainBitmapDrawable extends Drawable implements BitmapProvider {

    public Bitmap bitmap;
    public Paint paint;

    /**
     * BitmapFactory.decodeStream returns null for data it cannot decode, which leaves bitmap null;
     * draw and every size getter dereference it, so the stream must hold a decodable image.
     */
    public PlainBitmapDrawable(Resources res, InputStream is) {
        this(BitmapFactory.decodeStream(is));
    }

    public PlainBitmapDrawable(Bitmap bmp) {
        this.bitmap = bmp;

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        invalidateSelf();
    }

    @Override
    public void draw(final Canvas canvas) {
        // Draws at the canvas origin at the bitmap's own pixel size and never reads getBounds(),
        // so any placement or scaling must come from the canvas transform.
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
        // TRANSLUCENT tells the framework that pixels may be partly transparent, so content
        // underneath is still drawn.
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

}
