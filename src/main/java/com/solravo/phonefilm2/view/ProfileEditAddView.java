/*
 * Draws a scaled, horizontally mirrored outline built from "x,y" point strings and lets the user
 * add, drag, rotate-and-scale and delete sticker items over it. setData fits the source size into
 * the view, scales every point into baseConverterPaths and calls rebuildPaths, which turns those
 * strings into Path objects, highlight flags and content bounds for onDraw. addItem stores each
 * StickerRenderer under an increasing id; onTouchEvent hit-tests them on ACTION_DOWN to pick a
 * mode and applies it on ACTION_MOVE. collectPaths returns the sticker paths followed by the base
 * paths.
 */
package com.solravo.phonefilm2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;

import app.edit.view.util.RectFUtils;
import app.ui.sticker.StickerRenderer;
import com.blankj.utilcode.util.SizeUtils;
import app.common.core.util.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProfileEditAddView extends View {

    public static final int DEFAULT_PADDING = SizeUtils.dp2px(16.0F);

    private Paint highlightPaint;
    private Paint dashedPaint;
    private Paint linePaint;
    private Paint pointPaint;


    private float contentWidth;
    private float contentHeight;
    private float sourceWidth;
    private float sourceHeight;
    /**
     * Fit factor from source coordinates to view pixels, set by setData and used both to scale
     * points and to place the mirrored outline.
     */
    private float scale;

    /**
     * Selected sticker or null; the class clears selected on the previous one before selecting a
     * new one.
     */
    public StickerRenderer currentItem;

    private float lastX, lastY;
    /**
     * One of the MODE constants, chosen on ACTION_DOWN and reset to MODE_NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int touchMode;
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_ROTATE = 3;
    private static final int MODE_SCALE = 4;

    /**
     * Unscaled source paths as given to setData; each inner list holds one path's points as "x,y"
     * strings.
     */
    private ArrayList<ArrayList<String>> inputPaths;


    private Bitmap dragBitmap;

    private Bitmap zoomBitmap;

    private AppCompatActivity activity;
    public ArrayList<Path> pathList = new ArrayList<Path>();

    /**
     * Index-aligned with pathList: "1" draws that path with highlightPaint, "0" with linePaint.
     */
    public ArrayList<String> pathFlags = new ArrayList<String>();

    /**
     * "x,y" strings drawn as red dots of radius 4; rebuildPaths empties it.
     */
    public ArrayList<String> pointList = new ArrayList<String>();

    /**
     * Source paths already multiplied by scale, still as "x,y" strings; rebuildPaths reads them
     * and collectPaths returns them after the sticker paths.
     */
    private ArrayList<ArrayList<String>> baseConverterPaths = new ArrayList<ArrayList<String>>();

    private ArrayList<ArrayList<String>> addConverterPaths = new ArrayList<ArrayList<String>>();

    private RectF topHandleRect;

    private RectF bottomHandleRect;

    private RectF leftHandleRect;

    private RectF rightHandleRect;

    private RectF contentRect;

    private RectF clipRect;


    /**
     * Insertion order fixes both the drawing order, with later items on top, and the order of
     * collectPaths output.
     */
    private final LinkedHashMap<Integer, StickerRenderer> itemsById = new LinkedHashMap<Integer, StickerRenderer>();
    /**
     * Only ever incremented, so ids start at 1 and are not reused after a delete; onTouchEvent
     * relies on real ids being above 0.
     */
    private int itemCounter;

    public ProfileEditAddView(Context context) {
        super(context);
        initPaints(context);
    }

    public ProfileEditAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ProfileEditAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    /**
     * Scales one point string: "10,20" with scale 2 gives "20.0,40.0", ",20" becomes an empty
     * string, and text that does not split into exactly two parts, such as "10," whose trailing
     * empty part split drops, comes back unchanged. A non-numeric part makes parseFloat throw.
     */
    private String scalePoint(String sData, float scale) {
        String arrayPoint[] = sData.split(",");
        if (2 == arrayPoint.length) {
            String sx = arrayPoint[0];
            String sy = arrayPoint[1];
            if (sy.isEmpty() || sx.isEmpty()) {
                sData = "";
            } else {
                float px = Float.parseFloat(sx) * scale;
                float py = Float.parseFloat(sy) * scale;
                sData = px + "," + py;
            }
        }
        return sData;
    }

    /**
     * Path indices, as decimal strings, whose outlines rebuildPaths flags for highlighting.
     */
    private ArrayList<String> markedIndices = new ArrayList<String>();

    private final Point tempPoint = new Point(0, 0);

    // Rotates the touch point back by the item's rotation before testing it against the item's bounds
    private boolean isPointInItem(StickerRenderer item, float eventX, float eventY) {
        tempPoint.set((int) eventX, (int) eventY);
        RectFUtils.rotatePoint(tempPoint, item.paddedRect.centerX(), item.paddedRect.centerY(),
                -item.rotation);
        return item.paddedRect.contains(tempPoint.x, tempPoint.y);
    }


    public int adjMode = MODE_NONE;

    private void initPaints(Context context) {
        touchMode = MODE_NONE;

        // activity is set only when the view is created inside ProfileCustomCutActivity and
        // otherwise stays null.
        if (context instanceof ProfileCustomCutActivity) {

            activity = (ProfileCustomCutActivity) context;
        }
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(getResources().getColor(R.color.gray));
        dashedPaint.setStrokeWidth(1f);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setDither(true);
        int highlightColor = getResources().getColor(R.color.color_main);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeWidth(2f);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        int lineColor = Color.BLACK;
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2f);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setAntiAlias(true);
        pointPaint.setDither(true);
        int pointColor = Color.RED;
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(2f);

        dragBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.u_profile_custom_drag);

        zoomBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.u_profile_custom_zoom);
    }


    /**
     * getWidth and getHeight return 0 before layout, which would make scale 0, so this needs a
     * laid-out view. Scaled paths are appended to baseConverterPaths without clearing it, then the
     * view resizes itself to the scaled source plus a 4 px border on each side.
     */
    public void setData(ArrayList<ArrayList<String>> paths, float fWidth, float fHeight, float scaleParent) {
        inputPaths = paths;
        sourceWidth = fWidth;
        sourceHeight = fHeight;
        // The fit keeps its fraction, and a fit below 1 shrinks the outline: a 1000 px view and a
        // 300 px source give 3.33.
        scale = Math.min((getWidth() / (sourceWidth * scaleParent)), (getHeight() / (sourceHeight * scaleParent)));

        for (int i = 0; i < inputPaths.size(); i++) {
            ArrayList<String> listPath = inputPaths.get(i);
            ArrayList<String> pathScaleList = new ArrayList<String>();
            for (int j = 0; j < listPath.size(); j++) {
                String sPScale = listPath.get(j);
                sPScale = scalePoint(sPScale, scale);
                pathScaleList.add(sPScale);
            }
            baseConverterPaths.add(pathScaleList);
        }

        rebuildPaths();

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Example: a 300 by 200 source at scale 2 gives 608 by 408 px, the extra 8 covering the 4
        // px offset rebuildPaths adds on both sides.
        lp.width = (int) (sourceWidth * scale) + 4 * 2;
        lp.height = (int) (sourceHeight * scale) + 4 * 2;
        setLayoutParams(lp);
    }


    /**
     * The new sticker is left as the only one this method selects and is stored under the next id.
     */
    public void addItem(ArrayList<ArrayList<String>> paths, float fWidth, float fHeight) {
        final StickerRenderer item = new StickerRenderer(getContext());
        item.initWithView(paths, fWidth, fHeight, sourceWidth, this);

        if (currentItem != null) {
            currentItem.selected = false;
        }
        item.selected = true;
        currentItem = item;

        itemsById.put(++itemCounter, item);
        invalidate();
    }

    public void releaseBitmaps() {


        BitmapUtils.recycle(dragBitmap);

        BitmapUtils.recycle(zoomBitmap);
    }

    /**
     * Rebuilds the drawable paths from baseConverterPaths; synchronized on this view so two
     * concurrent callers cannot interleave their clears and adds.
     */
    public synchronized void rebuildPaths() {
        int w = getWidth();
        int h = getHeight();

        pathList.clear();

        pathFlags.clear();

        pointList.clear();
        float fMinX = 0;
        float fMinY = 0;
        float fMaxX = 0;
        float fMaxY = 0;

        for (int n = 0; n < baseConverterPaths.size(); n++) {
            ArrayList<String> listPath = baseConverterPaths.get(n);
            // markedIndices stores indices as text, so n is turned into its decimal string before
            // the lookup.
            boolean isMarked = markedIndices.contains("" + n);
            Path path = new Path();
            for (int i = 0; i < listPath.size(); i++) {
                String sPoint = listPath.get(i);
                String arrayPoint[] = sPoint.split(",");
                // Only strings that split into exactly two parts are drawn, so the empty strings
                // scalePoint returns, which split into one part, are skipped; a part left empty
                // below also skips the point.
                if (2 == arrayPoint.length) {
                    String sx = arrayPoint[0];
                    String sy = arrayPoint[1];
                    if (sy.isEmpty() || sx.isEmpty()) {
                        continue;
                    }
                    // mirror horizontally and offset by the 4px border
                    float px = Float.parseFloat(sx) * -1;
                    float py = Float.parseFloat(sy);
                    // Example: scale 2 and sourceWidth 100 put the right edge at 200, so x 20
                    // lands at 184 and y 30 at 34.
                    px = px + sourceWidth * scale + 4;
                    py = py + 4;


                    // A new subpath starts only on the list's first entry; later points join it
                    // with straight lines.
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }

                    // Bounds are seeded from the first point of the first path and widened by each
                    // later drawn point across all paths.
                    if (i == 0 && n == 0) {
                        fMinX = px;
                        fMinY = py;
                        fMaxX = px;
                        fMaxY = py;
                    } else {
                        if (fMinX > px) {
                            fMinX = px;
                        }
                        if (fMaxX < px) {
                            fMaxX = px;
                        }

                        if (fMinY > py) {
                            fMinY = py;
                        }

                        if (fMaxY < py) {
                            fMaxY = py;
                        }
                    }
                }
            }
            pathList.add(path);
            pathFlags.add(isMarked?"1":"0");
        }
        // Extent of all drawn points in view pixels, logged next to the scaled source size.
        contentWidth = fMaxX - fMinX;

        contentHeight = fMaxY - fMinY;

        LogUtils.v("&&&&====&&&&&" + contentWidth + "-----" + contentHeight);

        LogUtils.v("&&&&=========" + sourceWidth * scale + "-----" + sourceHeight * scale);

        invalidate();
    }

    /**
     * Builds a new outer list: each sticker's paths in id order, getPaths when isPlt is true and
     * getScaledPaths otherwise, then the base paths last; the inner lists are added by reference,
     * not copied.
     */
    public ArrayList<ArrayList<String>> collectPaths(boolean isPlt) {
        ArrayList<ArrayList<String>> listPaths = new ArrayList<ArrayList<String>>();
        for (int id : itemsById.keySet()) {
            final StickerRenderer item = itemsById.get(id);
            listPaths.addAll(isPlt ? item.getPaths() : item
                    .getScaledPaths());
        }
        listPaths.addAll(baseConverterPaths);
        return listPaths;
    }

    public ArrayList<ArrayList<String>> getAddConverterPaths() {
        return addConverterPaths;
    }

    /**
     * Returns the live list, so a caller's changes reach rebuildPaths and collectPaths.
     */
    public ArrayList<ArrayList<String>> getBaseConverterPaths() {
        return baseConverterPaths;
    }

    public float getmScale() {
        return scale;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn only once setData has produced base paths; stickers below are drawn
        // either way, on top of it.
        if (baseConverterPaths != null && baseConverterPaths.size() > 0) {

            for (int i = 0; i < pathList.size(); i++) {
                // pathList and pathFlags must have the same length, which rebuildPaths keeps by
                // adding to both for each path.
                canvas.drawPath(pathList.get(i), pathFlags.get(i).equals("1")?highlightPaint:linePaint);
            }

            for (int i = 0; i < pointList.size(); i++) {
                String sPoint = pointList.get(i);
                String arrayPoint[] = sPoint.split(",");
                if (2 == arrayPoint.length) {
                    String sPx = arrayPoint[0];
                    String sPy = arrayPoint[1];
                    canvas.drawCircle(
                            Float.parseFloat(sPx),
                            Float.parseFloat(sPy), 4,
                            pointPaint);
                }
            }

            canvas.save();

            canvas.restore();

        }

        for (int id : itemsById.keySet()) {
            final StickerRenderer item = itemsById.get(id);
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The base handling runs first and seeds handled, so a clickable view can report handled
        // even when no sticker was touched.
        boolean handled = super.onTouchEvent(event);

        final int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                StickerRenderer touchItem = null;
                int deleteId = -1;
                // Every item is tested and each hit overwrites the mode, so the last match in id
                // order decides it; a body or rotate hit after a delete hit moves the mode off
                // MODE_DELETE and cancels the deletion.
                for (int id : itemsById.keySet()) {
                    final StickerRenderer item = itemsById.get(id);
                    if (item.deleteRect.contains(eventX, eventY)) {
                        // the item is removed after the loop, not while iterating
                        deleteId = id;
                        touchMode = MODE_DELETE;
                    } else if (item.rotateRect.contains(eventX, eventY)) {
                        if (currentItem != null) {
                            currentItem.selected = false;
                        }
                        touchMode = MODE_ROTATE;
                        touchItem = item;
                        touchItem.selected = true;
                        currentItem = touchItem;
                        lastX = eventX;
                        lastY = eventY;
                        handled = true;
                    } else if (isPointInItem(item, eventX, eventY)) {
                        if (currentItem != null) {
                            currentItem.selected = false;
                        }
                        touchMode = MODE_MOVE;
                        touchItem = item;
                        touchItem.selected = true;
                        currentItem = item;
                        lastX = eventX;
                        lastY = eventY;
                        handled = true;
                    }
                }
                // A tap that missed every sticker clears the selection, unless super.onTouchEvent
                // already claimed the event.
                if (!handled && currentItem != null && touchMode == MODE_NONE) {
                    currentItem.selected = false;
                    currentItem = null;
                    invalidate();
                }
                // deleteId stays -1 when no delete area was hit, since real ids start at 1.
                if (deleteId > 0 && touchMode == MODE_DELETE) {
                    if (itemsById.get(deleteId) == currentItem) {
                        currentItem.selected = false;
                        currentItem = null;
                    }
                    itemsById.remove(deleteId);
                    touchMode = MODE_NONE;
                    invalidate();
                }
                // Returning false from ACTION_DOWN makes Android withhold the rest of the gesture,
                // so moves arrive only after a body or rotate hit or when super claimed the touch.
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = eventX - lastX;
                float dy = eventY - lastY;
                if (touchMode == MODE_MOVE) {
                    // lastX and lastY advance only when a step is applied, so small moves add up:
                    // three 2 px moves give dx 2, 4 and 6, and only the third moves the item, by
                    // 6.
                    if (currentItem != null && (Math.abs(dx) > 5.0 || Math.abs(dy) > 5.0)) {
                        currentItem.move(dx, dy);
                        invalidate();
                        lastX = eventX;
                        lastY = eventY;
                    }
                } else if (touchMode == MODE_ROTATE) {
                    if (currentItem != null && (Math.abs(dx) > 5.0 || Math.abs(dy) > 5.0)) {
                        // Uses the same 5 px threshold and accumulation as moving.
                        currentItem.scaleAndRotate(dx, dy);
                        lastX = eventX;
                        lastY = eventY;
                        invalidate();
                    }
                }
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                handled = false;
                break;
        }

        return handled;
    }

    public void setAdjMode(int adjMode) {
        this.adjMode = adjMode;
        invalidate();
    }
}
