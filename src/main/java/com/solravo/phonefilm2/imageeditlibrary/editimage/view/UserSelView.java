/*
 * Draws one bitmap through a single shared matrix and edits that matrix both from method calls and
 * from touch. setBitmap and reset fit the image centred in the view; rotate, rotateBy, moveBy and
 * translate post further transforms, and each redraws. Touch drags the image with one finger and,
 * with two, scales or turns it about its own centre depending on mode. The last pointer position,
 * span and angle are kept between events, so each move applies only the change since the previous
 * event.
 */
package com.solravo.phonefilm2.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The user's photo layer of the editor: the bitmap placed by a matrix in view coordinates.
 * One finger moves it; with two fingers mode 1 zooms and mode 2 rotates it (mode 0: neither).
 */
public class UserSelView extends View {

    public Bitmap bitmap;
    /**
     * Public and changed in place by every transform; it maps bitmap pixels to view coordinates
     * and onDraw draws with it as is.
     */
    public Matrix matrix = new Matrix();
    /**
     * Any value other than 1 or 2 makes two-finger moves do nothing.
     */
    public int mode;

    /**
     * Last single-pointer position, set on down and again when a finger lifts, so a drag never
     * jumps.
     */
    private float lastX;
    private float lastY;
    /**
     * Distance and angle of the first two pointers at the previous event; updated on every
     * multi-pointer move whatever the mode, so changing mode mid-gesture causes no jump.
     */
    private float lastSpan;
    private float lastAngle;

    public UserSelView(Context context) {
        this(context, null);
    }

    public UserSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetLayout();
        invalidate();
    }

    /** Drops the photo. */
    public void clear() {
        bitmap = null;
        matrix.reset();
        invalidate();
    }

    /** Puts the photo back to its first placement. */
    public void reset() {
        resetLayout();
        invalidate();
    }

    /** Fits the photo into the view, centred. */
    public void resetLayout() {
        matrix.reset();
        // Until the view is measured the matrix stays identity; onSizeChanged repeats this at the
        // first layout, so a bitmap set earlier is still fitted.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 2000x2000 bitmap in a 1000x500 view gives scale min(0.5, 0.25) = 0.25, so it
        // shows at 500x500 and the translate below is (250, 0).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    /** Turns the photo a quarter turn clockwise around its centre. */
    public void rotate() {
        rotate(90);
    }

    public void rotate(int degrees) {
        rotateBy(degrees);
    }

    public void rotateBy(int degrees) {
        // The pivot is the centre of the image's current bounding box, so repeated calls turn it
        // in place; without a bitmap the view centre is used.
        RectF r = getRect();
        matrix.postRotate(degrees, r.centerX(), r.centerY());
        invalidate();
    }

    /** Moves by dy down and dx right (the vertical offset comes first). */
    public void moveBy(int dy, int dx) {
        translate(dx, dy);
    }

    public void translate(int dx, int dy) {
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * Returns the bitmap's bounds after the matrix, in view coordinates, or the plain view bounds
     * when there is no bitmap.
     */
    private RectF getRect() {
        RectF r = bitmap == null ? new RectF(0, 0, getWidth(), getHeight())
                : new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (bitmap != null) {
            matrix.mapRect(r);
        }
        return r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout fits the image; later size changes keep the user's placement.
        if (oldw == 0 && oldh == 0) {
            resetLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the first event means the view gets none of the rest of that gesture.
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are measured, even with three fingers down.
                if (event.getPointerCount() > 1) {
                    RectF r = getRect();
                    float s = span(event);
                    float a = angle(event);
                    // Scale is the span ratio: fingers going from 100 to 120 px apart grow the
                    // image by 1.2 about its centre, not about the fingers; a zero span is skipped
                    // so nothing divides by it.
                    if (mode == 1 && lastSpan > 0 && s > 0) {
                        matrix.postScale(s / lastSpan, s / lastSpan, r.centerX(), r.centerY());
                    } else if (mode == 2) {
                        // Crossing the atan2 seam, say from 179 to -179 degrees, gives -358, which
                        // as a turn is the same as +2.
                        matrix.postRotate(a - lastAngle, r.centerX(), r.centerY());
                    }
                    lastSpan = s;
                    lastAngle = a;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers, makes the one that stays the drag origin, so the one-finger
                // moves that follow don't jump from the lifted finger's position.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
            default:
                return true;
        }
    }

    /**
     * Straight-line distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees, between -180 and 180; y grows downward, so
     * a rising value turns clockwise on screen.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
