/*
 * Turns a cut-data string into Android Path strokes on a background thread and renders them into a
 * white bitmap on request. doInBackground runs parseDotData, which decodes the U/D point tokens
 * into strokes shifted to start at the origin and stored in dotLines, then buildPaths, which
 * scales those points, recomputes the bounds, mirrors each stroke horizontally and appends Path
 * objects to the public paths list. When the task finishes, onPostExecute hands the task to the
 * owning DeviceDetailActivity, which can then call getBitmap with the index of the stroke to draw
 * in red. The bounds fields are shared by both parsing steps and are overwritten by each.
 */
package app.dotpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.ui.DeviceDetailActivity;
import com.second.st_phonefilm.R;

import app.util.DotCodec;
import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;

public class DotsToBitmapTask2 extends AsyncTask<String, Integer, String> {

    /**
     * Bounding box of the points seen so far; parseDotData fills it in decoded units, then
     * buildPaths resets it and fills it again in scaled units.
     */
    private float minX = 0, maxX = 0, minY = 0, maxY = 0;
    private Context context;
    /**
     * Extent of the drawing without margins; getBitmap adds 56 horizontally and 36 vertically when
     * it sizes the bitmap.
     */
    public float width;
    public float height;
    /**
     * Used for every stroke when save is true; getBitmap widens it to 4 in that case.
     */
    public Paint brandPaint;
    public Paint highlightPaint;
    public Paint linePaint;
    private String cutData;
    /**
     * Divisor for display and multiplier when save is true, e.g. scale 2 turns a decoded 10.0 into
     * 5.0 for display and 20.0 for saving.
     */
    private float scale;
    private boolean save;
    /**
     * Strokes as "x,y" strings, already shifted so the smallest x and y are 0; stays null when
     * parsing throws or the header is rejected.
     */
    private ArrayList<ArrayList<String>> dotLines;
    /**
     * One Path per stroke in dotLines order, so an index here matches the highlightIndex given to
     * getBitmap.
     */
    public ArrayList<Path> paths = new ArrayList<>();

    /**
     * The context supplies the brand colour here and must be a DeviceDetailActivity, because
     * onPostExecute casts it.
     */
    public DotsToBitmapTask2(Context context, String cutData, float scale, boolean save) {
        LogUtils.v("DotsToBitmapTask:1");

        this.context = context;
        this.cutData = cutData;
        this.scale = scale;
        this.save = save;

        /**
         * 品牌色
         */
        brandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brandPaint.setAntiAlias(true);
        brandPaint.setDither(true);
        brandPaint.setColor(context.getResources().getColor(R.color.color_main));
        brandPaint.setStyle(Paint.Style.STROKE);
        brandPaint.setStrokeJoin(Paint.Join.ROUND);
        brandPaint.setStrokeCap(Paint.Cap.ROUND);
        brandPaint.setStrokeWidth(2);

        /**
         * 高亮色
         */
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        highlightPaint.setColor(Color.RED);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeWidth(4);

        /**
         * 画笔
         */
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Subtracts dx and dy from an "x,y" string, e.g. "5.0,7.0" with dx 1 and dy 2 gives "4.0,5.0";
     * an empty coordinate yields "", and a string without exactly two comma-separated parts comes
     * back unchanged.
     */
    private String offsetPoint(String str, float dx, float dy) {
        String[] elem = str.split(",");
        if (2 == elem.length) {
            String x = elem[0];
            String y = elem[1];
            if (y.isEmpty() || x.isEmpty()) {
                str = "";
            } else {
                float ox = Float.parseFloat(x) - dx;
                float oy = Float.parseFloat(y) - dy;
                str = ox + "," + oy;
            }
        }
        return str;
    }

    private String buildPaths() {

        LogUtils.v("DotsToBitmapTask:2");

        ArrayList<ArrayList<String>> paths = new ArrayList<>();
        // Without parsed strokes nothing is built, so paths stays empty and width and height keep
        // whatever parseDotData left.
        if (dotLines == null)
            return "";
        minX = 0;
        maxX = 0;
        minY = 0;
        maxY = 0;
        // hasPoint lets the first valid point seed the minimums, since the reset value 0 would
        // otherwise remain the minimum for all positive input.
        boolean hasPoint = false;
        for (int i = 0; i < dotLines.size(); i++) {
            ArrayList<String> path = dotLines.get(i);
            ArrayList<String> points = new ArrayList<>();

            for (int j = 0; j < path.size(); j++) {
                String point = path.get(j);

                String info[] = point.split(",");
                if (2 == info.length) {
                    String x = info[0];
                    String y = info[1];
                    // Points with an empty coordinate are dropped without splitting the stroke.
                    if (y.isEmpty() || x.isEmpty()) {

                    } else {
                        float xx, yy;
                        if (save) {
                            xx = Float.parseFloat(x) * scale;
                            yy = Float.parseFloat(y) * scale;
                        } else {
                            xx = Float.parseFloat(x) / scale;
                            yy = Float.parseFloat(y) / scale;
                        }
                        points.add(xx + "," + yy);
                        if (!hasPoint)
                            minX = xx;
                        else if (minX > xx)
                            minX = xx;
                        if (maxX < xx)
                            maxX = xx;
                        if (!hasPoint)
                            minY = yy;
                        else if (minY > yy)
                            minY = yy;
                        if (maxY < yy)
                            maxY = yy;
                        hasPoint = true;
                    }
                }
            }
            // Empty strokes are still added, so stroke indices stay aligned with dotLines.
            paths.add(points);
        }
        width = maxX - minX;
        height = maxY - minY;

        // Offsetting by min+2 and then mirroring gives a final x of width + 20 - (x - minX) and a
        // final y of y - minY + 16; with width 100 the leftmost point lands at 120 and the
        // rightmost at 20, inside a bitmap 156 wide, while y spans 16 to height + 16 inside height
        // + 36.
        float dx = minX + 2;
        float dy = minY + 2;

        for (int i = 0; i < paths.size(); i++) {
            ArrayList<String> points = paths.get(i);
            Path path = new Path();
            for (int j = 0; j < points.size(); j++) {
                String point = offsetPoint(points.get(j), dx, dy);
                String info[] = point.split(",");
                if (2 == info.length) {

                    String x = info[0];
                    String y = info[1];
                    if (y.isEmpty() || x.isEmpty()) {

                    } else {
                        // mirror horizontally and shift into the drawing area
                        float xx = Float.parseFloat(x) * (-1) - 8;
                        xx = xx + width + 26;
                        float yy = Float.parseFloat(y);
                        yy += 18;
                        // Each stroke opens with moveTo, so separate strokes are never joined by a
                        // line.
                        if (j == 0) {
                            path.moveTo(xx, yy);

                        } else {
                            path.lineTo(xx, yy);
                        }
                    }
                }
            }
            // Appends to the field, not the local list of the same name, so running buildPaths
            // twice would duplicate every stroke.
            DotsToBitmapTask2.this.paths.add(path);
        }
        return "";
    }

    /**
     * Draws onto a new white bitmap whose size is width and height truncated to int; with save
     * every stroke uses brandPaint, otherwise only the stroke at highlightIndex is red and the
     * rest black, so an index such as -1 highlights none.
     */
    private Bitmap renderBitmap(ArrayList<Path> paths, int highlightIndex, float width, float height, boolean save) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < paths.size(); i++) {
            Path path = paths.get(i);
            if (save) {
                canvas.drawPath(path, brandPaint);
            } else {
                Paint paint = highlightIndex == i ? highlightPaint : linePaint;
                canvas.drawPath(path, paint);
            }
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Decodes the raw cut string into dotLines; a null return means the header was rejected, and
     * the return value is ignored by doInBackground either way.
     */
    private String parseDotData(String dataStr) {
        try {
            String data =dataStr.trim();
            // Every "IN " and " @" is removed so that only space-separated tokens remain.
            data = data.replaceAll("IN ", "");
            data = data.replaceAll(" @", "");
            data = data.trim();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // The first token must contain WSJP=; the rest of it is given to DotCodec.buildKey,
            // and a null or empty key leaves dotLines null.
            String[] dataArray = data.split(" ");
            if (dataArray.length == 0) {
                return null;
            }
            String serialNumber = dataArray[0];
            if (TextUtils.isEmpty(serialNumber)) {
                return null;
            }

            if (!serialNumber.contains("WSJP=")) {
                return null;
            }

            String head = serialNumber.trim().replaceAll("WSJP=", "");
            ArrayList<String> key = DotCodec.buildKey(head);
            if (key != null && key.size() > 0) {
                ArrayList<ArrayList<String>> paths = new ArrayList<>();
                ArrayList<String> path = new ArrayList<>();
                boolean hasPoint = false;
                // Tokens from index 1 count only if they hold exactly one comma and start with U
                // or D; anything else is skipped silently.
                for (int i = 1; i < dataArray.length; i++) {
                    String dotInfo = dataArray[i];
                    String info[] = dotInfo.split(",");
                    if (info != null && 2 == info.length) {
                        String flag = dotInfo.substring(0, 1);
                        if (flag.equals("U") || flag.equals("D")) {
                            String x = DotCodec.decode(key, info[0]);
                            String y = DotCodec.decode(key, info[1]);
                            // The letters U and D are stripped from the decoded text before
                            // parseInt; a non-numeric result throws and abandons the whole parse
                            // in the catch below.
                            x = x.replaceAll("U", "").replaceAll("D", "");
                            int xx = Integer.parseInt(x);
                            y = y.replaceAll("U", "").replaceAll("D", "");
                            int yy = Integer.parseInt(y);
                            // Decoded integers are divided by 40, e.g. 400 becomes 10.0.
                            float xxx = xx / 40f;
                            float yyy = yy / 40f;

                            if (!hasPoint)
                                this.minX = xxx;
                            else if (this.minX > xxx)
                                this.minX = xxx;
                            if (this.maxX < xxx)
                                this.maxX = xxx;
                            if (!hasPoint)
                                minY = yyy;
                            else if (minY > yyy)
                                minY = yyy;
                            if (maxY < yyy)
                                maxY = yyy;
                            hasPoint = true;

                            String point = xxx + "," + yyy;
                            LogUtils.v("===========:" + point);
                            // A U point closes the current non-empty stroke and starts a new one
                            // with itself, while D appends; tokens U1 D2 D3 U4 D5 give strokes
                            // [1,2,3] and [4,5].
                            if (flag.equals("U")) {
                                if (path.size() > 0) {
                                    paths.add(path);
                                    path = new ArrayList<>();
                                    path.add(point);
                                } else {
                                    path.add(point);
                                }
                            } else if (flag.contains("D")) {
                                path.add(point);
                            }
                        }

                    }
                }
                // The last stroke is always added, so input with no usable token still yields one
                // empty stroke.
                paths.add(path);
                width = maxX - minX;
                height = maxY - minY;
                //偏移坐标系，转换为正向坐标

                dotLines = new ArrayList<>();
                // Shifts every point by the minimum corner, e.g. with minimum (2.5,1.0) the point
                // "3.0,4.0" becomes "0.5,3.0".
                for (int i = 0; i < paths.size(); i++) {
                    ArrayList<String> pathPoints = paths.get(i);
                    ArrayList<String> offsetPointArray = new ArrayList<>();
                    for (int j = 0; j < pathPoints.size(); j++) {
                        String point = pathPoints.get(j);
                        offsetPointArray.add(offsetPoint(point, this.minX, this.minY));
                    }
                    dotLines.add(offsetPointArray);
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String doInBackground(String... strings) {
        // buildPaths reads the dotLines that parseDotData sets, so the order is required; the
        // returned "" reaches onPostExecute unused.
        parseDotData(this.cutData);
        return buildPaths();
    }

    /**
     * Adds 28 per side horizontally and 18 per side vertically; a NaN bound becomes 0, so an empty
     * result still gives a 56x36 bitmap, and the widened brandPaint stroke persists for later
     * calls.
     */
    public Bitmap getBitmap(int highlightIndex) {
        if (save)
            brandPaint.setStrokeWidth(4);
        if (Float.isNaN(width))
            width = 0;
        if (Float.isNaN(height))
            height = 0;
        Bitmap bitmap = renderBitmap(paths, highlightIndex, width + 28 * 2, height + 18 * 2, save);
        return bitmap;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        // The shared loading dialog is dismissed before the task is handed to the activity.
        LoadingDialogManager.getInstance().dismiss();


        if (isCancelled()) {
            return;
        }
        ((DeviceDetailActivity) this.context).onBitmapLoaded(this);

    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
