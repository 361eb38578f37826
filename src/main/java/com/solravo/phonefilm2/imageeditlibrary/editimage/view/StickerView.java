/*
 * Holds the editor's stickers in a map keyed by a rising id and draws them in that order, so later
 * stickers sit on top; the selected sticker is moved or scaled by touch. Adding an item selects
 * it, and select is the one place that sets each item's selected flag and currentItem together and
 * notifies the hosting context. Between events the touch code keeps the last finger position and
 * the last two-finger distance, so a drag moves by the change since the previous event and a pinch
 * scales by the ratio of distances. getBank returns the map itself, so changes made through it
 * affect what is drawn.
 */
package com.solravo.phonefilm2.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.print.app.image.edit.model.StickerItem;
import com.print.app.image.edit.model.TextStickerItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sticker layer of the editor. Stickers are kept in insertion order in the bank and drawn with
 * their matrices; the selected one is framed. A touch selects the top sticker under the finger and
 * drags it (two fingers scale it); a touch on empty space clears the selection. Selection changes
 * are reported to the screen holding the view when it implements OnStickerSelectedListener.
 */
public class StickerView extends View {

    public interface OnStickerSelectedListener {
        void onStickerSelected(StickerItem item);
    }

    /**
     * Public and writable; assigning it directly neither updates the items' selected flags nor
     * notifies the listener, unlike select.
     */
    public StickerItem currentItem;

    /**
     * Iteration follows insertion order, which is the draw order and, reversed, the hit-test
     * order.
     */
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ids are never reused, even after removeItem or clear.
     */
    private int nextId;
    private float lastX;
    private float lastY;
    /**
     * Distance between the first two pointers at the last pinch step; 0 before any pinch.
     */
    private float lastSpan;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /** Adds an image sticker in the middle of the view. */
    public void addBitmapImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        StickerItem item = new StickerItem(bitmap);
        // Uses the view's current size, which is 0 before the first layout.
        item.place(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f);
        addItem(item);
    }

    public void addSticker(Bitmap bitmap) {
        addBitmapImage(bitmap);
    }

    /** Adds a text sticker in the middle of the view, or changes the selected text sticker. */
    public TextStickerItem addText(String text, int color, Typeface typeface) {
        // While a text sticker is selected, new text replaces its content instead of adding
        // another sticker, and that same item is returned.
        if (currentItem instanceof TextStickerItem) {
            TextStickerItem item = (TextStickerItem) currentItem;
            item.setText(text, color, typeface);
            invalidate();
            return item;
        }
        // The last argument is 32 scaled by the display density, e.g. 96 at density 3.0.
        TextStickerItem item = new TextStickerItem(text, color, typeface, getResources().getDisplayMetrics().density * 32);
        item.place(getWidth() / 2f, getHeight() / 2f, getWidth());
        addItem(item);
        return item;
    }

    public void removeItem(StickerItem item) {
        // Loops over a copy of the keys so entries can be removed during the loop; every key that
        // holds this same instance is removed.
        for (Integer key : new ArrayList<>(bank.keySet())) {
            if (bank.get(key) == item) {
                bank.remove(key);
            }
        }
        // Selection is cleared through select, so the listener hears about it.
        if (currentItem == item) {
            select(null);
        }
        invalidate();
    }

    public void clear() {
        bank.clear();
        // Unlike removeItem, this sets currentItem directly, so the listener is not told that the
        // selection is now empty.
        currentItem = null;
        invalidate();
    }

    private void addItem(StickerItem item) {
        // The current id is used and then advanced, e.g. the first item gets 0 and the next 1.
        bank.put(nextId++, item);
        select(item);
        invalidate();
    }

    private void select(StickerItem item) {
        for (StickerItem s : bank.values()) {
            s.selected = s == item;
        }
        currentItem = item;
        // The listener is the view's context itself; a context that does not implement the
        // interface gets no call.
        if (getContext() instanceof OnStickerSelectedListener) {
            ((OnStickerSelectedListener) getContext()).onStickerSelected(item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            // A null paint draws the bitmap with default settings; the frame comes after the
            // bitmap so it lies on top of it.
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (item.selected) {
                canvas.drawRect(item.getRect(), framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem hit = null;
                // Items are copied to a list so they can be scanned from last to first; the first
                // hit is the top-most sticker, because later items are drawn last.
                List<StickerItem> items = new ArrayList<>(bank.values());
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        hit = items.get(i);
                    }
                }
                // Touching the sticker that is already selected changes nothing; a touch on empty
                // space selects null, which removes the frame.
                if (hit != currentItem) {
                    select(hit);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when nothing was hit lets the touch go to views below, and the
                // rest of that gesture then does not reach this view.
                return hit != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the starting distance when a second finger lands, so the first pinch
                // move scales relative to it.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float s = span(event);
                    // Both spans must be positive, which avoids dividing by zero; e.g. fingers
                    // going from 200 px to 300 px apart scale the sticker by 1.5.
                    if (lastSpan > 0 && s > 0) {
                        currentItem.scale(s / lastSpan);
                    }
                    lastSpan = s;
                } else {
                    // Deltas are truncated to whole pixels while lastX and lastY move to the exact
                    // position, so a move of 0.6 px per event translates by 0 each time.
                    currentItem.translate((int) (event.getX() - lastX), (int) (event.getY() - lastY));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the remaining finger becomes the drag origin so the next
                // single-finger move does not jump: if index 0 lifts, index 1 is used, otherwise
                // index 0.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                return currentItem != null;
            default:
                // Other actions, such as ACTION_UP, keep the gesture only while a sticker is
                // selected.
                return currentItem != null;
        }
    }

    /**
     * Distance between pointers 0 and 1 by Pythagoras, e.g. points (0,0) and (3,4) give 5; the
     * event must hold at least two pointers.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
