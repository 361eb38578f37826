package com.cut.androidfreetype;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;

/**
 * Stands in for the native FreeType wrapper com.cut.androidfreetype.PathExtractor, whose .so
 * can't be had here. It takes the glyph outlines from Android's own text paths
 * (Paint.getTextPath) in the font file given, or the default font when the file can't be read,
 * and flattens each contour to "x,y" points in tenths of the text size, y down from the top of
 * the font's ascent.
 */
public class PathExtractor {

    /** Font metrics at the current text size, in the same units as the points. */
    public static class Metrics {
        public float ascender;
        public float descender;
        public float height;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathExtractor(String fontPath) {
        Typeface typeface = null;
        if (fontPath != null && new File(fontPath).isFile()) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (RuntimeException e) {
                typeface = null;
            }
        }
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        setTextSize(10);
    }

    public void setTextSize(int size) {
        paint.setTextSize(size * 10f);
    }

    public void getMetrics(Metrics metrics) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        metrics.ascender = -fm.ascent;
        metrics.descender = fm.descent;
        metrics.height = fm.descent - fm.ascent;
    }

    /**
     * Outlines the first character of text into path and bounds and adds one point list per
     * contour to points. False when the character has no outline (a space, or no glyph).
     */
    public boolean extractPath(String text, Path path, RectF bounds, ArrayList<ArrayList<String>> points) {
        path.reset();
        bounds.setEmpty();
        if (text == null || text.isEmpty()) {
            return false;
        }
        int end = text.offsetByCodePoints(0, 1);
        float top = -paint.getFontMetrics().ascent;
        paint.getTextPath(text, 0, end, 0, top, path);
        path.computeBounds(bounds, true);
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        boolean found = false;
        do {
            float length = measure.getLength();
            if (length <= 0) {
                continue;
            }
            ArrayList<String> contour = new ArrayList<>();
            for (float d = 0; d < length; d += 1f) {
                measure.getPosTan(d, pos, null);
                contour.add(Math.round(pos[0]) + "," + Math.round(pos[1]));
            }
            measure.getPosTan(length, pos, null);
            contour.add(Math.round(pos[0]) + "," + Math.round(pos[1]));
            points.add(contour);
            found = true;
        } while (measure.nextContour());
        return found;
    }
}
