package com.app.core.feature.print.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the print screens.
 */
public class ImageUtils {

    /**
     * Writes the bitmap to path (PNG for ".png", else JPEG at quality 100), creating the folder.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies print offsets: the image is rotated by rotate degrees, mirrored where mirrorX or
     * mirrorY is non-zero, then drawn on a white canvas with margin pixels on each side and moved
     * by offsetX/offsetY.
     */
    public static Bitmap transformBitmap(float offsetX, float offsetY, float margin, int rotate, int mirrorX, int mirrorY, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        matrix.postScale(mirrorX != 0 ? -1 : 1, mirrorY != 0 ? -1 : 1);
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int width = (int) (turned.getWidth() + margin * 2);
        int height = (int) (turned.getHeight() + margin * 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.WHITE);
        new Canvas(result).drawBitmap(turned, margin + offsetX, margin + offsetY, null);
        return result;
    }
}
