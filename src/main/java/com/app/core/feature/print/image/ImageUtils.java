/*
 * Prepares bitmaps for printing: saveBitmap hands off to the editor's BitmapSaveUtils, and
 * transformBitmap turns, mirrors and pads an image onto white paper with the printer's offsets.
 */
package com.app.core.feature.print.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.print.app.image.edit.util.BitmapSaveUtils;

/**
 * Bitmap helpers of the print screens.
 */
public class ImageUtils {

    /** Writes the bitmap to path, as the editor saves its images. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapSaveUtils.saveBitmap(bitmap, path);
    }

    /**
     * Applies print offsets: the image is rotated by rotate degrees, mirrored where mirrorX or
     * mirrorY is non-zero, then drawn on a white canvas with margin pixels on each side and moved
     * by offsetX/offsetY.
     */
    public static Bitmap transformBitmap(float offsetX, float offsetY, float margin, int rotate, int mirrorX, int mirrorY, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotation comes before mirroring; both act about the origin, and createBitmap then sizes
        // the result to the turned image's bounds.
        matrix.postRotate(rotate);
        matrix.postScale(mirrorX != 0 ? -1 : 1, mirrorY != 0 ? -1 : 1);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The margin is added on both sides before the cast drops the fraction. Example: a 100x50
        // image turned 90 degrees is 50x100; with margin 10 the page is 70x120.
        int width = (int) (turned.getWidth() + margin * 2);
        int height = (int) (turned.getHeight() + margin * 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Areas the image does not cover, including space opened by the offsets, print as white.
        result.eraseColor(Color.WHITE);
        // The image's top-left lands at margin plus offset; an offset larger than the margin
        // pushes part of it off the page, where it is clipped.
        new Canvas(result).drawBitmap(turned, margin + offsetX, margin + offsetY, null);
        return result;
    }
}
