/*
 * Holds one sticker made of polylines given as "x,y" strings, draws it, and moves, scales and
 * rotates it in response to drags. initWithView sizes and centers the sticker in a
 * ProfileEditAddView and sets up the matrix, the padded frame and the delete and rotate handle
 * rectangles. It then has buildPaths turn the strings into a mirrored working copy in paths and
 * Path objects in pathList. move, scaleAndRotate and the path helpers rewrite the strings in paths
 * in place and rebuild pathList, which draw renders. initWithView must run before the other
 * methods, because it creates paths, matrix and the rectangles.
 */
package app.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm2.view.ProfileEditAddView;
import com.second.st_phonefilm.R;

import app.edit.view.util.RectFUtils;

import java.util.ArrayList;

public class StickerRenderer {
    /**
     * When true, paths are drawn in red and the frame and handles are shown; initWithView sets it.
     */
    public boolean selected = false;

    // 保存缩放等变幻信息
    public Matrix matrix;

    /**
     * rotateBounds and deleteBounds are where the handle icons are drawn on the rotated canvas.
     * rotateRect and deleteRect start as copies of them and are also passed to RectFUtils.rotate
     * in scaleAndRotate, which reads rotateRect's center as the drag origin.
     */
    public RectF rotateBounds;
    public RectF deleteBounds;
    public RectF deleteRect;
    public RectF rotateRect;
    public RectF originalRect;// 位置初始化
    public float rotation = 0;// 旋转角度

    /**
     * Source rectangle covering the whole delete icon; draw uses it for both bitmaps.
     */
    private Rect iconRect;

    public RectF paddedRect;

    /**
     * Read from the view's getmScale in initWithView; it sets scaledBaseWidth = originalWidth *
     * scale, the mirror line used by getScaledPaths.
     */
    private float scale;
    private float scaledBaseWidth;
    /**
     * Offsets applied in buildPaths; originLeft is originalRect's right edge, so negated x values
     * mirror about it.
     */
    private float originLeft;
    private float originTop;
    /**
     * Width of originalRect at initialization; scaleAndRotate compares each new width to it to
     * enforce MIN_SCALE.
     */
    private float initialWidth;

    /**
     * Margin added on every side of originalRect to form paddedRect.
     */
    private static final int PADDING = 25; //px  扩展范围
    /**
     * Half the side of each square handle rectangle, so handles are 60 px wide and centered on
     * corners of paddedRect.
     */
    private static final int HANDLE_OFFSET = 30;

    /**
     * Smallest allowed width relative to initialWidth; a drag that would shrink the sticker below
     * 15 percent is ignored, including its rotation.
     */
    private static final float MIN_SCALE = 0.15f;


    /**
     * Static, so they are decoded with the first constructor's context and shared by every later
     * instance.
     */
    private static Bitmap deleteIcon, rotateIcon;
    private final Paint borderPaint = new Paint();


    /**
     * Keeps the list passed to initWithView; paths holds the working strings that every transform
     * rewrites in place.
     */
    private ArrayList<ArrayList<String>> originalPaths;
    private ArrayList<ArrayList<String>> paths;
    /**
     * Extent of the points last built or transformed; it stays 0 when no point is read.
     */
    private float pathWidth;
    private float pathHeight;

    /**
     * Rebuilt from scratch by each path helper; draw renders exactly these Path objects.
     */
    private ArrayList<Path> pathList = new ArrayList<>();
    private final Paint pathPaint, selectedPaint;

    private float centerOffsetX;
    private float centerOffsetY;

    public StickerRenderer(Context context) {
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);


        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setAntiAlias(true);
        pathPaint.setDither(true);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(2);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setDither(true);
        selectedPaint.setColor(Color.RED);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeJoin(Paint.Join.ROUND);
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setStrokeWidth(2);

        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        }

        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        }
    }

    private void applyPadding() {
        paddedRect.left -= PADDING;
        paddedRect.right += PADDING;
        paddedRect.top -= PADDING;
        paddedRect.bottom += PADDING;
    }


    /**
     * Needs paths to have been created by initWithView. Each valid "x,y" string has x negated plus
     * originLeft and y plus originTop. For example, "10,5" with originLeft 300 and originTop 200
     * becomes 290,205. Strings without exactly two comma-separated parts, or with an empty part,
     * are skipped. pathList gets one Path per input list, even an empty one.
     */
    public synchronized void buildPaths(ArrayList<ArrayList<String>> originalPaths) {
        pathList.clear();
        paths.clear();
        float mMinX = 0;
        float mMinY = 0;
        float mMaxX = 0;
        float mMaxY = 0;

        for (int i = 0; i < originalPaths.size(); i++) {
            ArrayList<String> pTemp = originalPaths.get(i);
            Path path = new Path();
            ArrayList<String> pointTemp = new ArrayList<>();
            paths.add(pointTemp);
            for (int j = 0; j < pTemp.size(); j++) {
                String[] points = pTemp.get(j).split(",");
                if (2 != points.length)
                    continue;
                String y = points[1];
                String x = points[0];
                if (y.isEmpty() || x.isEmpty())
                    continue;
                float x_f = Float.parseFloat(x) * -1 + originLeft;
                float y_f = Float.parseFloat(y) + originTop;
                if (0 == j) {
                    path.moveTo(x_f, y_f);
                } else {
                    path.lineTo(x_f, y_f);
                }
                pointTemp.add(x_f + "," + y_f);
                // The first point of the first list seeds the bounds, and every later point widens
                // them.
                if (0 == j && 0 == i) {
                    mMinX = x_f;
                    mMaxX = x_f;
                    mMinY = y_f;
                    mMaxY = y_f;
                } else {
                    if (mMinX > x_f) {
                        mMinX = x_f;
                    }
                    if (mMaxX < x_f) {
                        mMaxX = x_f;
                    }
                    if (mMinY > y_f) {
                        mMinY = y_f;
                    }
                    if (mMaxY < y_f) {
                        mMaxY = y_f;
                    }
                }
            }
            pathList.add(path);
        }
        pathWidth = mMaxX - mMinX;
        pathHeight = mMaxY - mMinY;
    }

    public void draw(Canvas canvas) {
        // 绘制笔记
        for (int i = 0; i < pathList.size(); i++) {
            canvas.drawPath(pathList.get(i), selected ? selectedPaint : pathPaint);
        }

        // The frame and icons are drawn on a canvas turned by rotation about paddedRect's center.
        // The paths already carry their rotation in their coordinates and are drawn unturned. save
        // and restore keep the turn from affecting later drawing.
        if (selected) {
            canvas.save();
            canvas.rotate(rotation, paddedRect.centerX(), paddedRect.centerY());
            canvas.drawRoundRect(paddedRect, 10, 10, borderPaint);
            canvas.drawBitmap(deleteIcon, iconRect, deleteBounds, null);
            canvas.drawBitmap(rotateIcon, iconRect, rotateBounds, null);
            canvas.restore();
        }
    }

    public ArrayList<ArrayList<String>> getPaths() {
        return paths;
    }

    /**
     * Rewrites paths in place and returns the same list: each x becomes scaledBaseWidth - x, and y
     * is unchanged. Calling it twice restores the values; for example, x 100 with scaledBaseWidth
     * 400 becomes 300, then 100.
     */
    public ArrayList<ArrayList<String>> getScaledPaths() {
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<String> pTemp = paths.get(i);
            for (int j = 0; j < pTemp.size(); j++) {
                String[] points = pTemp.get(j).split(",");
                if (2 != points.length)
                    continue;
                String y = points[1];
                String x = points[0];
                if (y.isEmpty() || x.isEmpty())
                    continue;
                float x_f = Float.parseFloat(x) * -1 + scaledBaseWidth;
                float y_f = Float.parseFloat(y);
                pTemp.set(j, x_f + "," + y_f);
            }
        }
        return paths;
    }

    /**
     * Returns without changes when originalPathList is null. It resets rotation, selects the
     * sticker and replaces paths with a new empty list before sizing.
     */
    public void initWithView(ArrayList<ArrayList<String>> originalPathList, float fitWidth, float fitHeight, float originalWidth, ProfileEditAddView paintScreenView) {
        if (originalPathList == null)
            return;
        rotation = 0;
        selected = true;

        /******************** 设置初始大小 ********************/
        originalPaths = originalPathList;
        paths = new ArrayList<>();
        float fW = fitWidth;
        float fH = (float) (fitHeight);
        LogUtils.e("qaz fW=", fitWidth);
        LogUtils.e("qaz fH=", fitHeight);
        // drawWidth is the smaller of fitWidth and half the view width, and drawHeight keeps the
        // fit aspect ratio. For example, a 1080 px wide view with fit 800 by 400 gives 540 by 270.
        float drawWidth = Math.min(fW, paintScreenView.getWidth() >> 1);
        float drawHeight = drawWidth * fH / fW;
        LogUtils.e("qaz fW=", drawWidth);
        LogUtils.e("qaz fH=", drawHeight);

        // Centering uses the draw size, but right and bottom add fW and fH, so originalRect is
        // fitWidth by fitHeight.
        final float left = (paintScreenView.getWidth() / 2 - drawWidth / 2);
        final float top = (paintScreenView.getHeight() / 2 - drawHeight / 2);

        final float right = (left + fW);
        final float bottom = (top + fH);

        originalRect = new RectF(left, top, right, bottom);


        // 初始化矩阵
        matrix = new Matrix();
        matrix.postTranslate(originalRect.left, originalRect.top);
        // The matrix maps fit-size content to its corner at originalRect's top-left and scales it
        // by the draw-to-fit ratio about that corner.
        matrix.postScale(drawWidth / fW, drawHeight / fH, originalRect.left, originalRect.top);

        // Taken from originalRect, so MIN_SCALE is measured against fitWidth.
        initialWidth = originalRect.width();

        paddedRect = new RectF(originalRect);

        // 计算操作图标的位置
        applyPadding();

        iconRect = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());

        // The delete handle is centered on paddedRect's top-left corner and the rotate handle on
        // its bottom-right corner.
        deleteBounds = new RectF(paddedRect.left - HANDLE_OFFSET, paddedRect.top - HANDLE_OFFSET,
                paddedRect.left + HANDLE_OFFSET, paddedRect.top + HANDLE_OFFSET);

        rotateBounds = new RectF(paddedRect.right - HANDLE_OFFSET, paddedRect.bottom - HANDLE_OFFSET,
                paddedRect.right + HANDLE_OFFSET, paddedRect.bottom + HANDLE_OFFSET);

        rotateRect = new RectF(rotateBounds);
        deleteRect = new RectF(deleteBounds);

        scale = paintScreenView.getmScale();
        scaledBaseWidth = originalWidth * scale;
        // Using the right edge with the negation in buildPaths places x 0 on that edge and
        // positive x to its left.
        originLeft = right;
        originTop = top;

        // Called last because it needs originLeft, originTop and the new paths list set above.
        buildPaths(originalPathList);
    }

    /**
     * Shifts each valid point string in the given list by dx and dy in place. It then rebuilds
     * pathList from the shifted points and recomputes pathWidth and pathHeight; with a zero offset
     * it only rebuilds.
     */
    public void translatePaths(ArrayList<ArrayList<String>> paths, float dx, float dy) {
        pathList.clear();
        float mMinX = 0;
        float mMinY = 0;
        float mMaxX = 0;
        float mMaxY = 0;
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<String> pTemp = paths.get(i);
            Path path = new Path();
            for (int j = 0; j < pTemp.size(); j++) {
                String[] points = pTemp.get(j).split(",");
                if (2 != points.length)
                    continue;
                String y = points[1];
                String x = points[0];
                if (y.isEmpty() || x.isEmpty())
                    continue;
                float x_f = Float.parseFloat(x) + dx;
                float y_f = Float.parseFloat(y) + dy;
                if (0 == j) {
                    path.moveTo(x_f, y_f);
                } else {
                    path.lineTo(x_f, y_f);
                }
                pTemp.set(j, x_f + "," + y_f);
                if (0 == j && 0 == i) {
                    mMinX = x_f;
                    mMaxX = x_f;
                    mMinY = y_f;
                    mMaxY = y_f;
                } else {
                    if (mMinX > x_f) {
                        mMinX = x_f;
                    }
                    if (mMaxX < x_f) {
                        mMaxX = x_f;
                    }
                    if (mMinY > y_f) {
                        mMinY = y_f;
                    }
                    if (mMaxY < y_f) {
                        mMaxY = y_f;
                    }
                }
            }
            pathList.add(path);
        }
        pathWidth = mMaxX - mMinX;
        pathHeight = mMaxY - mMinY;
    }

    /**
     * Scales each point about (offsetCenterX, offsetCenterY), rotates it by rotation degrees about
     * the same point, writes the result back into the list and rebuilds pathList. Example: center
     * (100,100), scale 2, rotation 0 moves point (110,100) to offset (20,0), which lands at
     * (120,100).
     */
    public void transformPaths(ArrayList<ArrayList<String>> paths, float rotation, float scale, float offsetCenterX, float offsetCenterY) {
        pathList.clear();
        float mMaxX = 0;
        float mMinX = 0;
        float mMaxY = 0;
        float mMinY = 0;
        float cosin2 = (float) (Math.sin(rotation / 180.0 * 3.141592653589793d));
        float cosin1 = (float) Math.sqrt(1 - cosin2 * cosin2);
        for (int i = 0; i < paths.size(); i++) {
            ArrayList<String> pTemp = paths.get(i);
            Path path = new Path();
            LogUtils.e("qaz =============================");
            for (int j = 0; j < pTemp.size(); j++) {
                String[] points = pTemp.get(j).split(",");
                if (2 != points.length)
                    continue;
                String y = points[1];
                String x = points[0];
                if (y.isEmpty() || x.isEmpty())
                    continue;
                float x_f = Float.parseFloat(x);
                float y_f = Float.parseFloat(y);

                //scale
                float x_s = (x_f - offsetCenterX) * scale + offsetCenterX - offsetCenterX;
                float y_s = (y_f - offsetCenterY) * scale + offsetCenterY - offsetCenterY;
                //rotate
                float x_r = offsetCenterX + x_s * cosin1 - y_s * cosin2;
                float y_r = offsetCenterY + x_s * cosin2 + y_s * cosin1;

                if (0 == j) {
                    path.moveTo(x_r, y_r);
                } else {
                    path.lineTo(x_r, y_r);
                }
                pTemp.set(j, x_r + "," + y_r);
                if (0 == j && 0 == i) {
                    mMinX = x_r;
                    mMaxX = x_r;
                    mMinY = y_r;
                    mMaxY = y_r;
                } else {
                    if (mMinX > x_r) {
                        mMinX = x_r;
                    }
                    if (mMaxX < x_r) {
                        mMaxX = x_r;
                    }
                    if (mMinY > y_r) {
                        mMinY = y_r;
                    }
                    if (mMaxY < y_r) {
                        mMaxY = y_r;
                    }
                }
            }
            pathList.add(path);
        }
        pathWidth = mMaxX - mMinX;
        pathHeight = mMaxY - mMinY;
    }

    /**
     * Offsets the matrix, every rectangle and the point strings by the same delta, so the frame,
     * handles and drawn paths stay aligned.
     */
    public void move(final float dx, final float dy) {
        matrix.postTranslate(dx, dy);
        originalRect.offset(dx, dy);
        paddedRect.offset(dx, dy);

        deleteBounds.offset(dx, dy);
        rotateBounds.offset(dx, dy);
        rotateRect.offset(dx, dy);
        deleteRect.offset(dx, dy);

        translatePaths(paths, dx, dy);
        // The zero-offset call rebuilds pathList and the bounds from the already shifted strings
        // without moving them again.
        translatePaths(paths, 0, 0);
    }

    /**
     * Treats (dx, dy) as a drag of the rotate handle. The ratio of the handle's new to old
     * distance from originalRect's center gives the scale, and the signed angle between the old
     * and new vectors gives the turn. Example: center (0,0), handle (100,0), drag (0,100) gives
     * distances 100 and 141.4, so scale is 1.414. cosA is 0.707, giving 45°, and it is positive
     * because the cross product is 10000.
     */
    public void scaleAndRotate(final float dx, final float dy) {
        final float centerX = originalRect.centerX();
        final float centerY = originalRect.centerY();

        final float x = rotateRect.centerX();
        final float y = rotateRect.centerY();

        final float tX = x + dx;
        final float tY = y + dy;

        final float oldDis1 = (float) Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        final float oldDis = (float) Math.sqrt((tX - centerX) * (tX - centerX) + (tY - centerY) * (tY - centerY));

        final float scale = oldDis / oldDis1;
        final float newWidth = originalRect.width() * scale;
        final float newScale = newWidth / initialWidth;

        // Checked before any state changes, so a rejected drag leaves the matrix, rectangles,
        // rotation and paths untouched.
        if (newScale < MIN_SCALE) {
            return;
        }

        matrix.postScale(scale, scale, originalRect.centerX(), originalRect.centerY());

        RectFUtils.scale(originalRect, scale);


        // paddedRect and the unrotated handle rectangles are rebuilt from the scaled originalRect;
        // offsetTo keeps the handles 60 px wide.
        paddedRect.set(originalRect);
        applyPadding();

        rotateBounds.offsetTo(paddedRect.right - HANDLE_OFFSET, paddedRect.bottom - HANDLE_OFFSET);
        deleteBounds.offsetTo(paddedRect.left - HANDLE_OFFSET, paddedRect.top - HANDLE_OFFSET);
        rotateRect.offsetTo(paddedRect.right - HANDLE_OFFSET, paddedRect.bottom - HANDLE_OFFSET);
        deleteRect.offsetTo(paddedRect.left - HANDLE_OFFSET, paddedRect.top - HANDLE_OFFSET);

        final float newX = x + dx;
        final float newY = y + dy;
        final float a = x - centerX;
        final float b = y - centerY;

        final float c = newX - centerX;
        final float d = newY - centerY;

        final float cosA = (a * c + b * d) / (oldDis1 * oldDis);
        // Float rounding can push cosA slightly outside [-1, 1], where acos returns NaN; in that
        // case only the scale is applied to the paths.
        if (cosA > 1.0f || cosA < -1.0f) {
            transformPaths(paths, 0, scale, originalRect.centerX(), originalRect.centerY());
            return;
        }
        final float sinA = a * d - c * b;

        final float angle = (sinA > 0 ? 1.0f : -1.0f) * (float) Math.toDegrees(Math.acos(cosA));
        // rotation accumulates the total turn used by draw and the handle rectangles. The paths
        // are turned only by this step's angle, because their coordinates already hold the earlier
        // turns.
        rotation += angle;

        matrix.postRotate(angle, originalRect.centerX(), originalRect.centerY());

        // These rectangles were reset to unrotated positions above, so they are passed the full
        // accumulated rotation rather than this step's angle.
        RectFUtils.rotate(rotateRect, originalRect.centerX(), originalRect.centerY(), rotation);
        RectFUtils.rotate(deleteRect, originalRect.centerX(), originalRect.centerY(), rotation);

        transformPaths(paths, angle, scale, originalRect.centerX(), originalRect.centerY());
    }
}
