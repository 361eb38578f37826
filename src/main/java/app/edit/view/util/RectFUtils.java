/*
 * Static helpers that scale a RectF about its own centre, or turn a RectF's centre or a Point
 * about a pivot, changing the passed object in place.
 */
package app.edit.view.util;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Moves and sizes the rectangles of an on-screen item that turns and scales about a centre.
 */
public class RectFUtils {

    /** Grows or shrinks the rect about its own centre. */
    public static void scale(RectF rect, float scale) {
        // The halves come from the scaled size: a 100-wide rect scaled by 1.5 gets 75 and then
        // spans its centre plus or minus 75.
        float halfWidth = rect.width() * scale / 2;
        float halfHeight = rect.height() * scale / 2;
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    /** Turns the rect's centre about (centerX, centerY) by degrees; its size stays. */
    public static void rotate(RectF rect, float centerX, float centerY, float degrees) {
        // This is the usual rotation of the offset from the pivot; with screen y pointing down,
        // positive degrees turn clockwise, so a centre 10 to the right of the pivot ends 10 below
        // it at 90.
        double radians = Math.toRadians(degrees);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        float newX = (float) (centerX + dx * Math.cos(radians) - dy * Math.sin(radians));
        float newY = (float) (centerY + dx * Math.sin(radians) + dy * Math.cos(radians));
        // Only the position changes, so the rect stays axis-aligned with its old width and height.
        rect.offset(newX - rect.centerX(), newY - rect.centerY());
    }

    /** Turns the point about (centerX, centerY) by degrees. */
    public static void rotatePoint(Point point, float centerX, float centerY, float degrees) {
        double radians = Math.toRadians(degrees);
        float dx = point.x - centerX;
        float dy = point.y - centerY;
        // The int casts cut toward zero, so 2.9 becomes 2 and -2.9 becomes -2, and repeated turns
        // can drift.
        point.set((int) (centerX + dx * Math.cos(radians) - dy * Math.sin(radians)),
                (int) (centerY + dx * Math.sin(radians) + dy * Math.cos(radians)));
    }
}
