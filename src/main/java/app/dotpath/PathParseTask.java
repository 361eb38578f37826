/*
 * Reads a stroke file in the background, decodes its point coordinates through a DotCodec table,
 * and splits them into strokes, each started by a "U" point. For strokes not lying wholly inside
 * another stroke's filled outline, it cuts the points down to the loop closed by the first
 * self-crossing. It then rebuilds "x,y" export strings and the overall bounds. Around the
 * background work, the UI thread shows and dismisses a loading dialog and then calls
 * EditImageActivity.refreshPrintBitmap. renderPreview and renderThumbnail read the export strings
 * and bounds, so they give meaningful output only after doInBackground has finished.
 */
package app.dotpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.second.st_phonefilm.R;

import app.common.core.util.BitmapUtils;
import app.util.DotCodec;
import d.p.b.outline.LoadingDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The String result is always "" or null and is never read in onPostExecute; callers get the
 * parsed data through the getters and render methods.
 */
public class PathParseTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private int editType;
    /**
     * segments, pointLists and coordinateStrings are filled in step for each stroke, so index i
     * refers to the same stroke in all three. findUncontainedIndexes depends on this when it skips
     * i == j.
     */
    private ArrayList<Path> segments;
    private ArrayList<ArrayList<Point>> pointLists;
    private ArrayList<ArrayList<String>> coordinateStrings;
    /**
     * These are rebuilt by buildPathStrings from the possibly simplified point lists, skipping
     * strokes that start at (0,0); the render methods draw from this list.
     */
    private ArrayList<ArrayList<String>> exportStrings;


    /**
     * These bounds are updated only by buildPathStrings and are never reset, so a second call
     * keeps widening them from the earlier values.
     */
    private int minX = 0;
    private int maxX = 0;
    private int minY = 0;
    private int maxY = 0;

    /**
     * This is the span of the exported coordinates (maxX - minX, maxY - minY); the render methods
     * use it to centre the drawing.
     */
    private float width;
    private float height;

    /**
     * type is stored as editType and passed back unchanged to the activity in onPostExecute.
     */
    public PathParseTask(Context context, int type) {
        this.context = context;
        segments = new ArrayList<Path>();
        pointLists = new ArrayList<ArrayList<Point>>();
        coordinateStrings = new ArrayList<ArrayList<String>>();
        exportStrings = new ArrayList<ArrayList<String>>();
        this.editType = type;
    }

    /**
     * This does the whole parse on the background thread and returns "" on success, on an empty
     * file and after an exception. It returns null when the text or its first ';' section is
     * empty. Any exception, such as a coordinate that fails Integer.parseInt, is caught, and the
     * selection and export steps after the loop are then skipped for this parse.
     */
    private String parsePathFile(String takePath) {
        try {
            File file = new File(takePath);
            FileInputStream inputStream = new FileInputStream(file);
            // available() sets the buffer size, and one read() fills it; a length of 0 skips
            // parsing altogether and returns "".
            int length = inputStream.available();
            if (length > 0) {
                byte[] bytes = new byte[length];
                inputStream.read(bytes);
                inputStream.close();

                String pathString = new String(bytes);
                if (TextUtils.isEmpty(pathString)) return null;

                // Only the text before the first ';' is parsed; any later sections are ignored.
                String[] PST = pathString.split(";");
                if (PST.length == 0) return null;

                String pathString1 = PST[0];
                if (TextUtils.isEmpty(pathString1)) return null;

                // The "IN " prefix and " @" markers are stripped so that the text splits cleanly
                // on single spaces.
                pathString1 = pathString1.trim().replaceAll("IN ", "").replaceAll(" @", "").trim();

                Path segment = new Path();
                ArrayList<Point> points = new ArrayList<Point>();
                ArrayList<String> coordinates = new ArrayList<String>();

                // Without a "WSJP=" marker nothing is decoded and the stroke lists stay empty, but
                // the selection and export steps below still run.
                if (pathString1.contains("WSJP=")) {
                    String[] path = pathString1.split(" ");
                    String textMsg = path[0].replace("WSJP=", "");
                    // The first space-separated token holds the table, and every later token is
                    // one "flag,flag" coordinate pair decoded through it. An empty or null table
                    // skips all points.
                    ArrayList<String> mWatchList = DotCodec.parseTable(textMsg);
                    if (mWatchList != null && mWatchList.size() > 0) {
                        for (int i = 1; i < path.length; i++) {
                            String point = path[i];
                            String[] xy = point.split(",");
                            if (xy == null) continue;
                            if (2 == xy.length) {
                                // The first character of the raw token marks the point type.
                                // Tokens that do not split into exactly two parts, or that do not
                                // start with U or D, are dropped.
                                String leftFlag = point.substring(0, 1);
                                if (leftFlag.equals("U") || leftFlag.equals("D")) {
                                    String xFlag = xy[0];
                                    String yFlag = xy[1];

                                    String newXString = DotCodec.decode(mWatchList, xFlag);
                                    String newYString = DotCodec.decode(mWatchList, yFlag);

                                    // Any U or D left in the decoded text is removed before
                                    // parsing, so a decoded "U120" becomes 120.
                                    int x = Integer.parseInt(newXString.replaceAll("U", "").replaceAll("D", ""));
                                    int y = Integer.parseInt(newYString.replaceAll("U", "").replaceAll("D", ""));

                                    Point point1 = new Point(x, y);
                                    String coordinate = x + "," + y;
                                    LogUtils.v("===========:" + point1.x + "||" + point1.y);

                                    // A U point closes the current stroke, if it has points, by
                                    // storing its Path and point list, and starts a new stroke at
                                    // this point. The coordinate strings follow the same rule
                                    // separately.
                                    if (leftFlag.equals("U")) {
                                        if (points.size() > 0) {
                                            pointLists.add(points);
                                            Path pathCopy = segment;
                                            segments.add(pathCopy);
                                            points = new ArrayList<Point>();
                                            points.add(point1);
                                            segment = new Path();
                                            segment.moveTo(x, y);
                                        } else {
                                            points.add(point1);
                                            segment.moveTo(x, y);
                                        }
                                        if (coordinates.size() > 0) {
                                            coordinateStrings.add(coordinates);
                                            coordinates = new ArrayList<String>();
                                            coordinates.add(coordinate);
                                        } else {
                                            coordinates.add(coordinate);
                                        }
                                    } else if (leftFlag.contains("D")) {
                                        points.add(point1);
                                        coordinates.add(coordinate);
                                        segment.lineTo(x, y);
                                    }
                                }
                            }
                        }
                        // The last open stroke is added here. If no points were accepted, an empty
                        // Path and empty lists are added.
                        segments.add(segment);
                        pointLists.add(points);
                        coordinateStrings.add(coordinates);
                    }
                }
                // Only strokes not fully inside another stroke's area are passed on for
                // simplification.
                List<Integer> selectIndexS = findUncontainedIndexes();
                buildPathStrings(selectIndexS);
            }
            return "";
        } catch (Exception E) {
            E.printStackTrace();
        }
        return "";
    }


    /**
     * Edits the point list at selectIndex in place, in two passes. The first pass drops
     * consecutive duplicates. The second finds the first place where the stroke crosses or touches
     * itself and keeps only the loop that this closes. The Path in segments and the strings in
     * coordinateStrings keep the original, unsimplified shape.
     */
    private void simplifyPath(int selectIndex) {
        ArrayList<Point> points = pointLists.get(selectIndex);
        //过程一移除所有重复点移除所有重复点
        ArrayList<Integer> uniqueArray = new ArrayList<Integer>();
        // Records the index of each point equal to the one before it. For [A,A,A,B] this records
        // indices 1 and 2, leaving [A,B].
        for (int i = 0, len = points.size(); i < len - 1; i++) {
            Point a = points.get(i);
            Point b = points.get(i + 1);
            if (a.x == b.x && a.y == b.y) {
                uniqueArray.add((i + 1));
            }
        }
        // Indices are removed from the highest down, so earlier removals do not shift positions
        // still waiting to be removed; the int cast picks remove(int index) rather than
        // remove(Object).
        for (int j = uniqueArray.size() - 1; j >= 0; j--) {
            points.remove((int) uniqueArray.get(j));
        }

        //过程二移除所有相交点
        int startIndex = -1;
        int endIndex = -1;
        // Segment (i, i+1) is compared with every later segment (j, j+1), including the one right
        // after it. The search stops at the first hit, so the loop kept is the one whose start
        // segment comes earliest.
        for (int i = 0, len = points.size(); i < len - 1; i++) {
            Point a = points.get(i);
            Point b = points.get(i + 1);
            boolean isInTail = false;
            for (int j = i + 1; j < len - 1; j++) {
                Point c = points.get(j);
                Point d = points.get(j + 1);
                int tag = this.intersectSegments(a, b, c, d);
                if (tag == 1) {
                    LogUtils.e("converterRemoveTail:" + (this.crossX) + "," + (this.crossY));
                    LogUtils.e("converterRemoveTail:" + a.x + "," + a.y);
                    LogUtils.e("converterRemoveTail:" + b.x + "," + b.y);
                    LogUtils.e("converterRemoveTail:" + c.x + "," + c.y);
                    LogUtils.e("converterRemoveTail:" + d.x + "," + d.y);

                    // For a proper crossing, both the start of segment i and the end of segment j
                    // are moved onto the crossing point, truncated to int. For example, a=(0,0),
                    // b=(10,10), c=(0,10), d=(10,0) moves a and d to (5,5).
                    a.x = (int) this.crossX;
                    a.y = (int) this.crossY;

                    d.x = (int) this.crossX;
                    d.y = (int) this.crossY;

                    isInTail = true;
                    endIndex = j + 1;
                    break;
                }

                // Adjacent segments share a point (b is c), so the checks for c on ab and b on cd
                // run only for segments that are not neighbours.
                if (j != i + 1) {
                    if (a.x != b.x || a.y != b.y) {
                        boolean isInTail2 = this.isOnSegment(a, b, c);
                        if (isInTail2) {
                            LogUtils.e("converterRemoveTail:c");
                            LogUtils.e("converterRemoveTail:" + a.x + "," + a.y);
                            LogUtils.e("converterRemoveTail:" + b.x + "," + b.y);
                            LogUtils.e("converterRemoveTail:" + c.x + "," + c.y);
                            LogUtils.e("converterRemoveTail:" + d.x + "," + d.y);
                            a.x = c.x;
                            a.y = c.y;
                            isInTail = true;
                            endIndex = j + 1;
                            break;
                        }
                    }

                    if (c.x != d.x || c.y != d.y) {
                        boolean isInTail2 = this.isOnSegment(c, d, b);
                        if (isInTail2) {
                            LogUtils.e("converterRemoveTail:b");
                            LogUtils.e("converterRemoveTail:" + a.x + "," + a.y);
                            LogUtils.e("converterRemoveTail:" + b.x + "," + b.y);
                            LogUtils.e("converterRemoveTail:" + c.x + "," + c.y);
                            LogUtils.e("converterRemoveTail:" + d.x + "," + d.y);
                            d.x = b.x;
                            d.y = b.y;
                            isInTail = true;
                            endIndex = j + 1;
                            break;
                        }
                    }
                }

                // Here d lies on ab, for example when the stroke doubles back. Point a is moved
                // onto d, so the kept loop begins and ends at the same spot.
                if (a.x != b.x || a.y != b.y) {
                    boolean isInTail2 = this.isOnSegment(a, b, d);
                    if (isInTail2) {
                        LogUtils.e("converterRemoveTail:d");
                        LogUtils.e("converterRemoveTail:" + a.x + "," + a.y);
                        LogUtils.e("converterRemoveTail:" + b.x + "," + b.y);
                        LogUtils.e("converterRemoveTail:" + c.x + "," + c.y);
                        LogUtils.e("converterRemoveTail:" + d.x + "," + d.y);
                        a.x = d.x;
                        a.y = d.y;
                        isInTail = true;
                        endIndex = j + 1;
                        break;
                    }
                }

                // Here a lies on cd; d is moved onto a, so the loop again closes on one spot.
                if (c.x != d.x || c.y != d.y) {
                    boolean isInTail2 = this.isOnSegment(c, d, a);
                    if (isInTail2) {
                        LogUtils.e("converterRemoveTail:a");
                        LogUtils.e("converterRemoveTail:" + a.x + "," + a.y);
                        LogUtils.e("converterRemoveTail:" + b.x + "," + b.y);
                        LogUtils.e("converterRemoveTail:" + c.x + "," + c.y);
                        LogUtils.e("converterRemoveTail:" + d.x + "," + d.y);
                        d.x = a.x;
                        d.y = a.y;
                        isInTail = true;
                        endIndex = j + 1;
                        break;
                    }
                }
            }

            if (isInTail) {
                startIndex = i;
                break;
            }
        }
        // Points after endIndex are dropped, then points before startIndex. Removing from the end
        // first leaves the index startIndex valid.
        if (endIndex != -1) {
            for (int k = points.size() - 1; k >= endIndex + 1; k--) {
                points.remove(k);
            }
        }

        if (startIndex != -1) {
            for (int k = startIndex - 1; k >= 0; k--) {
                points.remove(k);
            }

            if (points.size() > 1) {
                // The second point is appended again, so the path runs once more over its first
                // edge after returning to the start.
                points.add(points.get(1));
            }
        }
    }

    /**
     * Draws every export stroke onto a blank canvas of dpiValue*40 by rangeValue*40 pixels, then
     * returns a copy scaled to a quarter of that size. The full-size bitmap is recycled before
     * returning.
     */
    private Bitmap renderBitmap(ArrayList<ArrayList<String>> exportStrings, int dpiValue, int rangeValue, float x, float y) {
        // The render methods pass 100 and 175, giving a 4000 x 7000 canvas.
        Bitmap bitmap = Bitmap.createBitmap(dpiValue * 40, rangeValue * 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(3));
        paint.setStrokeWidth(20);
        for (int i = 0; i < exportStrings.size(); i++) {
            ArrayList<String> pathStrings = exportStrings.get(i);
            drawPathStrings(canvas, paint, pathStrings, x, y);
        }
        canvas.save();
        canvas.restore();
        Matrix matrix = new Matrix();
        // The quarter scale turns the 4000 x 7000 drawing into a 1000 x 1750 bitmap, and the
        // 20-pixel stroke becomes about 5 pixels.
        matrix.setScale(0.25f, 0.25f);
        Bitmap bitmapLow = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        BitmapUtils.recycle(bitmap);

        return bitmapLow;
    }

    /**
     * Builds one polyline from the "x,y" strings: a moveTo for entry 0 and a lineTo for each later
     * entry. Entries that do not split into two non-empty parts are skipped.
     */
    private void drawPathStrings(Canvas canvas, Paint paint, ArrayList<String> pathStrings, float mX, float mY) {
        Path path = new Path();
        for (int i = 0; i < pathStrings.size(); i++) {
            String coordinate = pathStrings.get(i);
            coordinate = coordinate.replaceAll("U", "").replaceAll("D", "");
            String[] str = coordinate.split(",");
            if (2 == str.length) {
                String x = str[0];
                String y = str[1];

                if (y.isEmpty() || x.isEmpty()) continue;

                // A value containing '-' is parsed without it and then negated, so "-35" becomes
                // -35.
                x = x.contains("-") ? (Integer.parseInt(x.replaceAll("-", "")) * -1) + "" : x;
                y = y.contains("-") ? (Integer.parseInt(y.replaceAll("-", "")) * -1) + "" : y;
                // X is mirrored and shifted, and y is only shifted. For example, x=1000 with
                // mX=1120 gives -1000-1120+4800 = 2680.
                int coordinateX = (int) ((Integer.parseInt(x) * -1 - mX) + 4800);
                int coordinateY = (int) (Integer.parseInt(y) + mY);
                if (i == 0) {
                    path.moveTo(coordinateX, coordinateY);
                } else {
                    path.lineTo(coordinateX, coordinateY);
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Returns the indexes of strokes whose points are not all inside some other stroke's filled
     * outline. A list counts as contained only if every one of its points passes containsPoint,
     * and an empty list is never contained.
     */
    private List<Integer> findUncontainedIndexes() {
        List<Integer> contain = new ArrayList<Integer >();
        ArrayList<ArrayList<Point>> containChildren = new ArrayList<ArrayList<Point>>();

        for (int i = 0; i < segments.size(); i++) {
            Path path = segments.get(i);
            for (int j = 0; j < pointLists.size(); j++) {
                // segments and pointLists share indices, so this skips testing a stroke against
                // itself.
                if (i == j) continue;

                ArrayList<Point> points = pointLists.get(j);

                for (int k = 0; k < points.size(); k++) {
                    Point point = points.get(k);
                    // The first point outside ends the test for this list; the list is recorded
                    // only when the last point is reached while still inside.
                    boolean isContain = this.containsPoint(path, point.x, point.y);
                    if (isContain) {
                        if (k == points.size() - 1) {
                            containChildren.add(points);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < pointLists.size(); i++) {
            ArrayList<Point> points = pointLists.get(i);
            // indexOf compares lists by content through equals, so a list with the same points as
            // a contained list is also treated as contained.
            int index = containChildren.indexOf(points);
            if (index == -1) {
                contain.add(i);
            }
        }
        return contain;
    }

    /**
     * Region.setPath fills the path as a closed shape, clipped to its bounding box rounded to
     * ints. The test therefore asks whether (x, y) falls in that filled area; a path that is only
     * a straight line encloses nothing.
     */
    private boolean containsPoint(Path mPath, int x, int y) {
        RectF r = new RectF();
        mPath.computeBounds(r, true);
        Region region = new Region();
        region.setPath(mPath, new Region((int) r.left, (int) r.top,
                (int) r.right, (int) r.bottom));
        return region.contains(x, y);
    }


    /**
     * Simplifies the selected strokes first, then exports every non-empty stroke, so contained
     * strokes are exported unchanged. The bounds are updated over all exported points.
     */
    public void buildPathStrings(List<Integer> selectIndexS) {
        for (int i = 0; i < selectIndexS.size(); i++) {
            int index = selectIndexS.get(i);
            simplifyPath(index);
        }

        exportStrings.clear();
        for (int i = 0; i < pointLists.size(); i++) {
            ArrayList<Point> points = pointLists.get(i);
            ArrayList<String> pathStrings = new ArrayList<String>();
            Point point = points.get(0);
            // A stroke whose first point is (0,0) is left out of the export and of the bounds.
            if (point.x == 0 && point.y == 0) {
                continue;
            }
            exportStrings.add(pathStrings);
            for (int j = 0; j < points.size(); j++) {
                Point point1 = points.get(j);
                int x1 = point1.x;
                int y1 = point1.y;
                String coordinate = x1 + "," + y1;
                pathStrings.add(coordinate);
                // The bounds start from the values already held in the fields, so results from
                // earlier calls carry over.
                if (minX == 0) {
                    minX = x1;
                } else if (minX > x1) {
                    minX = x1;
                }
                if (maxX < x1) {
                    maxX = x1;
                }

                if (minY == 0) {
                    minY = y1;
                } else if (minY > y1) {
                    minY = y1;
                }

                if (maxY < y1) {
                    maxY = y1;
                }
            }
        }

        // For example, x from 1000 to 3000 and y from 500 to 3500 give a width of 2000 and a
        // height of 3000.
        width = (maxX - minX);
        height = (maxY - minY);
    }

    public final double EPSILON = 0.000001;
    /**
     * crossX and crossY are written only by intersectSegments when it returns 1, and simplifyPath
     * reads them straight after that call.
     */
    public double crossX;
    public double crossY;

    /**
     * Maps a value to -1, 0 or 1. Values within EPSILON of zero count as 0; inputs from
     * crossProduct are whole numbers, so here only an exact 0 gives 0.
     */
    public int sign(double value) {
        if (Math.abs(value) < EPSILON) {
            return 0;
        } else {
            return (value > 0) ? 1 : -1;
        }
    }

    /**
     * Computed in int arithmetic and widened to double. The result is positive when c is
     * counter-clockwise of ab in standard axes, zero when collinear, and negative otherwise.
     */
    public double crossProduct(Point a, Point b, Point c) {
        return ((b.x - a.x) * (c.y - a.y)) - ((c.x - a.x) * (b.y - a.y));
    }

    /**
     * This is the dot product of vectors ab and ac, also computed in ints.
     */
    public double dotProduct(Point a, Point b, Point c) {
        return ((b.x - a.x) * (c.x - a.x) + (b.y - a.y) * (c.y - a.y));
    }


    @Override
    public String doInBackground(String... params) {
        // Expects the file path as the first argument.
        String path = params[0];
        return parsePathFile(path);
    }

    /**
     * Returns the live list of per-stroke "x,y" strings in decoded order, as parsed before
     * simplification.
     */
    public ArrayList<ArrayList<String>> getCoordinateStrings() {
        return coordinateStrings;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog shown in onPreExecute is dismissed before the cancel check, so it closes
        // either way.
        LoadingDialogManager.getInstance().dismiss();

        // context must be an EditImageActivity, since it is cast to one so that refreshPrintBitmap
        // can be called with the stored editType.
        if (isCancelled()) return;

        //加载图片
        ((EditImageActivity) context).refreshPrintBitmap(editType);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    // Whether C lies on segment AB
    public boolean isOnSegment(Point A, Point B, Point C) {
        // Point C is on AB when the cross-multiplied slopes match and C lies within the segment's
        // bounding box. For A=(0,0) and B=(4,4), C=(2,2) passes, while the collinear point (6,6)
        // fails the box test.
        if (((C.x - A.x) * (B.y - A.y)) == ((B.x - A.x) * (C.y - A.y))
                && Math.min(A.x, B.x) <= C.x && C.x <= Math.max(A.x, B.x)
                && Math.min(A.y, B.y) <= C.y && C.y <= Math.max(A.y, B.y)
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Centres the drawing using the exported bounds and a 4000 x 7000 frame. With minX=1000 and
     * width 2000 the margin is 1000, so x = 800; drawPathStrings receives x+320 = 1120 and y+60.
     * Point x=1000 then lands at 2680 and x=3000 at 680.
     */
    public Bitmap renderPreview() {
        float dpiXLowX = (4000 - this.width) / 2;
        float dpiXLowY = (7000 - this.height) / 2;
        float x = 800 - minX + dpiXLowX;
        float y = -minY + dpiXLowY;
        return renderBitmap(exportStrings, 100, 175, x + 320, y + 100 - 40);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialogManager.getInstance().show(context, context.getString(R.string.wait));
    }

    /**
     * Uses the same centring as renderPreview but with offsets (x-80, y+100), which moves the
     * drawing 400 units further along x and 40 further along y.
     */
    public Bitmap renderThumbnail() {
        float dpiXLowX = (4000 - this.width) / 2;
        float dpiXLowY = (7000 - this.height) / 2;
        float x = 800 - minX + dpiXLowX;
        float y = -minY + dpiXLowY;
        return renderBitmap(exportStrings, 100, 175, x - 80, y + 100);
    }

    // Returns 1 and stores the crossing point in crossX/crossY when segments ab and cd properly cross
    public int intersectSegments(Point a, Point b, Point c, Point d) {
        // Each sign tells which side of one segment an end of the other lies on.
        double m = crossProduct(a, b, c);
        int s = sign(m);

        double n = crossProduct(a, b, d);
        int t = sign(n);

        double p = crossProduct(c, d, a);
        int u = sign(p);

        double q = crossProduct(c, d, b);
        int v = sign(q);

        // XOR of two signs equals -2 only for the pair 1 and -1, so this needs both pairs of ends
        // strictly on opposite sides; touching or collinear cases return 0.
        if ((s ^ t) == -2 && (u ^ v) == -2) {
            // This interpolates along cd by the side distances m and n. For c=(0,10), d=(10,0),
            // m=100 and n=-100, crossX = (0 - 1000) / (-200) = 5.
            crossX = (c.x * n - d.x * m) / (n - m);
            crossY = (c.y * n - d.y * m) / (n - m);
            return 1;
        }
        return 0;
    }

}
