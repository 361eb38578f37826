/*
 * Turns nested lists of "x,y" point strings into Android Path objects and draws them into a
 * bitmap. doInBackground runs buildPaths, which scales every point, measures the bounding box into
 * textWidth/textHeight, shifts and mirrors the points, and appends one Path per stroke to
 * pathList. onPostExecute then closes the loading dialog and passes the task to the host activity,
 * which calls renderPreview to draw pathList onto a white bitmap. renderPreview relies on
 * buildPaths having run; before that pathList is empty and the bitmap is only 56x36.
 */
package app.dotpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.ui.ProfileCustomActivity;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;
import com.second.st_phonefilm.R;

import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

// 生成一个哆点轨迹的bitmap
public class DotsToBitmapTask extends AsyncTask<String, Integer, String> {
    /**
     * Bounding-box width and height of the scaled points. buildPaths writes them and renderPreview
     * reads them to size the bitmap.
     */
    public float textWidth, textHeight;
    private int originX = 0, originY = 0;
    private Context context;
    private float scale;
    private ArrayList<ArrayList<String>> dotPaths;
    public Paint dotPaint;
    public Paint selectedPaint;
    public Paint normalPaint;
    private boolean isSave;
    /**
     * Holds one Path per entry of dotPaths, in the same order. Strokes without valid points still
     * add an empty Path, so selectIndex in renderPreview lines up with dotPaths indices.
     */
    public ArrayList<Path> pathList = new ArrayList<>();

    public DotsToBitmapTask(Context context, ArrayList<ArrayList<String>> dotPaths,
                            float scale, boolean isSave) {
        LogUtils.v("DotsToBitmapTask:1");
        this.context = context;
        this.dotPaths = dotPaths;
        this.scale = scale;
        this.isSave = isSave;

        // Used for every stroke when isSave is true. renderPreview widens it to 10.
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setColor(context.getResources().getColor(R.color.color_main));
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(2);

        // Highlights the stroke at selectIndex in non-save previews.
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setColor(Color.RED);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeJoin(Paint.Join.ROUND);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setStrokeWidth(4);

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setColor(Color.BLACK);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeJoin(Paint.Join.ROUND);
        normalPaint.setStrokeCap(Paint.Cap.ROUND);
        normalPaint.setStrokeWidth(2);

    }

    // 把点的坐标基于对比点取相对坐标时使用
    private String offsetPoint(String localPointStr, float offsetX, float offsetY) {
        // With exactly two non-empty parts it subtracts the offsets, e.g. "10.0,5.0" with offsets
        // 2,3 gives "8.0,2.0". An empty part yields "", and any other shape is returned unchanged.
        String[] pointStrs = localPointStr.split(",");

        if (2 == pointStrs.length) {
            String xStr = pointStrs[0];
            String yStr = pointStrs[1];
            if (yStr.isEmpty() || xStr.isEmpty()) {
                return "";
            }
            return (Float.parseFloat(xStr) - offsetX)
                    + "," + (Float.parseFloat(yStr) - offsetY);
        }
        return localPointStr;
    }

    // 把哆点信息格式化成Java图像佬能操作的点信息
    private String buildPaths() {
        LogUtils.v("DotsToBitmapTask:2");
        List<List<String>> newPaths = new ArrayList<>();
        // The minima are seeded by the first valid point through hasPoint. The maxima start at 0
        // and only grow, so with all-negative coordinates they stay 0.
        float minX = 0, maxX = 0, minY = 0, maxY = 0;
        boolean hasPoint = false;

        for (int i = 0; i < dotPaths.size(); i++) {
            List<String> paths = dotPaths.get(i);
            List<String> NewPath = new ArrayList<>();
            for (int j = 0; j < paths.size(); j++) {
                String dot = paths.get(j);
                String[] arr = dot.split(",");

                if (2 == arr.length) {
                    String xStr = arr[0];
                    String yStr = arr[1];
                    if (yStr.isEmpty() || xStr.isEmpty()) {
                        continue;
                    }
                    float x, y;
                    // Saving multiplies and restoring divides. With scale 0.5, "40,20" becomes
                    // "20.0,10.0" when saving and "80.0,40.0" when restoring.
                    if (isSave) {//保存图片，从配材坐标转换到图片坐标
                        x = Float.parseFloat(xStr) * this.scale;
                        y = Float.parseFloat(yStr) * this.scale;
                    } else { //恢复上次编辑的时候，读取的时候需要先解析
                        x = Float.parseFloat(xStr) / this.scale;
                        y = Float.parseFloat(yStr) / this.scale;
                    }
                    // Kept as text and parsed again in the second pass after offsetPoint.
                    NewPath.add(x + "," + y);

                    // The first point sets the minimums.
                    if (!hasPoint || minX > x) {
                        minX = x;
                    }
                    if (maxX < x) {
                        maxX = x;
                    }
                    if (!hasPoint || minY > y) {
                        minY = y;
                    }
                    hasPoint = true;
                    if (maxY < y) {
                        maxY = y;
                    }
                }
            }
            // Added even when empty, so that stroke indices are preserved.
            newPaths.add(NewPath);
        }

        textWidth = maxX - minX;
        textHeight = maxY - minY;
        // After offsetPoint subtracts these, the bounding-box corner sits at (-2,-2).
        float startX = minX + 2;
        float startY = minY + 2;

        for (int i = 0; i < newPaths.size(); i++) {
            List<String> paths = newPaths.get(i);

            Path offsetPath = new Path();
            for (int j = 0; j < paths.size(); j++) {
                String dot = paths.get(j);
                dot = offsetPoint(dot, startX, startY);
                String[] arr = dot.split(",");

                if (2 == arr.length) {
                    String xStr = arr[0];
                    String yStr = arr[1];
                    if (yStr.isEmpty() || xStr.isEmpty()) {
                        continue;
                    }
                    // Mirrors x and shifts it into the bitmap. With minX 10 and maxX 110
                    // (textWidth 100, startX 12), x=10 maps to 2-8+126=120 and x=110 maps to
                    // -98-8+126=20, which fits a bitmap width of 156. y gains 18 and so spans 16
                    // to textHeight+16 in a height of textHeight+36.
                    float offsetX = Float.parseFloat(xStr) * -1 - 8 + textWidth+26;
                    float offsetY = Float.parseFloat(yStr) + 18;
                    // The first point of each stroke starts a new subpath, and the later points
                    // extend it.
                    if (j == 0) {
                        offsetPath.moveTo(offsetX, offsetY);
                    } else {
                        offsetPath.lineTo(offsetX, offsetY);
                    }
                }
            }
            pathList.add(offsetPath);
        }
        return "";
    }


    /**
     * Fills a white ARGB bitmap whose size is truncated to int. In save mode every stroke uses
     * dotPaint. Otherwise only index selectIndex is red, so an index outside the list, such as -1,
     * highlights nothing.
     */
    private Bitmap renderBitmap(ArrayList<Path> dots, int selectIndex,
                                float width, float height, boolean isSave) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        for (int i = 0; i < dots.size(); i++) {
            Path dot = dots.get(i);
            if (isSave) {
                canvas.drawPath(dot, dotPaint);
            } else {
                boolean selected = selectIndex == i;
                canvas.drawPath(dot, selected ? selectedPaint : normalPaint);
            }
        }

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    @Override
    public String doInBackground(String... strings) {
        // Ignores its arguments. The empty string it returns goes straight to onPostExecute.
        return buildPaths();
    }


    public Bitmap renderPreview(int selectIndex) {
        if (isSave) {
            // This changes dotPaint permanently, so later renders keep the wider stroke.
            dotPaint.setStrokeWidth(10);
        }
        // NaN extents fall back to 0, which gives the minimum 56x36 bitmap.
        if (Float.isNaN(textWidth)) textWidth = 0;
        if (Float.isNaN(textHeight)) textHeight = 0;
        // The added 56 and 36 match the horizontal and vertical margins that buildPaths applies.
        return renderBitmap(pathList, selectIndex, textWidth + 56, textHeight + 36, isSave);
    }


    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed before the cancellation check, so the dialog closes in both cases.
        LoadingDialogManager.getInstance().dismiss();
        if (isCancelled()) return;
        // Chooses the callback by host type. The cut activity is told only about saves, and any
        // other context gets no callback.
        if (context instanceof ProfileCustomActivity) {
            if (isSave) {
                ((ProfileCustomActivity) context).onImageSaved(this);
            } else {
                ((ProfileCustomActivity) context).onPathsReady(this);
            }
        } else if (context instanceof ProfileCustomCutActivity) {
            if (isSave) {
                ((ProfileCustomCutActivity) context).onImageSaved(this);
            }

        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
    }

    @Override
    public void onPreExecute() {
    }
}
