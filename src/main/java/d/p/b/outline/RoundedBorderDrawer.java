/*
 * Renders a rounded-rectangle outline as a black stroked path on a new bitmap, optionally with a
 * rounded notch pushed inward from the middle of one edge. configure stores the unscaled
 * dimensions and must run before drawFrame. drawFrame validates them, picks a scale factor and
 * walks the outline down the left edge, along the bottom, up the right edge and back along the
 * top, collecting each vertex as an "x,y" string. Outer corners come from cornerArcPoints and the
 * notch from openingPoints, which uses arcPoints for its four fillets. The string list is then
 * parsed back into a Path shifted by a 10-pixel margin.
 */
package d.p.b.outline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundedBorderDrawer {
    /**
     * Outline size in unscaled units; drawFrame multiplies every coordinate derived from these
     * fields by its scale factor.
     */
    private float width;
    private float height;
    /**
     * Length of the notch's mouth along its edge; the notch is centred, so it starts at (edge
     * length - borderInset) / 2. Zero or less disables the notch.
     */
    private float borderInset;
    /**
     * Depth the notch reaches into the rectangle from its edge; zero or less disables the notch.
     */
    private float innerHeight;
    /**
     * Radius of the two fillets where the straight edge turns into the notch mouth.
     */
    private float cornerRadiusA;
    /**
     * Radius of the two fillets at the notch floor.
     */
    private float cornerRadiusB;
    /**
     * Radius of the four outer corners; drawFrame rejects it when it exceeds half of the shorter
     * side.
     */
    private float cornerRadius;

    /**
     * Returns the notch vertices for the edge picked by opening (0 left, 1 right, 2 top, 3
     * bottom), scaled and truncated to int. They are ordered in drawFrame's travel direction along
     * that edge so they splice straight in. Each branch emits an outer fillet (cornerRadiusA,
     * direction 1), an inner fillet at the floor (cornerRadiusB, direction 0), a second inner
     * fillet and a second outer fillet. Straight-segment endpoints are added explicitly because
     * arcPoints never reaches 0 or 90 degrees. An out-of-range opening or a non-positive
     * borderInset or innerHeight gives an empty list.
     */
    private List<String> openingPoints(float scale, int opening) {
        List<String> list = new ArrayList<>();
        float radiusA = this.cornerRadiusA * scale;
        float radiusB = this.cornerRadiusB * scale;
        if (opening < 0 || opening >= 4 || this.borderInset <= 0.0f || this.innerHeight <= 0.0f) {
            return list;
        }
        if (opening == 0) {
            // Left edge: outer corner at the start of the notch
            int outerStartY = (int) (((this.height - this.borderInset) / 2.0f - this.cornerRadiusA) * scale);
            int outerStartX = (int) (this.cornerRadiusA * scale);
            list.add("0," + outerStartY);
            list.addAll(arcPoints(radiusA, outerStartX, outerStartY, 4, 1));
            list.add(outerStartX + "," + (int) ((this.height - this.borderInset) / 2.0f * scale));

            // Inner corner at the start of the notch
            int notchStartY = (int) ((this.height - this.borderInset) / 2.0f * scale);
            // The upper mouth side runs along y = mid from x = cornerRadiusA to innerHeight -
            // cornerRadiusB. The second fillet then turns it onto the floor at x = innerHeight.
            int innerStartX = (int) ((this.innerHeight - this.cornerRadiusB) * scale);
            int innerStartY = (int) (notchStartY + radiusB);
            list.add(innerStartX + "," + notchStartY);
            list.addAll(arcPoints(radiusB, innerStartX, innerStartY, 4, 0));
            list.add((int) (this.innerHeight * scale) + "," + innerStartY);

            // Inner corner at the end of the notch
            int innerEndY = (int) (((this.height - this.borderInset) / 2.0f + this.borderInset - this.cornerRadiusB) * scale);
            int innerEndX = (int) ((this.innerHeight - this.cornerRadiusB) * scale);
            list.add((int) (this.innerHeight * scale) + "," + innerEndY);
            list.addAll(arcPoints(radiusB, innerEndX, innerEndY, 1, 0));
            list.add(innerEndX + "," + (int) (((this.height - this.borderInset) / 2.0f + this.borderInset) * scale));

            // Outer corner at the end of the notch
            int outerEndX = (int) (this.cornerRadiusA * scale);
            int outerEndY = (int) (((this.height - this.borderInset) / 2.0f + this.borderInset + this.cornerRadiusA) * scale);
            list.add(outerEndX + "," + (int) (((this.height - this.borderInset) / 2.0f + this.borderInset) * scale));
            list.addAll(arcPoints(radiusA, outerEndX, outerEndY, 3, 1));
            list.add("0," + outerEndY);
        } else if (1 == opening) {
            // Right edge: outer corner at the start of the notch
            int outerStartY = (int) (((this.height - this.borderInset) / 2.0f + this.borderInset + this.cornerRadiusA) * scale);
            int outerStartX = (int) ((this.width - this.cornerRadiusA) * scale);
            list.add((int) (this.width * scale) + "," + outerStartY);
            list.addAll(arcPoints(radiusA, outerStartX, outerStartY, 2, 1));
            list.add(outerStartX + "," + (int) (((this.height - this.borderInset) / 2.0f + this.borderInset) * scale));

            // Inner corner at the start of the notch
            int innerStartX = (int) ((this.width - (this.innerHeight - this.cornerRadiusB)) * scale);
            int innerStartY = (int) (((this.height - this.borderInset) / 2.0f + this.borderInset - this.cornerRadiusB) * scale);
            list.add(innerStartX + "," + (int) (((this.height - this.borderInset) / 2.0f + this.borderInset) * scale));
            list.addAll(arcPoints(radiusB, innerStartX, innerStartY, 2, 0));
            list.add((int) ((this.width - this.innerHeight) * scale) + "," + innerStartY);

            // Inner corner at the end of the notch
            int innerEndY = (int) (((this.height - this.borderInset) / 2.0f + this.cornerRadiusB) * scale);
            int innerEndX = (int) ((this.width - (this.innerHeight - this.cornerRadiusB)) * scale);
            list.add((int) ((this.width - this.innerHeight) * scale) + "," + innerEndY);
            list.addAll(arcPoints(radiusB, innerEndX, innerEndY, 3, 0));
            list.add(innerEndX + "," + (int) ((this.height - this.borderInset) / 2.0f * scale));

            // Outer corner at the end of the notch
            int outerEndX = (int) ((this.width - this.cornerRadiusA) * scale);
            int outerEndY = (int) (((this.height - this.borderInset) / 2.0f - this.cornerRadiusA) * scale);
            list.add(outerEndX + "," + (int) ((this.height - this.borderInset) / 2.0f * scale));
            list.addAll(arcPoints(radiusA, outerEndX, outerEndY, 1, 1));
            list.add((int) (this.width * scale) + "," + outerEndY);
        } else if (2 == opening) {
            // Top edge: outer corner at the start of the notch
            int outerStartX = (int) (((this.width - this.borderInset) / 2.0f + this.borderInset + this.cornerRadiusA) * scale);
            int outerStartY = (int) (this.cornerRadiusA * scale);
            list.add(outerStartX + ",0");
            list.addAll(arcPoints(radiusA, outerStartX, outerStartY, 3, 1));
            list.add((int) (((this.width - this.borderInset) / 2.0f + this.borderInset) * scale) + "," + outerStartY);

            // Inner corner at the start of the notch
            int innerStartY = (int) ((this.innerHeight - this.cornerRadiusB) * scale);
            int innerStartX = (int) (((this.width - this.borderInset) / 2.0f + this.borderInset - this.cornerRadiusB) * scale);
            list.add((int) (((this.width - this.borderInset) / 2.0f + this.borderInset) * scale) + "," + innerStartY);
            list.addAll(arcPoints(radiusB, innerStartX, innerStartY, 1, 0));
            list.add(innerStartX + "," + (int) (this.innerHeight * scale));

            // Inner corner at the end of the notch
            int innerEndX = (int) (((this.width - this.borderInset) / 2.0f + this.cornerRadiusB) * scale);
            int innerEndY = (int) ((this.innerHeight - this.cornerRadiusB) * scale);
            list.add(innerEndX + "," + (int) (this.innerHeight * scale));
            list.addAll(arcPoints(radiusB, innerEndX, innerEndY, 2, 0));
            list.add((int) ((this.width - this.borderInset) / 2.0f * scale) + "," + innerEndY);

            // Outer corner at the end of the notch
            int outerEndY = (int) (this.cornerRadiusA * scale);
            int outerEndX = (int) (((this.width - this.borderInset) / 2.0f - this.cornerRadiusA) * scale);
            list.add((int) ((this.width - this.borderInset) / 2.0f * scale) + "," + outerEndY);
            list.addAll(arcPoints(radiusA, outerEndX, outerEndY, 2, 1));
            list.add(outerEndX + ",0");
        } else if (3 == opening) {
            // Bottom edge: outer corner at the start of the notch
            int outerStartX = (int) (((this.width - this.borderInset) / 2.0f - this.cornerRadiusA) * scale);
            int outerStartY = (int) ((this.height - this.cornerRadiusA) * scale);
            list.add(outerStartX + "," + (int) (this.height * scale));
            list.addAll(arcPoints(radiusA, outerStartX, outerStartY, 1, 1));
            list.add((int) ((this.width - this.borderInset) / 2.0f * scale) + "," + outerStartY);

            // Inner corner at the start of the notch
            int innerStartY = (int) ((this.height - (this.innerHeight - this.cornerRadiusB)) * scale);
            int innerStartX = (int) (((this.width - this.borderInset) / 2.0f + this.cornerRadiusB) * scale);
            list.add((int) ((this.width - this.borderInset) / 2.0f * scale) + "," + innerStartY);
            list.addAll(arcPoints(radiusB, innerStartX, innerStartY, 3, 0));
            list.add(innerStartX + "," + (int) ((this.height - this.innerHeight) * scale));

            // Inner corner at the end of the notch
            int innerEndX = (int) (((this.width - this.borderInset) / 2.0f + this.borderInset - this.cornerRadiusB) * scale);
            int innerEndY = (int) ((this.height - (this.innerHeight - this.cornerRadiusB)) * scale);
            list.add(innerEndX + "," + (int) ((this.height - this.innerHeight) * scale));
            list.addAll(arcPoints(radiusB, innerEndX, innerEndY, 4, 0));
            list.add((int) (((this.width - this.borderInset) / 2.0f + this.borderInset) * scale) + "," + innerEndY);

            // Outer corner at the end of the notch
            int outerEndY = (int) ((this.height - this.cornerRadiusA) * scale);
            int outerEndX = (int) (((this.width - this.borderInset) / 2.0f + this.borderInset + this.cornerRadiusA) * scale);
            list.add((int) (((this.width - this.borderInset) / 2.0f + this.borderInset) * scale) + "," + outerEndY);
            list.addAll(arcPoints(radiusA, outerEndX, outerEndY, 4, 1));
            list.add(outerEndX + "," + (int) (this.height * scale));
        }
        return list;
    }

    /**
     * Samples a quarter circle of the given radius around (cx, cy) at 45 angles from 0.5 to 88.5
     * degrees in 2-degree steps. Each offset is truncated to int, and callers add the exact
     * endpoints themselves. quadrant and direction choose the signs and the x/y swap, which sets
     * which quarter is traced and in which sense. A quadrant outside 1 to 4 yields an empty list.
     * Example: radius 20, quadrant 4, direction 1 starts at (cx - 19, cy) and ends near (cx, cy +
     * 19).
     */
    private List<String> arcPoints(float radius, float cx, float cy, int quadrant, int direction) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < 180; i += 4) {
            double angleRad = i * 0.5 * Math.PI / 180.0;
            int dx = (int) (radius * Math.cos(angleRad));
            int dy = (int) (radius * Math.sin(angleRad));
            if (1 == direction) {
                if (1 == quadrant) {
                    list.add((int) (cx + dy) + "," + (int) (cy + dx));
                } else if (2 == quadrant) {
                    list.add((int) (cx + dx) + "," + (int) (cy - dy));
                } else if (3 == quadrant) {
                    list.add((int) (cx - dy) + "," + (int) (cy - dx));
                } else if (4 == quadrant) {
                    list.add((int) (cx - dx) + "," + (int) (cy + dy));
                }
            } else {
                if (1 == quadrant) {
                    list.add((int) (cx + dx) + "," + (int) (cy + dy));
                } else if (2 == quadrant) {
                    list.add((int) (cx - dy) + "," + (int) (cy + dx));
                } else if (3 == quadrant) {
                    list.add((int) (cx - dx) + "," + (int) (cy - dy));
                } else if (4 == quadrant) {
                    list.add((int) (cx + dy) + "," + (int) (cy - dx));
                }
            }
        }
        return list;
    }

    /**
     * Samples one outer corner as 44 points at 2 to 88 degrees. The offsets stay doubles and only
     * the final coordinates are truncated, and again the endpoints are left to the caller.
     * cornerDegrees names the corner as drawFrame uses it: 270 bottom-left, 360 bottom-right, 90
     * top-right, 180 top-left, each traced in drawFrame's travel direction. Any other value
     * returns an empty list. Every sample is also written to the verbose log.
     */
    private List<String> cornerArcPoints(float radius, float cx, float cy, int cornerDegrees) {
        LogUtils.v("----radius type:" + cornerDegrees);
        LogUtils.v("----radius:" + radius);
        LogUtils.v("----cx:" + cx);
        LogUtils.v("----cy:" + cy);
        List<String> list = new ArrayList<>();
        for (int i = 4; i < 180; i += 4) {
            double angleRad = i * 0.5 * Math.PI / 180.0;
            double dx = radius * Math.cos(angleRad);
            double dy = radius * Math.sin(angleRad);
            // With centre (380, 40) and radius 40, the first sample is (419, 38) and the last is
            // (381, 0), moving from the right edge onto the top edge.
            if (90 == cornerDegrees) {
                int x = (int) (cx + dx);
                int y = (int) (cy - dy);
                list.add(x + "," + y);
                LogUtils.v("90----cx:" + cx + "-----cy:" + cy);
                LogUtils.v("90----dx:" + dx + "-----dy:" + dy);
                LogUtils.v("90----x:" + x + "-----y:" + y);
            } else if (180 == cornerDegrees) {
                int x2 = (int) (cx - dy);
                int y2 = (int) (cy - dx);
                LogUtils.v("180----cx:" + cx + "-----cy:" + cy);
                LogUtils.v("180----dx:" + dx + "-----dy:" + dy);
                LogUtils.v("180----x:" + x2 + "-----y:" + y2);
                list.add(x2 + "," + y2);
            } else if (270 == cornerDegrees) {
                int x3 = (int) (cx - dx);
                int y3 = (int) (cy + dy);
                LogUtils.v("270----cx:" + cx + "-----cy:" + cy);
                LogUtils.v("270----dx:" + dx + "-----dy:" + dy);
                LogUtils.v("270----x:" + x3 + "-----y:" + y3);
                list.add(x3 + "," + y3);
            } else if (360 == cornerDegrees) {
                int x4 = (int) (cx + dy);
                int y4 = (int) (cy + dx);
                list.add(x4 + "," + y4);
                LogUtils.v("360----cx:" + cx + "-----cy:" + cy);
                LogUtils.v("360----dx:" + dx + "-----dy:" + dy);
                LogUtils.v("360----x:" + x4 + "-----y:" + y4);
            }
        }
        return list;
    }

    /**
     * Builds the outline for the given opening and returns it drawn on a fresh ARGB_8888 bitmap.
     * When the stored size is invalid it shows a toast and returns null, so callers must handle
     * null. Openings 0 to 3 add a notch on that edge; any other value draws a plain rounded
     * rectangle.
     */
    public Bitmap drawFrame(int opening) {
        // Opposite corner arcs would overlap if the radius exceeded half the shorter side. For
        // example, 100 x 60 with radius 31 fails because 30 < 31.
        if (Math.min(this.width, this.height) / 2.0f < this.cornerRadius) {
            ToastUtils.showShort(StringUtils.getString(R.string.log_custom_msg_radius_half));
            return null;
        }
        if (this.width < 4.0f || this.height < 4.0f) {
            ToastUtils.showShort(StringUtils.getString(R.string.log_custom_msg_then4));
            return null;
        }
        
        // Small outlines are drawn four times larger: 100 x 60 becomes a 400 x 240 path, while 500
        // x 60 stays at scale 1 because one side exceeds 400.
        float scale = (this.width <= 400.0f && this.height <= 400.0f) ? 4 : 1;
        float scaledWidth = this.width * scale;
        float scaledHeight = this.height * scale;
        float scaledRadius = this.cornerRadius * scale;
        List<String> points = new ArrayList<>();
        // Corners are circular, so this truncated radius serves both as the y of the left and
        // right edge ends and as the x of the bottom and top edge ends.
        int yRadius = (int) scaledRadius;
        // Starts at the top of the left edge, just below the top-left arc. The left notch is
        // spliced in right away because the path next travels down that edge.
        points.add("0," + yRadius);
        if (opening == 0 && this.borderInset > 0.0f && this.innerHeight > 0.0f) {
            points.addAll(openingPoints(scale, opening));
        }
        // Each edge follows the same pattern: its notch sits between the point where the edge
        // starts and the point where its straight run ends, and the corner arc links that end to
        // the next edge.
        float bottomRadius = scaledHeight - scaledRadius;
        int yBottom = (int) bottomRadius;
        points.add("0," + yBottom);
        // With a zero radius the arcs are skipped, and the explicit endpoints alone form sharp
        // corners.
        if (scaledRadius > 0.0f) {
            points.addAll(cornerArcPoints(scaledRadius, scaledRadius, bottomRadius, 270));
        }
        int xBottom = (int) scaledHeight;
        points.add(yRadius + "," + xBottom);
        if (3 == opening && this.borderInset > 0.0f && this.innerHeight > 0.0f) {
            points.addAll(openingPoints(scale, opening));
        }
        float rightRadius = scaledWidth - scaledRadius;
        int xRight = (int) rightRadius;
        points.add(xRight + "," + xBottom);
        if (scaledRadius > 0.0f) {
            points.addAll(cornerArcPoints(scaledRadius, rightRadius, bottomRadius, 360));
        }
        int xWidth = (int) scaledWidth;
        points.add(xWidth + "," + yBottom);
        if (1 == opening && this.borderInset > 0.0f && this.innerHeight > 0.0f) {
            points.addAll(openingPoints(scale, opening));
        }
        points.add(xWidth + "," + yRadius);
        if (scaledRadius > 0.0f) {
            points.addAll(cornerArcPoints(scaledRadius, rightRadius, scaledRadius, 90));
        }
        points.add(xRight + ",0");
        if (2 == opening && this.borderInset > 0.0f && this.innerHeight > 0.0f) {
            points.addAll(openingPoints(scale, opening));
        }
        points.add(yRadius + ",0");
        if (scaledRadius > 0.0f) {
            points.addAll(cornerArcPoints(scaledRadius, scaledRadius, scaledRadius, 180));
        }
        // Repeating the first vertex closes the outline, since the Path itself is never closed.
        points.add("0," + yRadius);
        
        // A 10-pixel margin on every side (hence +20) leaves room for the stroke at the bitmap
        // edges; every vertex is shifted by 10 below to match.
        Bitmap bitmap = Bitmap.createBitmap((int) (scaledWidth + 20), (int) (scaledHeight + 20), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the joints between the many short segments with a 3-pixel radius.
        paint.setPathEffect(new CornerPathEffect(3.0f));
        paint.setStrokeWidth(3.0f);
        
        Path path = new Path();
        // Only index 0 issues moveTo; every later entry extends the path with lineTo.
        for (int i = 0; i < points.size(); i++) {
            String point = points.get(i);
            // Any U or D characters are stripped, and entries that don't split into two non-empty
            // parts are skipped.
            String cleaned = point.replaceAll("U", "").replaceAll("D", "");
            String[] coords = cleaned.split(",");
            if (2 == coords.length) {
                String x = coords[0];
                String y = coords[1];
                if (y.isEmpty() || x.isEmpty()) {
                    continue;
                }
                
                // A minus sign is removed and reapplied as negation, and the value is truncated to
                // int before the margin is added; "-3" becomes -3 and is drawn at 7.
                double xVal = (int) (x.contains("-") ? Double.parseDouble(x.replaceAll("-", "")) * -1.0 : Double.parseDouble(x));
                double yVal = (int) (y.contains("-") ? Double.parseDouble(y.replaceAll("-", "")) * -1.0 : Double.parseDouble(y));
                float finalX = (float) (xVal + 10.0);
                float finalY = (float) (yVal + 10.0);
                
                if (i == 0) {
                    path.moveTo(finalX, finalY);
                } else {
                    path.lineTo(finalX, finalY);
                }
            }
        }
        
        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
        return bitmap;
    }

    /**
     * Stores every dimension in unscaled units and returns this so drawFrame can be chained. It
     * must come first: with all fields still zero, drawFrame passes the radius test (0 < 0 is
     * false) and then rejects the size because it is below 4.
     */
    public RoundedBorderDrawer configure(float width, float height, float borderInset, float innerHeight, float cornerRadiusA, float cornerRadiusB, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.borderInset = borderInset;
        this.innerHeight = innerHeight;
        this.cornerRadiusA = cornerRadiusA;
        this.cornerRadiusB = cornerRadiusB;
        this.cornerRadius = cornerRadius;
        return this;
    }
}
