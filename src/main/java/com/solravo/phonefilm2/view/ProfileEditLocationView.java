/*
 * Draws a set of polylines over a dashed crop box and lets the user move the box and nudge the
 * lines. Point lists arrive as "x,y" strings through setPaths, which keeps two copies: one in
 * input units and one scaled to pixels. adjustPaths shifts both copies by the same amount.
 * rebuildPaths then mirrors and offsets the pixel copy into Path objects, and onDraw strokes those
 * Paths, rotated 90 degrees in horizontal mode. Touches on the edge handles post a single
 * MoveEvent on EventBus, and drags inside the box move it. Call setPaths after layout, because it
 * reads the view size and it creates cropRect, which the handle and crop-box methods depend on.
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
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.ui.ProfileCutLocationActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.common.core.util.BitmapUtils;
import lib.film.app.common.MoveEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditLocationView extends View {
    private Paint borderPaint;
    private Paint handlePaint;
    private Paint pathPaint;
    private Paint dotPaint;
    private RectF cropRect;
    /**
     * Each handle rectangle is two HANDLE_SIZE wide and tall, so 40dp square, centred on an edge
     * midpoint or on the box centre.
     */
    public static final int HANDLE_SIZE = SizeUtils.dp2px(20.0f);
    private RectF topHandle;
    private RectF bottomHandle;
    private RectF leftHandle;
    private RectF rightHandle;
    private RectF centerHandle;  // 中心移动把手
    private float lastX, lastY;  // 上次触摸位置

    // 拖拽模式常量
    public static final int MODE_TOP = 1;
    /**
     * The values 1 to 4 are also the mode argument of adjustPaths and the second MoveEvent
     * argument posted on a handle touch.
     */
    public static final int MODE_BOTTOM = 2;
    public static final int MODE_LEFT = 3;
    public static final int MODE_RIGHT = 4;
    public static int MODE_INVALID = -1;
    public static int MODE_NONE = 0;
    /**
     * Set on ACTION_DOWN inside cropRect but outside every edge handle; ACTION_MOVE then drags the
     * box.
     */
    public static int MODE_MOVE = 5;
    public static int MODE_RESIZE = 6;
    private int dragMode;



    /**
     * adjMode takes one of these values and picks which MoveEvent an edge-handle touch posts.
     */
    public static final int ADJ_MODE_NONE = 0;
    public static final int ADJ_MODE_ONE = 1;
    public static final int ADJ_MODE_TWO = 2;

    private ProfileCutLocationActivity cutActivity;
    /**
     * Holds the caller's own list object, not a copy.
     */
    private ArrayList<ArrayList<String>> sourcePaths;
    /**
     * Per-path copies of the input strings in input units; adjustPaths shifts them by delta times
     * 40, and getmConverterPaths hands this live list out.
     */
    private ArrayList<ArrayList<String>> convertedPaths = new ArrayList<>();
    /**
     * Per-path points already divided by 40 and multiplied by scale, but not yet mirrored or
     * offset; rebuildPaths reads these.
     */
    private ArrayList<ArrayList<String>> scaledPaths = new ArrayList<>();
    private float widthUnit;
    private float heightUnit;
    private float offsetX;
    private float offsetY;
    public int adjMode = ADJ_MODE_ONE;
    /**
     * Pixels per hundredth of the view width, or of the height in horizontal mode; delta and
     * offset values are counted in these units.
     */
    private float scale;
    /**
     * Pixel extent of all transformed points, recomputed on each rebuildPaths.
     */
    private float contentWidth;
    private float contentHeight;

    private Rect dragRect;
    private Rect upRect;
    private Rect downRect;
    private Rect leftRect;
    private Rect rightRect;
    private Bitmap dragBitmap;
    private Bitmap upBitmap;
    private Bitmap downBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private Bitmap upBitmap2;
    private Bitmap downBitmap2;
    private Bitmap leftBitmap2;
    private Bitmap rightBitmap2;

    /**
     * drawPaths, pathFlags and pointList are cleared and refilled together by rebuildPaths; there
     * is one Path and one "1" flag per point list, while pointList holds every drawn point
     * flattened.
     */
    public ArrayList<Path> drawPaths = new ArrayList<>();
    public ArrayList<String> pathFlags = new ArrayList<>();
    public ArrayList<String> pointList = new ArrayList<>();

    // 应用缩放
    private String scalePoint(String point) {
        // Example: with a view width of 1000, scale is 10, so "400,200" becomes "100.0,50.0". A
        // string without exactly two comma parts comes back unchanged, and a two-part string with
        // an empty side comes back as "".
        String newPoint = point;
        String[] tempArr = newPoint.split(",");
        if (2 == tempArr.length) {
            String x = tempArr[0];
            String y = tempArr[1];
            if (y.isEmpty() || x.isEmpty()) return "";
            float newX = Float.parseFloat(x) / 40.0f * scale;
            float newY = Float.parseFloat(y) / 40.0f * scale;
            newPoint = newX + "," + newY;
        }
        return newPoint;
    }

    public ProfileEditLocationView(Context context) {
        super(context);
        initResources(context);
    }

    public ProfileEditLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public ProfileEditLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }


    /**
     * Decodes nine bitmaps that stay held until recycleBitmaps runs.
     */
    private void initResources(Context context) {
        dragMode = MODE_NONE;

        // If the context is any other type, cutActivity stays null and onTouchEvent posts no
        // MoveEvent.
        if (context instanceof ProfileCutLocationActivity) {
            cutActivity = (ProfileCutLocationActivity) context;
        }

        // 初始化画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.gray));
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        // 设置虚线效果
        PathEffect effects = new DashPathEffect(new float[]{10,5},0);
        borderPaint.setPathEffect(effects);

        // 初始化把手画笔
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setAntiAlias(true);
        handlePaint.setDither(true);
        handlePaint.setColor(getResources().getColor(R.color.color_main));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(2f);

        //初始化路径画笔
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(2f);


        //初始化圆点画笔
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(2f);

        // 初始化图片
        dragBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_drag);
        upBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_up);
        downBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_down);
        leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_left);
        rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_right);

        upBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_up2);
        downBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_down2);
        leftBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_left2);
        rightBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.u_profile_custom_right2);

        // Source rectangles cover each bitmap's full bounds; the up, down, left and right
        // rectangles are sized from the first bitmap set only.
        dragRect = new Rect(0,0, dragBitmap.getWidth(), dragBitmap.getHeight());
        upRect = new Rect(0,0,upBitmap.getWidth(), upBitmap.getHeight());
        downRect = new Rect(0,0,downBitmap.getWidth(), downBitmap.getHeight());
        leftRect = new Rect(0,0,leftBitmap.getWidth(), leftBitmap.getHeight());
        rightRect = new Rect(0,0,rightBitmap.getWidth(), rightBitmap.getHeight());
    }


    private boolean showRuler = false;
    private boolean horizontal = false;

    public boolean getShowRuler() {return showRuler; }

    // 更新把手区域
    private void updateHandleRects() {
        // Rebuilt from cropRect, so every change to cropRect must be followed by this call for
        // hit-testing in onTouchEvent to match the drawn box. Edge handles sit inside the box,
        // touching its edge.
        centerHandle = new RectF(
                cropRect.centerX() - HANDLE_SIZE,
                cropRect.centerY() - HANDLE_SIZE,
                cropRect.centerX() + HANDLE_SIZE,
                cropRect.centerY() + HANDLE_SIZE
        );

        topHandle = new RectF(
                cropRect.centerX() - HANDLE_SIZE,
                cropRect.top,
                cropRect.centerX() + HANDLE_SIZE,
                cropRect.top + HANDLE_SIZE * 2
        );

        bottomHandle = new RectF(
                cropRect.centerX() - HANDLE_SIZE,
                cropRect.bottom - HANDLE_SIZE * 2,
                cropRect.centerX() + HANDLE_SIZE,
                cropRect.bottom
        );
        leftHandle = new RectF(
                cropRect.left,
                cropRect.centerY() - HANDLE_SIZE,
                cropRect.left + HANDLE_SIZE * 2,
                cropRect.centerY() + HANDLE_SIZE
        );

        rightHandle = new RectF(
                cropRect.right - HANDLE_SIZE * 2,
                cropRect.centerY() - HANDLE_SIZE,
                cropRect.right,
                cropRect.centerY() + HANDLE_SIZE
        );

    }

    /**
     * getWidth and getHeight are read here, so a call before layout gives scale 0 and collapses
     * every scaled point to 0,0. Points are appended to scaledPaths and convertedPaths, which this
     * method does not clear.
     */
    public void setPaths(ArrayList<ArrayList<String>> listPaths, float width, float height, boolean isHorizontal) {
        ArrayList<String> tempList;
        sourcePaths  = listPaths;

        widthUnit = width / 40f;
        heightUnit = height / 40f;

        horizontal = isHorizontal;

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Horizontal content is drawn rotated 90 degrees, so the view height plays the role of the
        // width.
        if (isHorizontal)
            scale = viewHeight / 100f;
        else
            scale = viewWidth / 100f;

        // The crop box starts as the whole view.
        cropRect = new RectF(0,0,viewWidth, viewHeight);
        updateHandleRects();

        for (int j = 0; j < sourcePaths.size(); j++) {
            tempList = sourcePaths.get(j);

            ArrayList<String> scaledList = new ArrayList<>();
            ArrayList<String> convertedList = new ArrayList<>();

            for(int i = 0; i < tempList.size(); i++) {
                String newPoint = tempList.get(i);
                convertedList.add(newPoint);
                scaledList.add(scalePoint(newPoint));
            }

            scaledPaths.add(scaledList);
            convertedPaths.add(convertedList);
        }

        rebuildPaths();
    }


    /**
     * Moves every point of both copies by the same distance: delta times scale pixels in
     * scaledPaths, and delta times 40 units in convertedPaths. This keeps the two copies
     * consistent, since scaled equals converted divided by 40 times scale. Example: with scale 10
     * and delta 0.1, MODE_LEFT turns scaled x 100 into 101 and converted x 400 into 404.
     */
    public synchronized void adjustPaths(int mode, float delta) {
        ArrayList<String> tempList;
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // The drawing is rotated 90 degrees in horizontal mode, so a direction on screen maps to a
        // different axis of the stored points.
        if (horizontal) {
            if (MODE_LEFT == mode) mode = MODE_BOTTOM;
            else if (MODE_RIGHT == mode) mode = MODE_TOP;
            else if (MODE_TOP == mode) mode = MODE_LEFT;
            else if (MODE_BOTTOM == mode) mode = MODE_RIGHT;
        }

        for (int i = 0; i < scaledPaths.size(); i++) {
            tempList = scaledPaths.get(i);
            ArrayList<String> tempList2 = convertedPaths.get(i);

            for(int j = 0; j < tempList.size(); j++) {
                String scaled = tempList.get(j);
                String[] coordinate = scaled.split(",");
                if (2 == coordinate.length) {
                    String x = coordinate[0];
                    String y = coordinate[1];
                    if (y.isEmpty() || x.isEmpty()) continue;
                    // Stored x is mirrored across the view width before being shifted; mirroring
                    // back afterwards makes MODE_LEFT a net x + scale*delta and MODE_RIGHT a net x
                    // - scale*delta.
                    float drawX = Float.parseFloat(x) * -1f + viewWidth;
                    float drawY = Float.parseFloat(y);

                    if (MODE_LEFT == mode) {
                        drawX  = (drawX - scale * delta - viewWidth) * -1f;
                        scaled = drawX + "," + y;
                        tempList.set(j, scaled);
                    }
                    else if (MODE_RIGHT == mode) {
                        drawX  = (drawX + scale * delta - viewWidth) * -1f;
                        scaled = drawX + "," + y;
                        tempList.set(j, scaled);
                    }
                    else if (MODE_TOP == mode) {
                        drawY += -1 * scale * delta;
                        scaled = x + "," + drawY;
                        tempList.set(j, scaled);
                    }
                    else if (MODE_BOTTOM == mode) {
                        drawY += scale * delta;
                        scaled = x + "," + drawY;
                        tempList.set(j, scaled);
                    }

                }

                // When a scaled point has an empty side, the continue above skips this converted
                // update too, so that point keeps its converted value.
                String original = tempList2.get(j);
                String[] coordinate2 = original.split(",");
                if (2 == coordinate2.length) {
                    String x = coordinate2[0];
                    String y = coordinate2[1];
                    if (y.isEmpty() || x.isEmpty()) continue;

                    float drawX = Float.parseFloat(x);
                    float drawY = Float.parseFloat(y);

                    if (MODE_LEFT == mode) {
                        drawX = drawX + delta * 40f;
                        original = drawX + "," + y;
                        tempList2.set(j, original);
                    }
                    else if (MODE_RIGHT == mode) {
                        drawX = drawX - delta * 40f;
                        original = drawX + "," + y;
                        tempList2.set(j, original);
                    }
                    else if (MODE_TOP == mode) {
                        drawY += -1 * delta * 40f;
                        original = x + "," + drawY;
                        tempList2.set(j, original);
                    }
                    else if (MODE_BOTTOM == mode) {
                        drawY += delta * 40f;
                        original = x + "," + drawY;
                        tempList2.set(j, original);
                    }
                }
            }
        }

        // Any other mode value leaves every point as it was, but the Paths are still rebuilt.
        rebuildPaths();
    }

    /**
     * Only initResources decodes these bitmaps, so after this call the view has no images until it
     * is recreated.
     */
    public void recycleBitmaps() {
        BitmapUtils.recycle(dragBitmap);
        BitmapUtils.recycle(upBitmap);
        BitmapUtils.recycle(downBitmap);
        BitmapUtils.recycle(leftBitmap);
        BitmapUtils.recycle(rightBitmap);

        BitmapUtils.recycle(upBitmap2);
        BitmapUtils.recycle(downBitmap2);
        BitmapUtils.recycle(leftBitmap2);
        BitmapUtils.recycle(rightBitmap2);
    }

    /**
     * Both this method and adjustPaths lock on the view, so a rebuild cannot interleave with a
     * shift.
     */
    public synchronized void rebuildPaths() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        drawPaths.clear();
        pathFlags.clear();
        pointList.clear();

        float drawX = 0f;
        float drawY = 0f;

        float maxX = 0f;
        float maxY = 0f;
        float minX = 0f;
        float minY = 0f;

        for (int j = 0; j < scaledPaths.size(); j++) {
            ArrayList<String> tempList = scaledPaths.get(j);
            Path tempPath = new Path();

            for(int i = 0; i < tempList.size(); i++) {
                String[] coordinate = tempList.get(i).split(",");
                if (2 == coordinate.length) {
                    String x = coordinate[0];
                    String y = coordinate[1];
                    if (y.isEmpty() || x.isEmpty()) continue;

                    if (horizontal) {
                        // Horizontal mode: x is mirrored across the view height, and y becomes y
                        // minus the view width. After canvas.rotate(90), a point (drawX, drawY)
                        // lands on screen at (-drawY, drawX), which is (viewWidth - y -
                        // offsetX*scale, viewHeight - x - offsetY*scale).
                        drawX = Float.parseFloat(x) * -1f + viewHeight - offsetY * scale;
                        drawY = (Float.parseFloat(y) * -1f + viewWidth) * -1f + offsetX * scale;
                    }
                    else {
                        // offsetY moves points along x and offsetX along y, each multiplied by
                        // scale; x is mirrored across the view width.
                        drawX = Float.parseFloat(x) * -1f + viewWidth - offsetY * scale;
                        drawY = Float.parseFloat(y) + offsetX * scale;
                    }

                    // If the first point of a list is skipped for an empty side, no moveTo is
                    // made, and the Path starts its contour at (0,0).
                    if (0 == i) {
                        tempPath.moveTo(drawX, drawY);
                    }
                    else {
                        tempPath.lineTo(drawX, drawY);
                    }

                    pointList.add(drawX + "," + drawY);

                    // The bounds start from the very first point of the first list; if that point
                    // is skipped, min and max start at 0 and include the origin.
                    if (0 == i && 0 == j) {
                        maxX = drawX;
                        minX = drawX;
                        maxY = drawY;
                        minY = drawY;
                    }
                    else {
                        if (minX > drawX)
                            minX = drawX;
                        if (maxX < drawX)
                            maxX = drawX;
                        if (minY > drawY)
                            minY = drawY;
                        if (maxY < drawY)
                            maxY = drawY;
                    }
                }
            }

            drawPaths.add(tempPath);
            pathFlags.add("1");
        }

        // Example: points spanning x from 50 to 350 give a contentWidth of 300.
        contentWidth = maxX - minX;
        contentHeight = maxY - minY;

        LogUtils.v( "&&&&====&&&&&" + contentWidth + "-----" + contentHeight);

        // 请求重绘
        invalidate();
    }

    /**
     * Offsets are in the same units as delta, so 1 moves the drawing by scale pixels.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;

        rebuildPaths();
    }

    /**
     * Returns the internal list, so callers see and can change later adjustments.
     */
    public ArrayList<ArrayList<String>> getmConverterPaths() {
        return convertedPaths;
    }

    /**
     * Each axis is checked on its own: a step that would push the box past a view edge is dropped
     * on that axis only, so it can still slide along the other. updateHandleRects reads cropRect,
     * so setPaths must have run first.
     */
    public void moveCropRect(float dx, float dy) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        if (null != cropRect) {
            if (cropRect.left + dx < 0 || cropRect.right + dx > viewWidth)
                dx = 0;
            if (cropRect.top + dy < 0 || cropRect.bottom + dy > viewHeight)
                dy = 0;

            cropRect.offset(dx, dy);
        }
        updateHandleRects();
    }

    /**
     * Only the right and bottom edges move, so the top-left corner stays fixed.
     */
    public void resizeCropRect(float dx, float dy) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Width stays between 200 pixels and the view width minus 30. Example: at width 300, dx
        // -150 would give 150, so dx becomes 0.
        if (cropRect.right - cropRect.left + dx < 200 || cropRect.right - cropRect.left + dx > viewWidth - 30)
            dx = 0;

        if (cropRect.bottom - cropRect.top + dy < 200 || cropRect.bottom - cropRect.top + dy > viewHeight - 30)
            dy = 0;

        cropRect.right += dx;
        cropRect.bottom += dy;

        updateHandleRects();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // cropRect is only created in setPaths, which also fills scaledPaths, so this early return
        // keeps drawRect from seeing a null rect.
        if (scaledPaths == null || scaledPaths.size() <= 0) return;

        // Switches the view to a software layer on every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 绘制裁剪框
        canvas.drawRect(cropRect, borderPaint);

        // The crop box is drawn before the rotation, so it stays in screen coordinates while only
        // the paths turn.
        if (horizontal) canvas.rotate(90);

        for(int i = 0; i < drawPaths.size(); i++) {
            canvas.drawPath(drawPaths.get(i), pathPaint);
        }

        canvas.save();
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // Handles are tested in the order left, right, top, bottom, so where they overlap,
                // the earlier one wins.
                if (leftHandle != null && leftHandle.contains(x, y)) {
                    dragMode = MODE_LEFT;
                } else if (rightHandle != null && rightHandle.contains(x, y)) {
                    dragMode = MODE_RIGHT;
                } else if (topHandle != null && topHandle.contains(x, y)) {
                    dragMode = MODE_TOP;
                } else if (bottomHandle != null && bottomHandle.contains(x, y)) {
                    dragMode = MODE_BOTTOM;
                } else {
                    // A touch inside the box but off every edge handle drags the whole box; a
                    // touch outside it does nothing.
                    if (cropRect != null && cropRect.contains(x, y)) {
                        dragMode = MODE_MOVE;
                    } else {
                        dragMode = MODE_NONE;
                    }
                }

                lastX = x;
                lastY = y;

                // Without the activity, the touch is still consumed, but nothing is posted.
                if (null == cutActivity) return true;

                // The event's first argument is 0 for ADJ_MODE_ONE and 1 otherwise; only the
                // latter carries 0.1.
                if (MODE_LEFT == dragMode || MODE_RIGHT == dragMode || MODE_TOP == dragMode || MODE_BOTTOM == dragMode) {
                    if (ADJ_MODE_ONE == adjMode)
                        EventBus.getDefault().post(new MoveEvent(0, dragMode, 0f));
                    else
                        EventBus.getDefault().post(new MoveEvent(1, dragMode,0.1f));
                    // 边框把手只触发一次调整，不继续跟踪本次手势
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The deltas are taken from the previous event, and lastX and lastY are then
                // updated, so each move applies only the increment since the last event.
                if (dragMode == MODE_MOVE) {
                    moveCropRect(x - lastX, y - lastY);
                    EventBus.getDefault().post(new MoveEvent(2, dragMode, 0f));
                    lastX = x;
                    lastY = y;
                } else if (dragMode == MODE_RESIZE) {
                    resizeCropRect(x - lastX, y - lastY);
                    EventBus.getDefault().post(new MoveEvent(2, dragMode, 0f));
                    lastX = x;
                    lastY = y;
                } else {
                    return true;
                }
                return true;
            // Clearing dragMode keeps a later ACTION_MOVE from acting on a finished gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = MODE_NONE;
                return false;
        }

        return result;
    }

    /**
     * Only affects which MoveEvent the next edge-handle touch posts.
     */
    public void setAdjMode(int mode) {
        adjMode = mode;
        invalidate();
    }

    public void setShowRuler(boolean f) {
        showRuler = f;
        invalidate();
    }
}
