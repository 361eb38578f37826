/*
 * Renders text into the bitmap that StickerItem places: setText measures each line with the paint,
 * sizes a bitmap to the widest line and the line count, draws the lines and swaps the bitmap in.
 */
package com.print.app.image.edit.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text sticker: the text drawn with its paint into the sticker bitmap.
 */
public class TextStickerItem extends StickerItem {

    public String text;
    public Paint paint;

    public TextStickerItem(String text, int color, Typeface typeface, float textSize) {
        // No bitmap exists until setText below creates it, so the paint must be ready first.
        super(null);
        type = TYPE_TEXT;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        setText(text, color, typeface);
    }

    /** Redraws the bitmap for new text, colour and typeface; the placement is kept. */
    public void setText(String text, int color, Typeface typeface) {
        this.text = text;
        paint.setColor(color);
        paint.setTypeface(typeface);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The -1 limit keeps trailing empty lines, so "a\n" makes two lines and the bitmap is two
        // lines tall.
        String[] lines = text.split("\n", -1);
        // Starting at 1 keeps the width above zero for empty text, as createBitmap refuses zero
        // sizes.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float lineHeight = fm.descent - fm.ascent;
        Bitmap bmp = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(Math.max(1, lineHeight * lines.length)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int i = 0; i < lines.length; i++) {
            // Baselines sit at -ascent plus one line height per line. Example: ascent -30 and
            // descent 8 give line height 38, so baselines at 30, 68, 106.
            canvas.drawText(lines[i], 0, -fm.ascent + lineHeight * i, paint);
        }
        bitmap = bmp;
    }
}
