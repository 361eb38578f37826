/*
 * Places one sticker bitmap on the editor canvas through a Matrix from bitmap pixels to view
 * coordinates. place resets it, and move, translate, rotate and scale each append a step after the
 * current ones, so they work in view coordinates. getRect gives the axis-aligned bounds of the
 * mapped bitmap, and contains tests a touch point exactly by mapping it back.
 */
package com.print.app.image.edit.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One sticker of the sticker layer: its bitmap placed by a matrix in view coordinates.
 * type 0 is an image sticker, 1 a text sticker.
 */
public class StickerItem {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_TEXT = 1;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean selected;
    public int type = TYPE_IMAGE;

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Places the bitmap centred on (cx, cy), scaled down to fit maxWidth if it is wider. */
    public void place(float cx, float cy, float maxWidth) {
        matrix.reset();
        // Only shrinks: a bitmap 400 wide with maxWidth 200 gets scale 0.5 and shows 200 wide;
        // maxWidth 0 or less leaves it at full size.
        float scale = bitmap.getWidth() > maxWidth && maxWidth > 0 ? maxWidth / bitmap.getWidth() : 1f;
        matrix.postScale(scale, scale);
        // Offsets by half the scaled size so the centre, not the corner, lands on (cx, cy).
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
    }

    /** Moves by dy down and dx right (the vertical offset comes first). */
    public void move(int dy, int dx) {
        matrix.postTranslate(dx, dy);
    }

    public void translate(int dx, int dy) {
        matrix.postTranslate(dx, dy);
    }

    /** Rotates by degrees around the sticker's centre. */
    public void rotate(int degrees) {
        RectF r = getRect();
        // Turns about the centre of the current bounds, so the sticker spins in place.
        matrix.postRotate(degrees, r.centerX(), r.centerY());
    }

    public void scale(float factor) {
        RectF r = getRect();
        // Scales about the same centre, so the sticker grows or shrinks in place; a factor of 0
        // leaves a matrix with no inverse, for which contains gives false.
        matrix.postScale(factor, factor, r.centerX(), r.centerY());
    }

    /** The sticker's bounds in view coordinates. */
    public RectF getRect() {
        // After a rotation these bounds are the enclosing box, larger than the sticker itself.
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with no inverse places nothing that can be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Tests in bitmap pixels, so a rotated sticker is hit only on its own area, not on the
        // corners of its bounding box.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }
}
