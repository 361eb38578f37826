/*
 * Writes editor bitmaps to disk. saveBitmap creates missing folders, picks the format from the
 * file ending and reports success as a boolean; savePrintBitmap flattens onto white before calling
 * it, and rotateBitmap returns a turned copy.
 */
package com.print.app.image.edit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving editor bitmaps to files. The format follows the path: PNG for ".png", else JPEG.
 */
public class BitmapSaveUtils {

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // A null bitmap or path gives false instead of an exception.
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created; if that fails, nothing is written and false comes
        // back.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The ending is compared in lower case, so ".PNG" also gives PNG; every other ending gets
        // JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Try-with-resources closes the stream on success and failure; quality 100 matters only
        // for JPEG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves a print image: transparent parts become white paper first.
     */
    public static boolean savePrintBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // A white base under the image makes transparent and half-transparent pixels blend with
        // white, which a JPEG, keeping no alpha, could not show.
        Bitmap flat = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.WHITE);
        new Canvas(flat).drawBitmap(bitmap, 0, 0, null);
        boolean saved = saveBitmap(flat, path);
        // Only the flattened copy is recycled; the caller's bitmap stays usable.
        flat.recycle();
        return saved;
    }

    /**
     * The bitmap turned clockwise by degrees, as a new bitmap.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the turned bounds, so 90 degrees swaps width and height;
        // filtering smooths other angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
