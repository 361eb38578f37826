/*
 * Keeps two matrices and shows their product: baseMatrix places the drawable in the view, fitted
 * or at its own size, and suppMatrix holds the user's zoom and pan on top of it in view
 * coordinates. layoutBase rebuilds the base on a new bitmap, display type or view size, and every
 * change ends in applyMatrix, which pushes base then supp to the ImageView. A new bitmap or
 * display type also clears the zoom; a size change keeps it.
 */
package com.solravo.phonefilm2.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its bitmap through a base matrix (fit to the view, per DisplayType) and a
 * user matrix (zoom and pan), combined into the image matrix.
 */
public abstract class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** Image shown at its own size, centred. */
        NONE,
        /** Image scaled to fit the view, centred. */
        FIT_TO_SCREEN
    }

    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 4f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    /**
     * Reused by getImageViewMatrix, so the matrix it returns is overwritten by the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    protected DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView honours the image matrix only in MATRIX scale type; without this the matrices
        // set here would have no effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        suppMatrix.reset();
        layoutBase();
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        suppMatrix.reset();
        layoutBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base is refitted but the user's zoom and pan are kept.
        layoutBase();
    }

    public float getScale() {
        // Reads only suppMatrix's x scale, so 1 means no zoom beyond the base placement whatever
        // the base scale is; suppMatrix only gets scales and translations here, so this entry is
        // the zoom.
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Zooms by factor around the point (px, py) in view coordinates, within MIN_ZOOM..MAX_ZOOM. */
    public void zoomBy(float factor, float px, float py) {
        // Example: at scale 3.5 a factor of 1.5 asks for 5.25, clamped to 4, so f = 4 / 3.5, about
        // 1.14; at scale 1 a shrinking factor gives f = 1 and nothing changes.
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, getScale() * factor));
        float f = target / getScale();
        suppMatrix.postScale(f, f, px, py);
        applyMatrix();
    }

    public void panBy(float dx, float dy) {
        // The offset is added as given; nothing here limits how far the image moves.
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void resetZoom() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** The shown image's rectangle in view coordinates, or null without an image. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(r);
        return r;
    }

    public Matrix getImageViewMatrix() {
        // Base first, then supp, so zoom pivots and pan offsets are in view coordinates.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    private void layoutBase() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (d != null && vw > 0 && vh > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Example: an 800x800 drawable in a 400x800 view fits at min(0.5, 1) = 0.5 and is
            // shifted by (0, 200). A drawable with no intrinsic size reports -1 and, like the NONE
            // type, falls back to scale 1; at scale 1 an image larger than the view gets a
            // negative offset and overflows equally on both sides.
            float scale = displayType == DisplayType.FIT_TO_SCREEN && dw > 0 && dh > 0
                    ? Math.min(vw / dw, vh / dh) : 1f;
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        // Runs even without a drawable or size, so the shown matrix then becomes the current supp
        // alone.
        applyMatrix();
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }
}
