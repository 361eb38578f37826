/*
 * setProgressWithText stores the sweep and the label and asks for a redraw. onDraw then paints a
 * full light-grey ring, a blue arc over it starting at the top, and the label centred in the view.
 * Stroke width, text size and minimum height are given in dp and converted with the screen
 * density.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..359, in degrees) and shows a text in its
 * middle; the pairing screen counts its scan down on it.
 */
public class CircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Sweep angle in degrees. Nothing here clamps it; values outside 0..359 go to drawArc
     * unchanged.
     */
    private int progress;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The minimum height gives the ring room when the layout gives the view no fixed height.
        setMinimumHeight((int) (96 * density));
    }

    public void setProgressWithText(int progress, String text) {
        this.progress = progress;
        // Null becomes an empty string, so onDraw and getTextString() never see null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getTextString() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The ring's square is the smaller side less two stroke widths. For example, a 300×200 px
        // view with a 4 px stroke gives size 192, left 54 and top 4, so the half of the stroke
        // that lies outside the oval stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.BLUE);
        // The arc starts at -90, which is 12 o'clock, and a positive sweep runs clockwise;
        // progress 90 fills the top-right quarter.
        canvas.drawArc(oval, -90, progress, false, ringPaint);
        // ascent() is negative, so subtracting half of ascent+descent moves the baseline down
        // until the text is centred vertically. For example, ascent -13 and descent 3 move it 5 px
        // below the middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
