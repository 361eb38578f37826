/*
 * Lets the user enter a width, a height and a corner radius, optionally add a rounded rectangular
 * cut-out on one edge, previews the outline and sends it to the device as a cut command through
 * BleConnectionManager. The text watchers, the radius spinner and two dialogs write the shared
 * cut-out state (cutWidth, cutHeight, cutRadius and shapeIndex, guarded by cutLocked), which
 * drawPreview and buildPrintCommand both read together with the two edit fields. Pressing start
 * runs startCutFlow, which checks the input, the login and the locally cached quota, and then asks
 * the device for its status. The DeviceWorkEvent reply builds the command, writes it and reports
 * the use to the server. initView() uses the views that initView(Bundle) looks up, so
 * initView(Bundle) must run first.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.blankj.utilcode.util.ScreenUtils;
import app.common.core.http.ApiSubscriber;
import app.common.base.util.DateUtils;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import app.ui.dialog.CustomCutDialog;
import app.ui.dialog.CustomCutShapeDialog;
import app.ble.connection.BleConnectionManager;
import d.p.b.outline.BooleanEvent;
import d.p.b.outline.DeviceStatusEvent;
import d.p.b.outline.DeviceWorkEvent;
import app.outline.NumberInputFilter;
import app.film.core.device.PrinterConnectHelper;
import d.p.b.outline.RoundedBorderDrawer;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/customprint")
public class CustomCutActivity extends BaseActivity {
    /**
     * Set only through the shape dialog callbacks. The rendered bitmap and the material check read
     * it, while drawPreview and the cut command read widthEdit and heightEdit instead.
     */
    private float paperWidth;
    private float paperHeight;
    /**
     * Outer corner radius from the shape dialog. onShapeChanged stores the deviation value here
     * and also uses its integer part as a spinner position. onDiameterChanged stores half the
     * diameter.
     */
    private float cornerRadius = 0f;
    /**
     * Cut-out size and inner corner radius in input units: cutWidth runs along the edge and
     * cutHeight goes into the shape. Both sizes must be above zero for either frame builder to
     * emit points, and clearCutParams resets all three to zero.
     */
    private float cutWidth = 0f, cutHeight = 0f, cutRadius = 0f;
    /**
     * Edge that carries the cut-out, 0 to 3. -1 means none, and any value outside 0..3 makes both
     * frame builders return an empty list.
     */
    private int shapeIndex = -1;
    /**
     * Raised by onShapeChanged before it starts a bitmap render and cleared by setPreviewBitmap
     * when the bitmap arrives. While it is true, further dialog callbacks return early and
     * clearCutParams does nothing.
     */
    private boolean cutLocked = false;
    private String[] tipsArray;
    private String[] optionsArray;
    private int selectedMaterialIndex;
    private ImageView previewImage;
    private String cachedCode;
    private final String defaultPrefix = "";
    private final String defaultSuffix = "";
    private final int defaultIndex = -1;
    /**
     * Canvas over previewBitmap, created again on every drawPreview call.
     */
    private Canvas previewCanvas;
    private EditText widthEdit;
    /**
     * Radius choices are stored as float strings such as "0.0" or "12.5", and callers parse the
     * selected item with Float.parseFloat. Every list the watchers build starts at 0.0 and steps
     * by 1, so position p holds p.0. The exception is a fractional last entry, added when half the
     * shorter side is not whole.
     */
    public ArrayAdapter<String> radiusAdapter;
    private EditText heightEdit;
    /**
     * Lets the cut dialog be reused across taps without the activity holding it strongly. Once the
     * dialog has been collected, showCutDialog builds a new one.
     */
    private WeakReference<CustomCutDialog> loadingDialogRef;
    private Spinner radiusSpinner;
    /**
     * Shape picker, created on first use and reused afterwards. Its listener is attached once, at
     * creation.
     */
    private CustomCutShapeDialog selectDialog;
    /**
     * Bitmap shown in previewImage, written by both drawPreview and setPreviewBitmap. The previous
     * bitmap is recycled before each replacement and again in onDestroy.
     */
    private Bitmap previewBitmap;
    private boolean hasPendingDraw;
    /**
     * Static, so every instance shares it. onShapeChanged overwrites it with the dialog's line
     * thickness. Both frame builders use it as the radius of the arcs where the cut-out meets the
     * outer edge.
     */
    public static float borderWidth = 1.5F;
    /**
     * Upper bound on width. It is 1000 until loadMaxWidth finds a stored "MaxWidth" and sets it to
     * that value minus 5. Entered widths must stay at or below maxWidth - 2.
     */
    private float maxWidth = 1000;
    private TextView messageText;
    private Button startButton;
    private boolean boundService = false;

    /**
     * Filled from the launch intent by the generated ARouter injector. reportCutUsage sends it,
     * and saveCutLog stores it in the log entry.
     */
    @Autowired(name = "productId")
    public String productId;

    /**
     * Static accessors over private fields, used by the dialog listener and the text watchers
     * below. Each setter returns the value it stored.
     */
    public static EditText getHeightEdit(CustomCutActivity activity) {
        return activity.heightEdit;
    }

    public static float getPaperWidth(CustomCutActivity activity) {
        return activity.paperWidth;
    }

    public static float setPaperWidth(CustomCutActivity activity, float paperWidth) {
        activity.paperWidth = paperWidth;
        return paperWidth;
    }

    /**
     * Raised by accepted width or height edits and by spinner selections. showCutDialog consumes
     * it to clear the cut dialog's inputs once.
     */
    public static boolean setNeedsReset(CustomCutActivity activity, boolean needsReset) {
        activity.needsReset = needsReset;
        return needsReset;
    }

    /**
     * Static, so the click interval spans all instances of this activity. It starts at 0, which
     * lets the very first click through.
     */
    private static long lastClickTime;
    private static final int clickInterval = 2000; // 设置为2000毫秒

    public static float getPaperHeight(CustomCutActivity activity) {
        return activity.paperHeight;
    }

    public static float setPaperHeight(CustomCutActivity activity, float paperHeight) {
        activity.paperHeight = paperHeight;
        return paperHeight;
    }

    public static float getCornerRadius(CustomCutActivity activity) {
        return activity.cornerRadius;
    }

    public static float setCornerRadius(CustomCutActivity activity, float cornerRadius) {
        activity.cornerRadius = cornerRadius;
        return cornerRadius;
    }

    public static float getCutWidth(CustomCutActivity activity) {
        return activity.cutWidth;
    }

    public static float setCutWidth(CustomCutActivity activity, float cutWidth) {
        activity.cutWidth = cutWidth;
        return cutWidth;
    }

    public static float getCutHeight(CustomCutActivity activity) {
        return activity.cutHeight;
    }

    public static float setCutHeight(CustomCutActivity activity, float cutHeight) {
        activity.cutHeight = cutHeight;
        return cutHeight;
    }

    public static float getCutRadius(CustomCutActivity activity) {
        return activity.cutRadius;
    }

    public static float setCutRadius(CustomCutActivity activity, float cutRadius) {
        activity.cutRadius = cutRadius;
        return cutRadius;
    }

    public static int getShapeIndex(CustomCutActivity activity) {
        return activity.shapeIndex;
    }

    public static int setShapeIndex(CustomCutActivity activity, int shapeIndex) {
        activity.shapeIndex = shapeIndex;
        return shapeIndex;
    }

    /**
     * Starts the bitmap renderer on a new thread with the values passed in, not with the current
     * fields.
     */
    public static void startRenderThreadFor(CustomCutActivity activity, float paperWidth, float paperHeight, float cutWidth, float cutHeight, float borderWidth, float cutRadius, float cornerRadius, int shapeIndex) {
        activity.startRenderThread(paperWidth, paperHeight, cutWidth, cutHeight, borderWidth, cutRadius, cornerRadius, shapeIndex);
    }

    /**
     * Despite its name, this refreshes the material check boxes, not the radius spinner, for the
     * given width and height strings.
     */
    public static void refreshRadiusOptions(CustomCutActivity activity, String s, String s1) {
        activity.updateMaterialOptions(s, s1);
    }

    public static float getMaxWidth(CustomCutActivity activity) {
        return activity.maxWidth;
    }

    public static void recordCutLog(CustomCutActivity activity) {
        activity.saveCutLog();
    }

    public static void refreshUserDetail(CustomCutActivity activity) {
        activity.fetchUserDetail();
    }

    public static Spinner getRadiusSpinner(CustomCutActivity activity) {
        return activity.radiusSpinner;
    }

    /**
     * Goes through clearCutParams, so it has no effect while cutLocked is set.
     */
    public static void resetCutParams(CustomCutActivity activity) {
        activity.clearCutParams();
    }

    public static void redrawPreview(CustomCutActivity activity) {
        activity.drawPreview();
    }

    public static EditText getWidthEdit(CustomCutActivity activity) {
        return activity.widthEdit;
    }

    public static Button getStartButton(CustomCutActivity activity) {
        return activity.startButton;
    }

    public static TextView getMessageText(CustomCutActivity activity) {
        return activity.messageText;
    }

    public static boolean isCutLocked(CustomCutActivity activity) {
        return activity.cutLocked;
    }

    public static boolean setCutLocked(CustomCutActivity activity, boolean cutLocked) {
        activity.cutLocked = cutLocked;
        return cutLocked;
    }

    // Outline of the cut-out on the chosen edge (0 left, 1 right, 2 top, 3 bottom), used for the preview
    private List<String> buildFrameSegments(float scale) {
        // Reads width and height from the edit fields again, so both must hold parseable numbers
        // (drawPreview has already checked that). Points come back as "x,y" strings, multiplied by
        // scale and truncated to int. They run in the same counter-clockwise direction as
        // drawPreview's outer outline, so they can be spliced into it. Each branch emits the edge
        // point, a borderWidth arc rounding the first mouth corner, the two inner corners rounded
        // by cutRadius at depth cutHeight, and then a borderWidth arc back to the edge.
        List<String> frame = new ArrayList<>();
        String width = widthEdit.getText().toString().trim();
        String height = heightEdit.getText().toString().trim();
        float w = Float.parseFloat(width);
        float h = Float.parseFloat(height);

        // Scale all values by scale factor
        float borderWidth = CustomCutActivity.borderWidth * scale;
        // Scaled inner-corner radius of the cut-out; it shadows the outer cornerRadius field. The
        // local borderWidth above likewise shadows the static field, and the unscaled offsets
        // still read the static field directly.
        float cornerRadius = this.cutRadius * scale;

        if (shapeIndex >= 0 && shapeIndex < 4 && cutWidth > 0 && cutHeight > 0) {
            if (0 == shapeIndex) {
                // Shape 0 sits on the left edge and is traced downward. The mouth spans y = (h -
                // cutWidth)/2 to (h + cutWidth)/2, and the inner wall sits at x = cutHeight.
                // Example with scale 1, h = 100, cutWidth 20, cutHeight 10 and borderWidth 1.5:
                // the list starts at (0, 38), passes the mouth at y 40 and y 60, and ends at (0,
                // 61).
                int startY = (int) ((((h - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale);
                frame.add(formatPoint(0, startY));
                int startX = (int) (CustomCutActivity.borderWidth * scale);
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 4, 1);
                frame.addAll(f1);
                frame.add(formatPoint(startX, (int) (((h - this.cutWidth) / 2f) * scale)));
                int startX2 = (int) (((h - this.cutWidth) / 2f) * scale);
                int startY2 = (int) ((this.cutHeight - this.cutRadius) * scale);
                int endX = (int) ((startX2 + cornerRadius));
                // Here startY2 holds an x value (cutHeight - cutRadius) and startX2 a y value, so
                // this point and the arc below are given in x, y order despite the names. The arc
                // is centred at (cutHeight - cutRadius, mouth top + cutRadius).
                frame.add(formatPoint(startY2, startX2));
                List<String> f2 = buildArcPoints(cornerRadius, startY2, endX, 4, 0);
                frame.addAll(f2);
                frame.add(formatPoint(((int) (this.cutHeight * scale)), endX));
                startX2 = (int) (((h - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale);
                startY2 = (int) ((this.cutHeight - this.cutRadius) * scale);
                frame.add(formatPoint(((int) (this.cutHeight * scale)), startX2));
                // Second inner corner: direction 1 with order 0 runs from (cx + r, cy) down to
                // (cx, cy + r), which leaves the inner wall at x = cutHeight and ends on the lower
                // side of the mouth.
                List<String> f3 = buildArcPoints(cornerRadius, startY2, startX2, 1, 0);
                frame.addAll(f3);
                frame.add(formatPoint(startY2, ((int) (((h - this.cutWidth) / 2f + this.cutWidth) * scale))));
                startX2 = (int) ((((h - this.cutWidth) / 2f) + this.cutWidth + CustomCutActivity.borderWidth) * scale);
                startY2 = (int) (CustomCutActivity.borderWidth * scale);
                frame.add(formatPoint(startY2, ((int) (((h - this.cutWidth) / 2f + this.cutWidth) * scale))));
                // Closing border arc, centred at (borderWidth, mouth bottom + borderWidth).
                // Direction 3 with order 1 goes from its top point to its left point, landing back
                // on x = 0.
                f3 = buildArcPoints(borderWidth, startY2, startX2, 3, 1);
                frame.addAll(f3);
                frame.add(formatPoint(0, startX2));
            } else if (1 == shapeIndex) {
                // Shape 1 sits on the right edge and is traced upward from below the mouth to
                // above it. It mirrors shape 0 about x = w/2, with the inner wall at x = w -
                // cutHeight.
                int startY = (int) ((((h - this.cutWidth) / 2f + this.cutWidth) + CustomCutActivity.borderWidth) * scale);
                int rightX = (int) (w * scale);
                frame.add(formatPoint(rightX, startY));
                int startX = (int) ((w - CustomCutActivity.borderWidth) * scale);
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 2, 1);
                frame.addAll(f1);
                frame.add(formatPoint(startX, (int) ((((h - this.cutWidth) / 2f) + cutWidth) * scale)));
                startX = (int) ((w - (this.cutHeight - this.cutRadius)) * scale);
                startY = (int) ((((h - this.cutWidth) / 2f) + this.cutWidth - this.cutRadius) * scale);
                frame.add(formatPoint(startX, (int) ((((h - this.cutWidth) / 2f) + cutWidth) * scale)));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 2, 0);
                frame.addAll(f2);
                startX = (int) ((w - cutHeight) * scale);
                frame.add(formatPoint(startX, startY));
                startY = (int) (((h - this.cutWidth) / 2f + this.cutRadius) * scale);
                startX = (int) ((w - (this.cutHeight - this.cutRadius)) * scale);
                frame.add(formatPoint(((int) ((w - cutHeight) * scale)), startY));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 3, 0);
                frame.addAll(f3);
                startY = (int) (((h - this.cutWidth) / 2f) * scale);
                frame.add(formatPoint(startX, startY));
                startX = (int) ((w - CustomCutActivity.borderWidth) * scale);
                startY = (int) ((((h - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale);
                frame.add(formatPoint(startX, (int) (((h - this.cutWidth) / 2f) * scale)));
                f3 = buildArcPoints(borderWidth, startX, startY, 1, 1);
                frame.addAll(f3);
                frame.add(formatPoint(rightX, startY));
            } else if (2 == shapeIndex) {
                // Shape 2 sits on the top edge and is traced right to left. The mouth spans x = (w
                // - cutWidth)/2 to (w + cutWidth)/2, and the inner wall is at y = cutHeight.
                int startX = (int) ((((w - this.cutWidth) / 2f + this.cutWidth) + CustomCutActivity.borderWidth) * scale);
                int startY = (int) (CustomCutActivity.borderWidth * scale);
                frame.add(formatPoint((startX), 0));
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 3, 1);
                frame.addAll(f1);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale), (int) (startY)));
                startY = (int) ((this.cutHeight - this.cutRadius) * scale);
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale), (int) (startY)));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 1, 0);
                frame.addAll(f2);
                frame.add(formatPoint((int) (startX), (int) (this.cutHeight * scale)));
                startX = (int) (((w - this.cutWidth) / 2f + this.cutRadius) * scale);
                startY = (int) ((this.cutHeight - this.cutRadius) * scale);
                frame.add(formatPoint((int) (startX), (int) (this.cutHeight * scale)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 2, 0);
                frame.addAll(f3);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale), (int) (startY)));
                startY = (int) (CustomCutActivity.borderWidth * scale);
                startX = (int) (((w - this.cutWidth) / 2f - CustomCutActivity.borderWidth) * scale);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale), (int) (startY)));
                f3 = buildArcPoints(borderWidth, startX, startY, 2, 1);
                frame.addAll(f3);
                frame.add(formatPoint((int) (startX), 0));
            } else if (3 == shapeIndex) {
                // Shape 3 sits on the bottom edge and is traced left to right, with the inner wall
                // at y = h - cutHeight.
                int startY = (int) (h * scale);
                int startX = (int) ((((w - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale);
                frame.add(formatPoint(startX, ((int) (h * scale))));
                startY = (int) ((h - CustomCutActivity.borderWidth) * scale);
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 1, 1);
                frame.addAll(f1);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale), (int) (startY)));
                startY = (int) ((h - (this.cutHeight - this.cutRadius)) * scale);
                startX = (int) (((w - this.cutWidth) / 2f + this.cutRadius) * scale);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale), ((int) (startY))));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 3, 0);
                frame.addAll(f2);
                frame.add(formatPoint(((int) (startX)), ((int) ((h - this.cutHeight) * scale))));
                startY = (int) ((h - (this.cutHeight - this.cutRadius)) * scale);
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale);
                frame.add(formatPoint(((int) (startX)), (int) ((h - this.cutHeight) * scale)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 4, 0);
                frame.addAll(f3);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale), (int) (startY)));
                startY = (int) ((h - CustomCutActivity.borderWidth) * scale);
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth + CustomCutActivity.borderWidth) * scale);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale), (int) (startY)));
                int centerX = (int) (((w - this.cutWidth) / 2f + this.cutWidth + CustomCutActivity.borderWidth) * scale);
                int centerY = (int) ((h - CustomCutActivity.borderWidth) * scale);
                List<String> f4 = buildArcPoints(borderWidth, centerX, centerY, 4, 1);
                frame.addAll(f4);
                frame.add(formatPoint((int) (startX), (int) (h * scale)));
            }
        }
        return frame;
    }

    // Cut-out outline for the cut command, shifted by the given offsets (1 left, 0 right, 3 top, 2 bottom)
    private List<String> buildFrameSegmentsOffset(float scale, int offsetX, int offsetY) {
        // Same cut-out geometry as buildFrameSegments, with two differences. Each index maps to a
        // different edge (see the comment above) so that it fits the command outline, and offsetX
        // and offsetY are added after scaling. buildPrintCommand calls it only with scale 40 and
        // zero offsets.
        List<String> frame = new ArrayList<>();
        String width = widthEdit.getText().toString().trim();
        String height = heightEdit.getText().toString().trim();
        float w = Float.parseFloat(width);
        float h = Float.parseFloat(height);

        // Scale all values by scale factor
        float borderWidth = CustomCutActivity.borderWidth * scale;
        float cornerRadius = this.cutRadius * scale;

        if (shapeIndex >= 0 && shapeIndex < 4 && cutWidth > 0 && cutHeight > 0) {
            if (1 == shapeIndex) {
                // Shape 1 sits on the left edge and is traced downward. Its points nearly match
                // shape 0 of the preview builder, except that the first inner arc keeps its
                // fractional centre y (arcCenterY) instead of truncating it.
                int startY = (int) ((((h - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale) + offsetY;
                int leftX = 0 + offsetX;
                int startX = (int) (CustomCutActivity.borderWidth * scale) + offsetX;
                frame.add(formatPoint((leftX), (startY)));
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 4, 1);
                frame.addAll(f1);
                frame.add(formatPoint(startX, (int) (((h - this.cutWidth) / 2f) * scale) + offsetY));

                startY = (int) (((h - this.cutWidth) / 2f) * scale) + offsetY;
                startX = (int) ((this.cutHeight - this.cutRadius) * scale) + offsetX;
                // Centre of the first inner corner, (cutHeight - cutRadius, mouth top +
                // cutRadius), kept as a float.
                float arcCenterY = startY + cornerRadius;
                int endY = (int) arcCenterY + offsetY;
                int endX = (int) (( this.cutHeight * scale)) + offsetX;

                frame.add(formatPoint((startX), (startY)));
                LogUtils.e(formatPoint(startX, (startY)));
                LogUtils.e(formatPoint((endX), (endY)));
                LogUtils.e(""+cornerRadius );

                List<String> f2 = buildArcPoints(cornerRadius, startX, arcCenterY, 4, 0);
                frame.addAll(f2);

                frame.add(formatPoint((endX), (endY)));

                startY = (int) (((h - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale) + offsetY;
                startX = (int) ((this.cutHeight - this.cutRadius) * scale) + offsetX;
                frame.add(formatPoint(((int) ((this.cutHeight) * scale)) + offsetX, (startY)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 1, 0);
                frame.addAll(f3);
                frame.add(formatPoint((startX), ((int) (((h - this.cutWidth) / 2f + this.cutWidth) * scale) + offsetY)));

                startX = (int) (((CustomCutActivity.borderWidth)) * scale) + offsetX;
                startY = (int) ((((h - this.cutWidth) / 2f) + this.cutWidth + CustomCutActivity.borderWidth) * scale) + offsetY;
                frame.add(formatPoint((startX), ((int) ((((h - this.cutWidth) / 2f) + this.cutWidth) * scale) + offsetY)));
                f3 = buildArcPoints(borderWidth, startX, startY, 3, 1);
                frame.addAll(f3);
                frame.add(formatPoint((leftX), (startY)));
            } else if (0 == shapeIndex) {
                // Shape 0 sits on the right edge and is traced upward from below the mouth,
                // matching the preview builder's right-edge case.
                int startY = (int) ((((h - this.cutWidth) / 2f) + this.cutWidth + CustomCutActivity.borderWidth) * scale) + offsetY;
                int rightX = (int) ((w) * scale) + offsetX;
                int startX = (int) (((w - CustomCutActivity.borderWidth) * scale)) + offsetX;
                frame.add(formatPoint(rightX, (startY)));
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 2, 1);
                frame.addAll(f1);
                frame.add(formatPoint(startX, (int) ((((h - this.cutWidth) / 2f) + this.cutWidth) * scale) + offsetY));

                startX = (int) ((w - (this.cutHeight - this.cutRadius)) * scale) + offsetX;
                startY = (int) ((((h - this.cutWidth) / 2f) + this.cutWidth - this.cutRadius) * scale) + offsetY;
                frame.add(formatPoint(startX, (int) ((((h - this.cutWidth) / 2f) + this.cutWidth) * scale) + offsetY));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 2, 0);
                frame.addAll(f2);
                frame.add(formatPoint(((int) ((w - cutHeight) * scale) + offsetX), (startY)));

                startY = (int) (((h - this.cutWidth) / 2f + this.cutRadius) * scale) + offsetY;
                startX = (int) ((w - (this.cutHeight - this.cutRadius)) * scale) + offsetX;
                frame.add(formatPoint(((int) ((w - cutHeight) * scale) + offsetX), (startY)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 3, 0);
                frame.addAll(f3);
                frame.add(formatPoint((startX), ((int) (( h - this.cutWidth) / 2f * scale) + offsetY)));

                startX = (int) (((w - CustomCutActivity.borderWidth)) * scale) + offsetX;
                startY = (int) ((((h - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale) + offsetY;
                frame.add(formatPoint((startX), ((int) ((((h - this.cutWidth) / 2f)) * scale) + offsetY)));
                f3 = buildArcPoints(borderWidth, startX, startY, 1, 1);
                frame.addAll(f3);
                frame.add(formatPoint((rightX), (startY)));
            } else if (3 == shapeIndex) {
                // Shape 3 sits on the top edge. It is traced right to left, starting and ending at
                // y = offsetY, which is the top of the outline.
                int topY = (0) + offsetY;
                int startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth + CustomCutActivity.borderWidth) * scale) + offsetX;
                int startY = (int) (CustomCutActivity.borderWidth * scale) + offsetY;
                frame.add(formatPoint(startX, (topY)));
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 3, 1);
                frame.addAll(f1);
                frame.add(formatPoint(((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale)) + offsetX, ((startY))));
                startY = (int) ((this.cutHeight - this.cutRadius) * scale) + offsetY;
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale) + offsetX;
                frame.add(formatPoint(((int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale)) + offsetX, ((startY))));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 1, 0);
                frame.addAll(f2);
                frame.add(formatPoint(((int) (startX)), ((int) ((this.cutHeight) * scale) + offsetY)));

                startX = (int) (((w - this.cutWidth) / 2f + this.cutRadius) * scale) + offsetX;
                startY = (int) ((this.cutHeight - this.cutRadius) * scale) + offsetY;
                frame.add(formatPoint((startX), ((int) ((this.cutHeight) * scale) + offsetY)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 2, 0);
                frame.addAll(f3);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale) + offsetX, (startY)));

                startY = (int) (CustomCutActivity.borderWidth * scale) + offsetY;
                startX = (int) ((((w - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale) + offsetX;
                frame.add(formatPoint((int) ((((w - this.cutWidth) / 2f)) * scale) + offsetX, ((startY))));
                f1 = buildArcPoints(borderWidth, startX, startY, 2, 1);
                frame.addAll(f1);
                frame.add(formatPoint((startX), (topY)));
            } else if (2 == shapeIndex) {
                // Shape 2 sits on the bottom edge. It is traced left to right, starting and ending
                // on y = h*scale + offsetY.
                int bottomY = (int) ((h) * scale) + offsetY;
                int startX = (int) ((((w - this.cutWidth) / 2f) - CustomCutActivity.borderWidth) * scale) + offsetX;
                int startY = (int) ((h - CustomCutActivity.borderWidth) * scale) + offsetY;
                frame.add(formatPoint(startX, (bottomY)));
                List<String> f1 = buildArcPoints(borderWidth, startX, startY, 1, 1);
                frame.addAll(f1);
                frame.add(formatPoint((int) (((w - this.cutWidth) / 2f) * scale) + offsetX, (startY)));

                startY = (int) ((h - (this.cutHeight - this.cutRadius)) * scale) + offsetY;
                startX = (int) ((((w - this.cutWidth) / 2f) + this.cutRadius) * scale) + offsetX;
                frame.add(formatPoint(((int) (((w - this.cutWidth) / 2f) * scale) + offsetX), (startY)));
                List<String> f2 = buildArcPoints(cornerRadius, startX, startY, 3, 0);
                frame.addAll(f2);
                frame.add(formatPoint(((int) ((startX))), ((int) (( h - this.cutHeight) * scale) + offsetY)));

                startY = (int) ((h - (this.cutHeight - this.cutRadius)) * scale) + offsetY;
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth - this.cutRadius) * scale) + offsetX;
                int endX = (int) (((w - this.cutWidth) / 2f + this.cutWidth) * scale) + offsetX;
                int endY = (int) (( h - this.cutHeight) * scale) + offsetY;
                frame.add(formatPoint((startX), (endY)));
                List<String> f3 = buildArcPoints(cornerRadius, startX, startY, 4, 0);
                frame.addAll(f3);
                frame.add(formatPoint((int) (endX), startY));

                startY = (int) ((h - CustomCutActivity.borderWidth) * scale) + offsetY;
                startX = (int) (((w - this.cutWidth) / 2f + this.cutWidth + CustomCutActivity.borderWidth) * scale) + offsetX;
                frame.add(formatPoint((int) ((((w - this.cutWidth) / 2f) + this.cutWidth) * scale) + offsetX, (startY)));
                f1 = buildArcPoints(borderWidth, startX, startY, 4, 1);
                frame.addAll(f1);
                frame.add(formatPoint((startX), (bottomY)));
            }
        }

        return frame;
    }

    private void startRenderThread(float paperWidth, float paperHeight, float cutWidth, float cutHeight, float borderWidth, float cutRadius, float cornerRadius, int shapeIndex) {
        // Each call starts a new thread, so several renders may run at once against the shared
        // cutBitmapRenderer. A result reaches the screen only if the bitmap is non-null, and then
        // through the UI thread.
        new Thread(() -> {
            renderCutBitmap(paperWidth, paperHeight, cutWidth, cutHeight, borderWidth, cutRadius, cornerRadius, shapeIndex);
        }).start();
    }

    private RoundedBorderDrawer cutBitmapRenderer = new RoundedBorderDrawer();

    private void renderCutBitmap(final float paperWidth, final float paperHeight,
                                 final float cutWidth, final float cutHeight,
                                 final float borderWidth, final float cutRadius, final float cornerRadius, final int shapeIndex) {
        // The renderer is configured with the sizes and then asked to draw for shapeIndex; this
        // work happens off the UI thread.
        Bitmap bmp = cutBitmapRenderer
                .configure(paperWidth, paperHeight, cutWidth, cutHeight, borderWidth, cutRadius, cornerRadius)
                .drawFrame(shapeIndex);

        if (bmp != null) {
            runOnUiThread(() -> setPreviewBitmap(bmp));
        }
    }

    /**
     * Runs on the UI thread. It recycles the bitmap it replaces and releases cutLocked, which
     * onShapeChanged raised before starting the render.
     */
    private void setPreviewBitmap(final Bitmap mBit) {
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        previewBitmap = mBit;
        previewImage.setImageBitmap(mBit);
        cutLocked = false;
    }

    /**
     * Callback target of the cut dialog. It stores the dialog's width, height, corner radius and
     * edge index as the cut-out, then redraws synchronously through drawPreview. It does not check
     * cutLocked.
     */
    private void applyCutSelection(float width, float height, float cornerRadius, int shapeIndex) {
        this.cutWidth = width;
        this.cutHeight = height;
        this.cutRadius = cornerRadius;
        this.shapeIndex = shapeIndex;

        drawPreview();
    }

    private void clearCutParams() {
        // Skipped while a render is pending. onShapeChanged triggers the text watchers and the
        // spinner listener through setText and setSelection, and this keeps them from zeroing the
        // cut-out the dialog just supplied.
        if (cutLocked) {
            return;
        }
        cutWidth = 0f;
        cutHeight = 0f;
        cutRadius = 0f;
        shapeIndex = -1;
    }

    // Builds the cut command; coordinates are scaled by 40 and digit-encoded
    private String buildPrintCommand(float paperWidth, float paperHeight, float cornerRadius) {
        // Every size is scaled by 40. Example: a 50 x 80 shape with corner 5 gives width 2000,
        // height 3200 and corner 200, so arcRightX is 1800, arcBottomY is 3000 and the lead-in
        // point is (1760, 3240).
        int width = (int) (paperWidth * 40);
        int height = (int) (paperHeight * 40);
        int corner = (int) (cornerRadius * 40);

        // The outline starts at the bottom-right corner and runs counter-clockwise on screen:
        // right edge up, top edge leftward, left edge down, bottom edge rightward. Each corner arc
        // has 45 points, even when the corner is 0; in that case all 45 coincide with the corner.
        List<String> segments = new ArrayList<>();

        int arcRightX = width - corner;
        int bottom = height;
        int arcBottomY = height - corner;
        // Lead-in point 40 units to the left of and below the start of the bottom-right arc. Being
        // first in the list, it is the point written with a U prefix.
        segments.add(formatPoint(arcRightX - 40, bottom + 40));
        segments.add(formatPoint(arcRightX, bottom));
        segments.addAll(buildArcPointsByAngle(corner, arcRightX, arcBottomY, 360));
        segments.add(formatPoint(width, arcBottomY));
        // The cut-out is spliced into the edge that shapeIndex selects. In this outline index 0 is
        // the right edge, 3 the top, 1 the left and 2 the bottom. In drawPreview, by contrast, 0
        // is the left edge and 3 the bottom.
        if (shapeIndex == 0 && cutWidth > 0 && cutHeight > 0) {
            segments.addAll(buildFrameSegmentsOffset(40, 0, 0));
        }
        segments.add(formatPoint(width, corner));
        segments.addAll(buildArcPointsByAngle(corner, arcRightX, corner, 90));
        segments.add(formatPoint(arcRightX, 0));
        if (3 == shapeIndex && cutWidth > 0 && cutHeight > 0) {
            segments.addAll(buildFrameSegmentsOffset(40, 0, 0));
        }
        segments.add(formatPoint(corner, 0));
        segments.addAll(buildArcPointsByAngle(corner, corner, corner, 180));
        segments.add(formatPoint(0, corner));
        if (1 == shapeIndex && cutWidth > 0 && cutHeight > 0) {
            segments.addAll(buildFrameSegmentsOffset(40, 0, 0));
        }
        segments.add(formatPoint(0, arcBottomY));
        segments.addAll(buildArcPointsByAngle(corner, corner, arcBottomY, 270));
        segments.add(formatPoint(corner, bottom));
        if (2 == shapeIndex && cutWidth > 0 && cutHeight > 0) {
            segments.addAll(buildFrameSegmentsOffset(40, 0, 0));
        }
        segments.add(formatPoint(arcRightX, bottom));
        // After returning to the start of the bottom-right arc, the path runs through the corner
        // to 80 units past it, overlapping where it began.
        segments.add(formatPoint(width, bottom));
        segments.add(formatPoint(width + 80, bottom));

        String strWidth = width + "";
        String strHeight = height + "";

        // The header values also pass through mapDigit: firstCode is the mapped "0" and stepCode
        // the mapped digits of "40". This keeps them in the same encoding as the coordinates.
        String firstCode = mapDigit("0");
        char[] stepChars = "40".toCharArray();
        StringBuilder sbStep = new StringBuilder();
        for (int i = 0; i < stepChars.length; i++) {
            sbStep.append(mapDigit("" + stepChars[i]));
        }
        String stepCode = sbStep.toString();

        StringBuilder sb = new StringBuilder();
        sb.append("IN WSJP=6240092912 ");
        // FSIZE is emitted only when MyApp.swapSizeOrder is set. A maxWidth between 0 and 160
        // (exclusive) puts the width first; any other maxWidth puts the height first.
        if (MyApp.swapSizeOrder) {
            if (maxWidth > 0 && maxWidth < 160) {
                sb.append("FSIZE" + strWidth + "," + strHeight + ";");
            } else {
                sb.append("FSIZE" + strHeight + "," + strWidth + ";");
            }
        }
        sb.append("U" + firstCode + "," + firstCode);
        sb.append(" ");
        sb.append("D" + firstCode + "," + firstCode);
        sb.append(" ");
        sb.append("D" + firstCode + "," + stepCode);
        sb.append(" ");
        sb.append("U" + firstCode + "," + firstCode);
        sb.append(" ");

        // Each point is split into its two numbers, and every digit character is mapped one by
        // one. The pair is then written with y before x, so the command's axes are swapped
        // relative to the "x,y" lists.
        for (int i = 0; i < segments.size(); i ++) {
            String pointSrc = segments.get(i);
            pointSrc = pointSrc.replaceAll("U", "");
            pointSrc = pointSrc.replaceAll("D", "");
            String xv = "";
            String yv = "";
            String[] p = pointSrc.split(",");
            if (2 == p.length) {
                xv = p[0];
                yv = p[1];

                if (yv.isEmpty() || xv.isEmpty()) {
                    continue;
                }

                StringBuilder sbx = new StringBuilder();
                StringBuilder sby = new StringBuilder();

                char[] cx = xv.toCharArray();
                char[] cy = yv.toCharArray();

                for (int ci = 0; ci < cx.length; ci++) {
                    sbx.append(mapDigit("" + cx[ci]));
                }
                for (int ci = 0; ci < cy.length; ci++) {
                    sby.append(mapDigit("" + cy[ci]));
                }

                // The first list point is also the starting move, so it appears twice: once after
                // U and once after D.
                if (i == 0) {
                    sb.append("U" + sby + "," + sbx);
                    sb.append(" ");
                }

                sb.append("D" + sby + "," + sbx);
                sb.append(" ");
            }
        }

        // Every command ends with a U move to the mapped origin followed by " @ ".
        sb.append("U" + firstCode + "," + firstCode + " @ ");

        LogUtils.v("********:" + sb.toString());
        return sb.toString();
    }

    /**
     * Plain "x,y" with no prefixes. A negative value keeps its minus sign, which drawPreview's
     * parser handles.
     */
    private String formatPoint(int x, int y) {
        return x + "," + y;
    }

    // Quarter-circle points around (cx, cy), one every 2 degrees
    private List<String> buildArcPointsByAngle(float radius, float cx, float cy, int angle) {
        // i runs 1, 5, ..., 177, so each arc has 45 points at 0.5 to 88.5 degrees. Every quadrant
        // is walked counter-clockwise on screen, where y grows downward: 90 goes from right to
        // top, 180 from top to left, 270 from left to bottom and 360 from bottom to right. Any
        // other angle gives an empty list.
        List<String> result = new ArrayList<>();
        for (int i = 1; i < 180; i += 4) {
            double rad = ((i * 0.5) * Math.PI / 180);
            // Offsets are truncated toward zero before the centre is added, and the sum is
            // truncated again. Example: radius 20 at i = 1 (0.5 degrees) gives x = 19 and y = 0.
            int x = (int) (radius * Math.cos(rad));
            int y = (int) (radius * Math.sin(rad));

            if (90 == angle) {
                result.add((int) (x + cx) + "," + (int) (cy - y));
            } else if (180 == angle) {
                result.add((int) (cx - y) + "," + (int) (cy - x));
            } else if (270 == angle) {
                result.add((int) (cx - x) + "," + (int) (y + cy));
            } else if (360 == angle) {
                int x1 = (int) (y + cx);
                int y1 = (int) (x + cy);
                result.add(x1 + "," + y1);
                LogUtils.v("----x:" +x1 + "-----y:" + y1);
            }
        }
        return result;
    }

    private List<String> buildArcPoints(float radius, float cx, float cy, int dir1, int order) {
        // Uses the same 45 sample angles as buildArcPointsByAngle. With order 1 each quadrant is
        // walked counter-clockwise on screen, and dir1 values 1 to 4 mean lower-right,
        // upper-right, upper-left and lower-left. With any other order it is walked clockwise, and
        // 1 to 4 mean lower-right, lower-left, upper-left and upper-right. Example: order 0 with
        // dir1 4 runs from (cx, cy - r) to (cx + r, cy).
        List<String> result = new ArrayList<>();
        for (int i = 1; i < 180; i += 4) {
            double rad = ((i * 0.5) * Math.PI / 180);
            int x = (int) (radius * Math.cos(rad));
            int y = (int) (radius * Math.sin(rad));

            if (1 == order) {
                if (1 == dir1) {
                    result.add((int) (y + cx) + "," + (int) (x + cy));
                } else if (2 == dir1) {
                    result.add((int) (x + cx) + "," + (int) (cy - y));
                } else if (3 == dir1) {
                    result.add((int) (cx - y) + "," + (int) (cy - x));
                } else if (4 == dir1) {
                    result.add((int) (cx - x) + "," + (int) (y + cy));
                }
            } else {
                if (1 == dir1) {
                    result.add((int) (x + cx) + "," + (int) (y + cy));
                } else if (2 == dir1) {
                    result.add((int) (cx - y) + "," + (int) (x + cy));
                } else if (3 == dir1) {
                    result.add((int) (cx - x) + "," + (int) (cy - y));
                } else if (4 == dir1) {
                    result.add((int) (y + cx) + "," + (int) (cy - x));
                }
            }
        }
        return result;
    }

    private void fetchUserDetail() {
        // Copies the server's usage figures into SpUtils, where startCutFlow reads them. Errors
        // are ignored, and the cached values stay as they were.
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this, true) {
            @Override
            public void onSuccess(UserDetailBean userDetailBean) {
                if (userDetailBean != null && userDetailBean.getData() != null
                        && userDetailBean.getData().getBussData() != null) {
                    UserDetailBean.DataBean.BussDataBean data = userDetailBean.getData().getBussData();
                    // Example: useCount 10 and mayUseCount 7 store cut_all_num 3 and cut_total_num
                    // 7.
                    int allNum = data.getUseCount() - data.getMayUseCount();
                    SpUtils.putInt("cut_all_num", allNum);
                    SpUtils.putInt("cut_total_num", data.getMayUseCount());
                    SpUtils.putString("cut_type", data.getCutType());
                    SpUtils.putLong("cut_start_time", data.getCutStartTimeNum());
                    SpUtils.putLong("cut_end_time", data.getCutEndTimeNum());
                    SpUtils.putInt("cut_off_num", data.getCutOffNum());
                    SpUtils.putInt("cutTotalNum", data.getCutTotalNum());
                    SpUtils.putString("photo_print", data.getPhotoPrint());
                    SpUtils.putLong("sysDt", userDetailBean.getData().getSysDt());
                    SpUtils.putString("serial_type", data.getSerialType());
                    MyApp.printEnabled = data.getPrintEnabled();

                    SpUtils.getInt("cut_sub_num");
                }
            }
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    // Digit substitution used to encode the command coordinates
    private String mapDigit(String src) {
        // Builds a new map on every call. Any string other than a single digit 0 to 9 yields null.
        Map<String, String> maps = new HashMap<>();
        maps.put("0", "2");
        maps.put("1", "0");
        maps.put("2", "9");
        maps.put("3", "7");
        maps.put("4", "8");
        maps.put("5", "6");
        maps.put("6", "4");
        maps.put("7", "3");
        maps.put("8", "5");
        maps.put("9", "1");
        return maps.get(src);
    }

    /**
     * Returns false when less than 2000 ms have passed since the previous call, and records the
     * time on every call, rejected ones included. Example: calls at 0, 1500, 3000 and 5100 ms
     * return true, false, false, true, because the call at 3000 is measured from 1500.
     */
    public static boolean isClickAllowed() {
        boolean isClickAllowed = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickInterval) {
            isClickAllowed = false;
        }
        lastClickTime = currentTime;
        return isClickAllowed;
    }

    /**
     * Reacts only to a box becoming checked. Unchecking the others fires their listeners with
     * isChecked false, and those return here at once, so there is no recursion.
     */
    private void uncheckOtherBoxes(CheckBox clickedBox, boolean isChecked) {
        if (clickedBox == null || (clickedBox instanceof CheckBox) == false || !isChecked) {
            return;
        }
        for (int i = 0; i < materialCheckBoxes.size(); i ++) {
            CheckBox checkBox = materialCheckBoxes.get(i);
            if (checkBox == null || (checkBox instanceof CheckBox) == false) {
                continue;
            }
            if (checkBox != clickedBox) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Shown by startCutFlow when the cached cut_end_time has passed.
     */
    private void showSizeErrorTip() {
        ToastUtils.showLong(getString(R.string.print_text_10));
        messageText.setText(getString(R.string.print_text_10));
    }

    /**
     * Shown by startCutFlow when the device is offline and cut_sub_num has reached cut_off_num.
     */
    private void showDeviceBusyTip() {
        ToastUtils.showLong(getString(R.string.print_text_11));
        messageText.setText(getString(R.string.print_text_11));
    }

    /**
     * Shown by startCutFlow when the count-based quota has no cuts left.
     */
    private void showQuotaTip() {
        ToastUtils.showLong(getString(R.string.print_text_7));
        messageText.setText(getString(R.string.print_text_7));
    }

    /**
     * Callback of the printer connection check; only a true result opens the device page.
     */
    private void openDeviceSettings(boolean isOpen) {
        if (isOpen) {
            navigateTo("/app/mate_device");
        }
    }

    private void startCutFlow() {
        // The checks run in order: input first, then login and device binding, then the quota, and
        // the click debounce last. Because the debounce comes last, a rejected check never updates
        // lastClickTime.
        String widthStr = widthEdit.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();

        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_wh));
            return;
        }

        // Rejects a value ending in a dot, such as "12.", which the text watchers also ignore.
        String lastWidth = widthStr.substring(widthStr.length() - 1);
        String lastHeight = heightStr.substring(heightStr.length() - 1);
        if (lastWidth.equals(".") || lastHeight.equals(".")) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_wh));
            return;
        }

        float width = Float.parseFloat(widthStr);
        float height = Float.parseFloat(heightStr);
        // The chosen radius may be at most half the shorter side. Example: 30 x 20 allows up to
        // 10, so a spinner value of 12.0 is refused.
        float radius = Math.min(width, height) / 2f;
        int selectedPos = radiusSpinner.getSelectedItemPosition();
        String radiusStr = radiusAdapter.getItem(selectedPos);
        float curVal = TextUtils.isEmpty(radiusStr) ? 0f : Float.parseFloat(radiusStr);
        if (radius < curVal) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_radiushalf));
            return;
        }
        if (width < 4 || height < 4) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_then4));
            return;
        }
        // With the default maxWidth of 1000, widths above 998 are refused and the message quotes
        // 997.9.
        if (width > maxWidth - 2) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_maxwidth) + " (" + (maxWidth - 2.1) + ")");
            return;
        }
        if (height > 1000) {
            ToastUtils.showShort(getString(R.string.log_exceeds_max_length) + " (" + (999.9) + ")");
            return;
        }

        if (!SpUtils.getBoolean("isLogin")) {
            navigateTo("/app/login");
            return;
        }
        // When a device_id is cached, it must equal the cached email.
        if (!TextUtils.isEmpty(SpUtils.getString("device_id")) && !SpUtils.getString("device_id").equals(SpUtils.getString("email"))) {
            ToastUtils.showLong(R.string.log_dev_id_wrong);
            return;
        }

        String strCutType = SpUtils.getString("cut_type");
        // A cut_type of "1", or an empty cut_type, uses the count quota in the else branch. Any
        // other non-empty value takes the end-time branch.
        boolean cutType = "1".equals(strCutType) ? true : false;
        if (!TextUtils.isEmpty(strCutType) && !cutType) {
            // time check, using the later of device time and server time
            long end = SpUtils.getLong("cut_end_time");
            long newest = SpUtils.getLong("sysDt");
            long curTime = System.currentTimeMillis();
            // An end time of 0 or less never counts as passed, so no end date is enforced.
            newest = curTime > newest ? curTime : newest;
            if (newest > end && end > 0) {
                runOnUiThread(() -> showSizeErrorTip());
                return;
            }
            if (!NetworkUtils.isConnected()) {
                // Applies only while offline. cut_sub_num counts the local cuts recorded by
                // saveCutLog, and a cut_off_num of 0 turns this limit off.
                int cutOffNum = SpUtils.getInt("cut_off_num");
                int subNum = SpUtils.getInt("cut_sub_num");
                if (cutOffNum > 0 && cutOffNum <= subNum) {
                    runOnUiThread(() -> showDeviceBusyTip());
                    return;
                }
            }
        } else {
            // A negative used count is treated as 0 for the test. Example: total 5 with used 5
            // leaves 0 and blocks; total 5 with used 2 leaves 3.
            int total = SpUtils.getInt("cut_total_num");
            int used = SpUtils.getInt("cut_sub_num");
            int remained = (total - (used < 0 ? 0 : used)) < 1 ? 0 : total - used;
            if (remained < 1) {
                runOnUiThread(() -> showQuotaTip());
                return;
            }
        }

        if (!isClickAllowed()) {
            LogUtils.e("MainActivity", "点击过快-------------");
            ToastUtils.showLong(getString(R.string.device_work));
            return;
        }

        // The checked material is captured now and read later by onChecDeviceStatusEvent; -1 means
        // no box is checked.
        if (useMaterial) {
            materialIndex = findCheckedMaterialIndex();
        }

        if (MyApp.isBleConnected) {
            // A fresh 32-character id for each start; reportCutUsage sends it together with the
            // product id.
            requestId = UUID.randomUUID().toString().replaceAll("-", "");

            LogUtils.v("1111------");

            String hver = SpUtils.getString("HVER");
            // Hardware versions starting with "VF" get the status query at once. Others first get
            // ";RCBM;" and, if MyApp.isNewVersion is still false one second later, the same status
            // query. clickCheckDeviceStatus marks that the next DeviceWorkEvent answers this
            // click.
            if (!TextUtils.isEmpty(hver) && hver.startsWith("VF")) {
                BleConnectionManager.getInstance().clickCheckDeviceStatus = true;
                String checkCMD = ";BD:10;";
                BleConnectionManager.getInstance().writeData(checkCMD.getBytes());
            } else {
                BleConnectionManager.getInstance().clickCheckDeviceStatus = true;
                String checkCMD = ";RCBM;";
                BleConnectionManager.getInstance().writeData(checkCMD.getBytes(Charset.forName("UTF-8")));

                // A plain Thread subclass with no Runnable, so its closing super.run() call does
                // nothing.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            if (!MyApp.isNewVersion) {
                                LogUtils.v("2222------");
                                String checkCMD = ";BD:10;";
                                BleConnectionManager.getInstance().writeData(checkCMD.getBytes(Charset.forName("UTF-8")));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                };
                t.start();
            }
        } else {
            // Without a connection no command is sent. The helper reports back, and a true result
            // opens the device page.
            PrinterConnectHelper.getInstance().checkConnection(getContext(), false, open -> {
                openDeviceSettings(open);
            });
        }

    }

    private void saveCutLog() {
        // Records one cut locally: cut_type "0" increments cutTotalNum, and every other type
        // increments both cut_sub_num and cut_all_num. reportCutUsage calls this when the server
        // call fails or returns a code other than 200.
        String cutType = SpUtils.getString("cut_type");
        if ("0".equals(cutType)) {
            int num = SpUtils.getInt("cutTotalNum");
            SpUtils.putInt("cutTotalNum", num + 1);
        } else {
            int subNum = SpUtils.getInt("cut_sub_num");
            SpUtils.putInt("cut_sub_num", subNum + 1);

            int allSubNum = SpUtils.getInt("cut_all_num");
            SpUtils.putInt("cut_all_num", allSubNum + 1);
        }

        Date date = new Date();
        long time = DateUtils.toMillis(date);
        // Entries have the form "<millis>-<productId>", so two cuts of the same product in the
        // same millisecond collapse into one set entry.
        Set<String> li = SpUtils.getStringSet("cut_sub_log");
        if (null == li) {
            li = new HashSet<>();
        }
        li.add(time + "-" + productId);
        SpUtils.putStringSet("cut_sub_log", li);
    }

    private void drawPreview() {
        // Redraws the vector preview from the edit fields, the spinner and the cut-out state. It
        // returns silently when a field is empty, but shows the same toasts as startCutFlow for a
        // bad radius or size.
        String widthStr = widthEdit.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return;
        }
        float width = Float.parseFloat(widthStr);
        float height = Float.parseFloat(heightStr);
        float radius = Math.min(width, height) / 2f;
        int selectedPos = radiusSpinner.getSelectedItemPosition();
        String radiusStr = radiusAdapter.getItem(selectedPos);
        float curVal = TextUtils.isEmpty(radiusStr) ? 0f : Float.parseFloat(radiusStr);
        if (radius < curVal) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_radiushalf));
            return;
        }
        if (width < 4 || height < 4) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_then4));
            return;
        }
        if (width > maxWidth - 2) {
            ToastUtils.showShort(getString(R.string.u_custom_msg_maxwidth));
            return;
        }

        // Small shapes are drawn four times larger. Example: 50 x 80 with radius 5 gives w 200, h
        // 320 and r 20, and a 220 x 340 bitmap once the margin is added.
        float showScale = width > 400 || height > 400 ? 1 : 4;
        float w = width * showScale;
        float h = height * showScale;
        float r = curVal * showScale;
        List<String> bufList = new ArrayList<>();

        // Outline traced counter-clockwise from the top of the left edge
        int top = (int) r;
        bufList.add("0," + top);

        // Cut-out segments are spliced in where their edge is walked: 0 on the left edge, 3 on the
        // bottom, 1 on the right and 2 on the top.
        if (0 == shapeIndex) {
            if (cutWidth > 0 && cutHeight > 0) {
                List<String> segments = buildFrameSegments(showScale);
                bufList.addAll(segments);
            }
        }

        float arcBottomY = h - r;
        int bottomY = (int) arcBottomY;
        bufList.add("0," + bottomY);

        // Each arc is skipped when r is 0, which leaves a plain rectangle.
        if (r > 0) {
            // Bottom-left arc, centred at (r, h - r), walked from the left edge to the bottom
            // edge.
            List<String> listTmp = buildArcPointsByAngle(r, r, arcBottomY, 270);
            bufList.addAll(listTmp);
        }

        int bottom = (int) h;
        bufList.add(top + "," + bottom);

        if (3 == shapeIndex) {
            if (cutWidth > 0 && cutHeight > 0) {
                List<String> segments = buildFrameSegments(showScale);
                bufList.addAll(segments);
            }
        }

        float arcRightX = w - r;
        int rightArcX = (int) arcRightX;
        bufList.add(rightArcX + "," + bottom);
        if (r > 0) {
            // Bottom-right arc, centred at (w - r, h - r), walked from the bottom edge up to the
            // right edge.
            List<String> listTmp = buildArcPointsByAngle(r, arcRightX, arcBottomY, 360);
            bufList.addAll(listTmp);
        }

        int right = (int) w;
        bufList.add(right + "," + bottomY);

        if (1 == shapeIndex) {
            if (cutWidth > 0 && cutHeight > 0) {
                List<String> segments = buildFrameSegments(showScale);
                bufList.addAll(segments);
            }
        }

        bufList.add(right + "," + top);

        if (r > 0) {
            // Top-right arc, centred at (w - r, r), walked from the right edge to the top edge.
            List<String> listTmp = buildArcPointsByAngle(r, arcRightX, r, 90);
            bufList.addAll(listTmp);
        }
        bufList.add(rightArcX + ",0");

        if (2 == shapeIndex) {
            if (cutWidth > 0 && cutHeight > 0) {
                List<String> segments = buildFrameSegments(showScale);
                bufList.addAll(segments);
            }
        }

        bufList.add(top + ",0");

        if (r > 0) {
            // Top-left arc, centred at (r, r), walked from the top edge down to the left edge,
            // ending next to where the path began.
            List<String> listTmp = buildArcPointsByAngle(r, r, r, 180);
            bufList.addAll(listTmp);
        }

        // 10px margin on each side
        int perfectWidth = (int) (w + 20);
        int perfectHeight = (int) (h + 20);
        // The old bitmap is recycled before a new one is created at the scaled shape size plus the
        // margins.
        if (null != previewBitmap) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (null != previewCanvas) {
            previewCanvas = null;
        }
        previewBitmap = Bitmap.createBitmap(perfectWidth, perfectHeight, Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);

        Paint paint = new Paint();//新建一个画笔
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        paint.setColor(Color.BLACK);//设置颜色
        paint.setStyle(Paint.Style.STROKE);//描边
        paint.setStrokeJoin(Paint.Join.ROUND);//常用样式为Paint.Join.ROUND
        paint.setStrokeCap(Paint.Cap.ROUND);//圆角样式
        paint.setPathEffect(new CornerPathEffect(3));//为图画的拐角设置特殊效果，效果为圆形拐角
        paint.setStrokeWidth(3f);//设置画笔的宽度
        bufList.toString();

        Path path = new Path();

        // Parse coordinates and draw lines
        for (int n = 0; n < bufList.size(); n ++) {
            String pStr = bufList.get(n);
            pStr = pStr.replaceAll("U", "");
            pStr = pStr.replaceAll("D", "");
            String[] p = pStr.split(",");
            if (2 == p.length) {
                String sx = p[0];
                String sy = p[1];
                if (sy.isEmpty() || sx.isEmpty()) {
                    continue;
                }
                double x1 = 0;
                if (sx.contains("-")) {
                    String nsx = sx.replaceAll("-", "");
                    x1 = Double.parseDouble(nsx);
                    x1 *= -1;
                } else {
                    x1 = Double.parseDouble(sx);
                }
                x1 = (int) (x1);
                double y1 = 0;
                if (sy.contains("-")) {
                    String nsy = sy.replaceAll("-", "");
                    y1 = Double.parseDouble(nsy);
                    y1 *= -1;
                } else {
                    y1 = Double.parseDouble(sy);
                }
                y1 = (int) (y1);

                if (n == 0) {
                    path.moveTo((float) (x1 + 10), (float) (y1 + 10));
                } else {
                    path.lineTo((float) (x1 + 10), (float) (y1 + 10));
                }
            }
        }
        previewCanvas.drawPath(path, paint);
        previewCanvas.save();
        previewCanvas.restore();

        previewImage.setImageBitmap(previewBitmap);
    }

    private Space createSpacer() {
        // Zero width with weight 1 gives the spacer the same share as a check box, so a lone box
        // in the last row keeps half the row.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!ScreenUtils.isPortrait()) {
            spaceParams.setMargins(5, 2, 5, 2);
        } else {
            spaceParams.setMargins(5, 5, 5, 5);
        }
        spaceParams.weight = 1f;
        Space space = new Space(this);
        space.setLayoutParams(spaceParams);
        return space;
    }

    /**
     * Listener of the first box in each row; finalI is that box's index in MyApp.materialSizes.
     */
    private void onMaterialChecked(final int finalI, CompoundButton buttonView, boolean isChecked) {
        uncheckOtherBoxes((CheckBox) buttonView, isChecked);
        if (isChecked) {
            selectedMaterialIndex = finalI;
        }
    }

    /**
     * Holds one box per MyApp.materialSizes entry, in the same order, as built by
     * buildMaterialList. updateMaterialOptions relies on this to index both lists with the same i.
     */
    private ArrayList<CheckBox> materialCheckBoxes = new ArrayList<>();

    /**
     * Index of the first checked box, or -1 when no box is checked or the list is empty.
     */
    private int findCheckedMaterialIndex() {
        int checkedMaterial = -1;
        for (int checkIndex = 0; checkIndex < materialCheckBoxes.size(); checkIndex++) {
            CheckBox box = materialCheckBoxes.get(checkIndex);
            if (null == box || (null != box && (box instanceof CheckBox) == false)) {
                continue;
            }
            if (box.isChecked()) {
                checkedMaterial = checkIndex;
                break;
            }
        }
        return checkedMaterial;
    }

    /**
     * 格式化材料标签
     */
    private String formatMaterialLabel(String textVal) {
        // Expects "first*second" with two integers and shows the second as W and the first as L.
        // Example: "300*50" becomes " W:50 L:300 mm". Anything without exactly two parts gives an
        // empty label, and a non-integer part throws NumberFormatException.
        String text = "";
        String[] valueArr = textVal.split("\\*");
        if (2 == valueArr.length) {
            String slength = valueArr[0];
            String swidth = valueArr[1];
            int length = Integer.parseInt(slength);
            text = " W:" + Integer.parseInt(swidth) + " L:" + length + " mm";
        }
        return text;
    }

    /**
     * 创建材质单选框
     */
    private CheckBox createMaterialCheckBox(String label) {
        // Zero width plus weight 1 splits a row evenly between its two children.
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        boxParams.setMargins(5, 5, 5, 5);
        boxParams.weight = 1f;
        CheckBox checkBox = new CheckBox(this);
        checkBox.setLayoutParams(boxParams);
        checkBox.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        checkBox.setTextColor(getResources().getColor(R.color.color_main));
        checkBox.setButtonDrawable(R.drawable.checkbox_style);
        checkBox.setText(label);
        checkBox.setTextSize(12);
        return checkBox;
    }

    /**
     * 创建一行显示布局容器
     */
    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows get a 12 px top gap only in portrait.
        if (!ScreenUtils.isPortrait()) {
            rowParams.setMargins(0, 0, 0, 0);
        } else {
            rowParams.setMargins(0, 12, 0, 0);
        }
        rowLayout.setLayoutParams(rowParams);
        return rowLayout;
    }

    private void startPrintJob(String productId) {
        // Shows the finished message and re-enables the start button that onChecDeviceStatusEvent
        // disabled. This is posted before the command bytes are written, and the usage report
        // starts right after it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomCutActivity.getMessageText(CustomCutActivity.this).setText(getString(R.string.print_text_5));
                ToastUtils.showLong(getString(R.string.back_to_home));
                CustomCutActivity.getStartButton(CustomCutActivity.this).setEnabled(true);
            }
        });
        reportCutUsage(productId);
    }

    private void updateMaterialOptions(String widthStr, String heightStr) {
        // Must run only after buildMaterialList, because the loop below reads materialCheckBoxes
        // at every index of MyApp.materialSizes; every caller checks useMaterial first. Empty
        // strings count as 0 for the per-box limits.
        String materialText = findMatchingSize(widthStr, heightStr);
        float minHeight = TextUtils.isEmpty(heightStr) ? 0 : Float.parseFloat(heightStr);
        float minWidth = TextUtils.isEmpty(widthStr) ? 0 : Float.parseFloat(widthStr);

        if (! TextUtils.isEmpty(materialText) && MyApp.materialSizes.size() > 0) {
            String[] valueArr = materialText.split("\\*");
            if(2 != valueArr.length) {
                return;
            }
            String curMaterialText = valueArr[0] + "*" + valueArr[1];
            float matchWidth = Float.parseFloat(valueArr[1]);
            float matchLen = Float.parseFloat(valueArr[0]);
            // A matching entry of "0*0" disables, greys and unchecks every box.
            if (0F == matchWidth && 0F == matchLen) {
                for (int i = 0; i < materialCheckBoxes.size(); i ++) {
                    CheckBox checkBox = materialCheckBoxes.get(i);
                    if (checkBox != null && (checkBox instanceof CheckBox)) {
                        checkBox.setTextColor(getResources().getColor(R.color.gray));
                        checkBox.setEnabled(false);
                        checkBox.setChecked(false);
                    }
                }
            } else {
                // The first part must be at least the height plus 21. The second part must lie
                // between the width plus 2 (plus 4 on VF hardware) and maxWidth. Example: width 50
                // and height 80 enable "120*60", since 120 >= 101 and 60 >= 52, provided maxWidth
                // is at least 60.
                float minLen = minHeight + 20 + 1;
                for (int i = 0; i < MyApp.materialSizes.size(); i ++) {
                    String matLenVal = MyApp.materialSizes.get(i);
                    CheckBox checkBox = materialCheckBoxes.get(i);
                    String[] subArr = matLenVal.split("\\*");
                    if (2 != subArr.length) {
                        continue;
                    }
                    float matWidth = Float.parseFloat(subArr[0]);
                    float matLen = Float.parseFloat(subArr[1]);
                    if (checkBox != null && (checkBox instanceof CheckBox)) {
                        // 宽度固定预留2毫米（VF 机型预留4毫米）
                        float needWidth = 2 + minWidth;
                        String hver = SpUtils.getString("HVER");
                        if (!TextUtils.isEmpty(hver) && hver.startsWith("VF")) {
                            needWidth = minWidth + 4;
                        }
                        if (matLen <= maxWidth && matLen >= needWidth && matWidth >= minLen) {
                            checkBox.setTextColor(getResources().getColor(R.color.color_main));
                            checkBox.setEnabled(true);
                            // Only the entry that findMatchingSize picked is checked
                            // automatically. Other enabled boxes keep their state, and checking
                            // one fires uncheckOtherBoxes.
                            if (curMaterialText.equals(matLenVal)) {
                                checkBox.setChecked(true);
                            }
                        } else {
                            checkBox.setTextColor(getResources().getColor(R.color.gray));
                            checkBox.setEnabled(false);
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        } else {
            // No match, or no sizes: every box is disabled and unchecked, and its text colour is
            // left as it was.
            for (int i = 0; i < materialCheckBoxes.size(); i ++) {
                CheckBox checkBox = materialCheckBoxes.get(i);
                if (checkBox != null && (checkBox instanceof CheckBox)) {
                    checkBox.setEnabled(false);
                    checkBox.setChecked(false);
                }
            }
        }
    }

    // First material size that fits the entered width and height
    private String findMatchingSize(String widthStr, String heightStr) {
        // Returns the first entry, in list order, whose first part is at least height + 21 and
        // whose second part is at least width + 2; otherwise returns an empty string. Example: 50
        // x 80 against ["90*60", "120*60"] skips the first entry (80 > 69) and returns "120*60".
        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return "";
        }
        if (null == MyApp.materialSizes || (null != MyApp.materialSizes && MyApp.materialSizes.size() <= 0)) {
            return "";
        }
        float height = Float.parseFloat(heightStr);
        float width = Float.parseFloat(widthStr);

        for (int i = 0; i < MyApp.materialSizes.size(); i++) {
            String materialText = MyApp.materialSizes.get(i);
            String[] valueArr = materialText.split("\\*");
            if(2 != valueArr.length) {
                continue;
            }
            float maxHeight = Float.parseFloat(valueArr[0]);
            float maxWidth = Float.parseFloat(valueArr[1]);

            if (height <= maxHeight - 21 && width <= maxWidth - 2) {
                return materialText;
            }
        }
        return "";
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus.
        if (getCurrentFocus() != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onOpeningClick(View view) {
        showCutDialog();
    }

    private void showCutDialog() {
        // The dialog is reused while the weak reference still holds it, and is dismissed first so
        // it can be reconfigured. A newly created dialog gets the callback that stores the
        // cut-out.
        CustomCutDialog dialog = loadingDialogRef != null ? loadingDialogRef.get() : null;
        if (dialog != null) {
            dialog.dismiss();
        } else {
            dialog = new CustomCutDialog(this);
            loadingDialogRef = new WeakReference<>(dialog);
            dialog.setCallBack((w, h, cr, cut) -> {
                applyCutSelection(w, h, cr, cut);
            });
        }

        String widthStr = widthEdit.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();
        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return;
        }
        float width = Float.parseFloat(widthStr);
        float height = Float.parseFloat(heightStr);
        float radius = Math.min(width, height) / 2f;
        float curVal = 0f;
        int selectedPos = radiusSpinner.getSelectedItemPosition();
        String radiusStr = radiusAdapter.getItem(selectedPos);
        if (!TextUtils.isEmpty(radiusStr)) {
            curVal = Float.parseFloat(radiusStr);
        }
        if (radius < curVal) {
            ToastUtils.showShort(getString(R.string.log_custom_msg_radius_half));
            return;
        }
        // Stricter than startCutFlow: each side must exceed 10, and the message is the resource
        // string with every "4" replaced by "10".
        if (width <= 10 || height <= 10) {
            ToastUtils.showShort(getString(R.string.log_custom_msg_then4).replaceAll("4", "10"));
            return;
        }
        if (width > maxWidth - 2) {
            ToastUtils.showShort(getString(R.string.log_exceeds_max_width) + " (" + (maxWidth - 2.1) + ")");
            return;
        }
        // Inputs are cleared once after any size or radius change since the dialog was last
        // opened.
        if (needsReset) {
            needsReset = false;
            dialog.resetInputs();
        }
        dialog.setCustomMode(true);
        dialog.setCutSize(width, height, curVal);
        // AutoSize scaling is stopped for this activity before the dialog is shown.
        AutoSizeConfig.getInstance().stop(this);
        dialog.show();
    }

    /**
     * Raised by accepted size edits and by spinner selections; showCutDialog clears it.
     */
    private boolean needsReset = false;
    private void onCircleClick(View view) {
        showSelectDialog(0);
    }

    private void showSelectDialog(final int selectItem) {
        // The listener below is attached when the dialog is first created. Later calls only
        // dismiss it, reselect the item and show it again.
        if (selectDialog == null) {
            selectDialog = new CustomCutShapeDialog(this);
            selectDialog.setListener(new CustomCutShapeDialog.CutShapeListener() {
                @Override
                public void onShapeChanged(float width, float height, float len, float hei, float lineThickness, float radius, float deviation) {
                    // Locks before touching any field. The setText and setSelection calls below
                    // trigger listeners that would otherwise clear the cut-out.
                    if (isCutLocked(CustomCutActivity.this)) {
                        return;
                    }
                    setCutLocked(CustomCutActivity.this, true);
                    setPaperWidth(CustomCutActivity.this, width);
                    setPaperHeight(CustomCutActivity.this, height);
                    setCornerRadius(CustomCutActivity.this, deviation);
                    getWidthEdit(CustomCutActivity.this).setText("" + getPaperWidth(CustomCutActivity.this));
                    getHeightEdit(CustomCutActivity.this).setText("" + getPaperHeight(CustomCutActivity.this));
                    // The integer part of deviation is used as a spinner position, which holds
                    // value p.0 because the list counts up from 0.0 in steps of 1. Positions
                    // beyond the list are ignored.
                    int cutPosition = (int) getCornerRadius(CustomCutActivity.this);
                    if (CustomCutActivity.this.getRadiusSpinner(CustomCutActivity.this).getAdapter().getCount() > cutPosition) {
                        CustomCutActivity.this.getRadiusSpinner(CustomCutActivity.this).setSelection(cutPosition);
                    }
                    setCutWidth(CustomCutActivity.this, len);
                    setCutHeight(CustomCutActivity.this, hei);
                    setCutRadius(CustomCutActivity.this, radius);

                    // Overwrites the static border width that every instance shares and that the
                    // frame builders use.
                    CustomCutActivity.borderWidth = lineThickness;
                    // Every shape coming from this dialog is stored with edge index 1.
                    setShapeIndex(CustomCutActivity.this, 1);
                    startRenderThreadFor(CustomCutActivity.this, getPaperWidth(CustomCutActivity.this), getPaperHeight(CustomCutActivity.this), getCutWidth(CustomCutActivity.this), getCutHeight(CustomCutActivity.this), borderWidth, getCutRadius(CustomCutActivity.this), getCornerRadius(CustomCutActivity.this), getShapeIndex(CustomCutActivity.this));
                    if (isUseMaterial(CustomCutActivity.this)) {
                        refreshRadiusOptions(CustomCutActivity.this, "" + getPaperWidth(CustomCutActivity.this), "" + getPaperHeight(CustomCutActivity.this));
                    }
                }

                @Override
                public void onDiameterChanged(float diameter) {
                    if (isCutLocked(CustomCutActivity.this)) {
                        return;
                    }
                    // A circle is a square whose corner radius is half the diameter, with no
                    // cut-out.
                    setPaperWidth(CustomCutActivity.this, diameter);
                    setPaperHeight(CustomCutActivity.this, diameter);
                    setCornerRadius(CustomCutActivity.this, diameter / 2f);
                    resetCutParams(CustomCutActivity.this);
                    getWidthEdit(CustomCutActivity.this).setText("" + getPaperWidth(CustomCutActivity.this));
                    getHeightEdit(CustomCutActivity.this).setText("" + getPaperHeight(CustomCutActivity.this));
                    // Looks the radius up by its text after the setText calls above have rebuilt
                    // the list. Example: diameter 45 lists "0.0" to "22.0" plus "22.5", so "22.5"
                    // is found at position 23.
                    int radiusPosition = radiusAdapter.getPosition("" + getCornerRadius(CustomCutActivity.this));
                    if (radiusPosition >= 0) {
                        getRadiusSpinner(CustomCutActivity.this).setSelection(radiusPosition);
                    }
                    startRenderThreadFor(CustomCutActivity.this, getPaperWidth(CustomCutActivity.this), getPaperHeight(CustomCutActivity.this), getCutWidth(CustomCutActivity.this), getCutHeight(CustomCutActivity.this), borderWidth, getCutRadius(CustomCutActivity.this), getCornerRadius(CustomCutActivity.this), getShapeIndex(CustomCutActivity.this));
                    if (isUseMaterial(CustomCutActivity.this)) {
                        refreshRadiusOptions(CustomCutActivity.this, "" + getPaperWidth(CustomCutActivity.this), "" + getPaperHeight(CustomCutActivity.this));
                    }
                }
            });
        } else {
            selectDialog.dismiss();
        }
        selectDialog.setSelectedItem(selectItem);
        selectDialog.show();
    }

    private void onRectClick(View view) {
        showSelectDialog(1);
    }

    private void onDropletClick(View view) {
        showSelectDialog(2);
    }

    private void onBangsClick(View view) {
        showSelectDialog(3);
    }

    public static boolean isUseMaterial(CustomCutActivity activity) {
        return activity.useMaterial;
    }

    private void loadMaxWidth() {
        // Called only from initView, on a background thread. Example: a stored MaxWidth of 210
        // gives 205, so widths up to 203 pass the maxWidth - 2 checks. Without a stored value a
        // query is written to the device, and maxWidth stays at 1000 here.
        if (SpUtils.getInt("MaxWidth") > 0) {
            maxWidth = (SpUtils.getInt("MaxWidth")) - 5;
        } else {
            String strInput = "BD:100,20,0;";

            byte[] writeData = strInput.getBytes(Charset.forName("UTF-8"));
            BleConnectionManager.getInstance().writeData(writeData);
        }
    }

    private void onStartButtonClick(View view) {
        startCutFlow();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView; the preview bitmap is released after the
        // subscriber is removed.
        EventBus.getDefault().unregister(this);
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (previewCanvas != null) {
            previewCanvas = null;
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPrintStatusEvent(DeviceStatusEvent event) {
        int status = event.getStatus();
        if (status == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomCutActivity.getMessageText(CustomCutActivity.this).setText(getString(R.string.print_text_5));
                    ToastUtils.showLong(CustomCutActivity.this.getString(R.string.print_text_5));
                }
            });

            // 自动返回
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    CustomCutActivity.this.finish();
                }
            }, 2000);
        }
    }

    /**
     * Needs the requestId set by startCutFlow. The local statistic is counted only when
     * IS_tool_statistics is set.
     */
    private void reportCutUsage(String productId) {
        if (SpUtils.getBoolean("IS_tool_statistics")) {
            int count = SpUtils.getInt("cut_num_statistics", 0);
            count ++;
            SpUtils.putInt("cut_num_statistics", count);
        }
        LogUtils.e("MainActivity", "扣掉次数------");
        String deviceId = "" + productId;
        ApiClient.reportProductUse(deviceId, requestId, new ApiSubscriber<CustomBean>(this) {
            @Override
            public void onError(ApiException e) {
                // A failed report is kept locally through saveCutLog, as is a response whose
                // result code is not 200.
                saveCutLog();
            }

            @Override
            public void onSuccess(CustomBean customBean) {
                int resultCode = customBean.getData().getResultCode();
                if (200 != resultCode) {
                    saveCutLog();
                }
                // User details are refreshed after every successful response, whatever its result
                // code.
                refreshUserDetail(CustomCutActivity.this);
            }
       });
    }

    private void showPrintHint() {
        messageText.setText(getString(R.string.print_text_8));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChecDeviceStatusEvent(DeviceWorkEvent event) {
        LogUtils.v("3333------" + "1111");
        if (BleConnectionManager.getInstance().clickCheckDeviceStatus == false) {
            return;
        }
        BleConnectionManager.getInstance().clickCheckDeviceStatus = false;
        LogUtils.v("3333------");
        if (event.isBusy()) {
            LogUtils.e("MainActivity", "detail 1 - " + event.isBusy());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(getString(R.string.device_work));
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The start button stays disabled until startPrintJob re-enables it.
                    CustomCutActivity.getStartButton(CustomCutActivity.this).setEnabled(false);
                    CustomCutActivity.getMessageText(CustomCutActivity.this).setText(getString(R.string.print_text_0));
                }
            });
            LogUtils.v("3333------" + "2");
            BleConnectionManager.getInstance().setCutting(true);
            String widthStr = widthEdit.getText().toString().trim();
            String heightStr = heightEdit.getText().toString().trim();

            if (null == widthStr || widthStr.isEmpty() || null == heightStr || heightStr.isEmpty()) {
                ToastUtils.showShort(getString(R.string.u_custom_msg_wh));
                return;
            }

            // The command uses the edit fields and the spinner, not paperWidth and paperHeight.
            float paperWidth = Float.parseFloat(widthStr), paperHeight = Float.parseFloat(heightStr);
            float pixelScale = Math.min(paperWidth, paperHeight), cornerRadius = 0f;
            int selectedRadiusIndex = radiusSpinner.getSelectedItemPosition();
            String strRadius = radiusAdapter.getItem(selectedRadiusIndex);
            cornerRadius = TextUtils.isEmpty(strRadius) ? 0f : Float.parseFloat(strRadius);

            String printCode = buildPrintCommand(paperWidth, paperHeight, cornerRadius);

            if (TextUtils.isEmpty(printCode)) {
                runOnUiThread(() -> showPrintHint());
                return;
            }

            String append = "";
            if (useMaterial) {
                // The material prefix swaps the entry's parts: "120*60" becomes "BD:33,60,120;",
                // and parseInt drops leading zeros. A malformed entry ends the handler without
                // sending anything.
                if (materialIndex  > -1 && materialIndex >= 0) {
                    String value = MyApp.materialSizes.get(materialIndex);
                    String[] valueArr = value.split("\\*");
                    if(2 != valueArr.length) {
                        return;
                    }
                    String value1 = valueArr[0];
                    String value0 = valueArr[1];
                    String index0 = "" + Integer.parseInt(value0);
                    String index1 = "" + Integer.parseInt(value1);
                    append = "BD:33," + index0 + "," + index1 + ";";
                    printCode = append + printCode;
                }
            }

            // startPrintJob posts the UI update and starts the usage report before the bytes are
            // handed to writeLongData.
            startPrintJob(productId);
            BleConnectionManager.getInstance().writeLongData(printCode.getBytes());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendDataSuccessEvent(BooleanEvent booleanEvent) {
        // Replaces the sticky true with a sticky false so that a later registration does not see
        // the old success. That false is also delivered here and fails this check. The
        // status-check flag is cleared as well.
        if (booleanEvent.getValue()) {
            LogUtils.v("4444------");
            EventBus.getDefault().postSticky(new BooleanEvent(false));
            BleConnectionManager.getInstance().clickCheckDeviceStatus = false;
        }
    }

    @BindView(R.id.title)
    public TitleBarView title;
    private InputMethodManager inputMethodManager;

    @Override
    public void initView() {
        // Must be matched by the unregister in onDestroy; registering also delivers the current
        // sticky events.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // The back-home button finishes every activity in MainActivity.activityStack, including
        // this one, which initView(Bundle) added.
        title.setRightImageClickListener(v -> {
            for (Activity avt : MainActivity.activityStack) {
                avt.finish();
            }
        });

        title.setCenterText("Custom");

        // Read before the check boxes are built; the other material code also checks useMaterial
        // before touching them.
        useMaterial = SpUtils.getBoolean("IS_material");
        if (useMaterial) {
            buildMaterialList();
        }
        // loadMaxWidth runs off the UI thread; until it sets a value, maxWidth is 1000.
        AsyncTask.execute(() -> {
            loadMaxWidth();
        });

        // === 开始按钮===
        startButton.setOnClickListener(view -> onStartButtonClick(view));
        List<String> list = new ArrayList<>();
        // Initial radius choices, 0.0 to 45.0 (46 entries), used before any size is known.
        for (float i = 0.0f; i <= 45.0f; i += 1.0f) {
            list.add(i + "");
        }
        radiusAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);

        radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radiusSpinner.setAdapter(radiusAdapter);
        widthEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strWidth = s.toString().trim();
                String strHeight = heightEdit.getText().toString().trim();

                // Ignored until both fields hold values without a trailing dot. Any accepted
                // change marks the cut dialog for reset.
                if (!TextUtils.isEmpty(strWidth) && !TextUtils.isEmpty(strHeight)
                        && !strWidth.endsWith(".") && !strHeight.endsWith(".")) {
                    setNeedsReset(CustomCutActivity.this, true);
                    float width = Float.parseFloat(strWidth);
                    float height = Float.parseFloat(strHeight);
                    float minRadius = Math.min(width, height);

                    if (width > 1000) {
                        ToastUtils.showLong(getString(R.string.log_exceeds_max_width) + " (" + (getMaxWidth(CustomCutActivity.this)-2.1) + ")");
                        return;
                    }

                    if (height > 1000) {
                        ToastUtils.showLong(getString(R.string.log_exceeds_max_length) + " (" + (999.9) + ")");
                        return;
                    }
                    // Rebuilds the radius list. A width at or above maxWidth - 2, or a shorter
                    // side below 4, allows only 0.0. Otherwise the list runs from 0.0 in steps of
                    // 1 up to half the shorter side, plus that half when it is fractional.
                    // Example: 30 x 25 gives 0.0 to 12.0, then 12.5.
                    if (width >= getMaxWidth(CustomCutActivity.this) - 2) {
                        radiusAdapter.clear();
                        radiusAdapter.add("0.0");
                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        ToastUtils.showLong(getString(R.string.u_custom_msg_maxwidth) + " (" + (getMaxWidth(CustomCutActivity.this)-2.1) + ")");
                        radiusAdapter.notifyDataSetChanged();
                    } else if (minRadius >= 4) {
                        radiusAdapter.clear();
                        float maxRadius = minRadius / 2;
                        for (float i = 0.0f; i <= maxRadius; i += 1.0f) {
                            radiusAdapter.add(i + "");
                        }

                        if (maxRadius > (int) maxRadius) {
                            radiusAdapter.add(maxRadius + "");
                        }

                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        radiusAdapter.notifyDataSetChanged();
                        // A new radius list invalidates the cut-out, which is cleared (unless a
                        // render is pending) before the preview is redrawn.
                        resetCutParams(CustomCutActivity.this);
                        redrawPreview(CustomCutActivity.this);
                    } else {
                        radiusAdapter.clear();
                        radiusAdapter.add("0.0");
                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        radiusAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // 长度
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strHeight = s.toString().trim();
                String strWidth = widthEdit.getText().toString().trim();

                if (!TextUtils.isEmpty(strHeight) && !TextUtils.isEmpty(strWidth)
                        && !strHeight.endsWith(".") && !strWidth.endsWith(".")) {
                    // Follows the same rules as the width watcher, with the roles of the edited
                    // and the other field exchanged.
                    setNeedsReset(CustomCutActivity.this, true);
                    float width = Float.parseFloat(strWidth);
                    float height = Float.parseFloat(strHeight);
                    float minRadius = Math.min(width, height);

                    if (width > 1000) {
                        ToastUtils.showLong(getString(R.string.u_custom_msg_maxwidth) + " (" + (getMaxWidth(CustomCutActivity.this)-2.1) + ")");
                        return;
                    }
                    if (height > 1000) {
                        ToastUtils.showLong(getString(R.string.log_exceeds_max_length) + " (" + (999.9) + ")");
                        return;
                    }
                    if (width >= getMaxWidth(CustomCutActivity.this) - 2) {
                        radiusAdapter.clear();
                        radiusAdapter.add("0.0");
                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        ToastUtils.showLong(getString(R.string.u_custom_msg_maxwidth) + " (" + (getMaxWidth(CustomCutActivity.this)-2.1) + ")");
                        radiusAdapter.notifyDataSetChanged();
                    } else if (minRadius >= 4) {
                        radiusAdapter.clear();
                        float maxRadius = minRadius / 2;
                        for (float i = 0.0f; i <= maxRadius; i += 1.0f) {
                            radiusAdapter.add(i + "");
                        }

                        if (maxRadius > (int) maxRadius) {
                            radiusAdapter.add(maxRadius + "");
                        }
                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        radiusAdapter.notifyDataSetChanged();
                        resetCutParams(CustomCutActivity.this);
                        redrawPreview(CustomCutActivity.this);
                    } else {
                        radiusAdapter.clear();
                        radiusAdapter.add("0.0");
                        getRadiusSpinner(CustomCutActivity.this).setSelection(0);
                        radiusAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView selectedView = (TextView) view;
                    selectedView.setBackgroundColor(Color.WHITE);
                    selectedView.setTextColor(getResources().getColor(R.color.black));
                    selectedView.setTextSize(12);
                    selectedView.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                // Every selection, including the programmatic ones made by the watchers, clears
                // the cut-out and redraws.
                setNeedsReset(CustomCutActivity.this, true);
                hideKeyboard();
                getWidthEdit(CustomCutActivity.this).clearFocus();
                getHeightEdit(CustomCutActivity.this).clearFocus();
                resetCutParams(CustomCutActivity.this);
                redrawPreview(CustomCutActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        widthEdit.setFilters(new InputFilter[] { new NumberInputFilter() });
        heightEdit.setFilters(new InputFilter[] { new NumberInputFilter() });
        // First preview draw; it returns at once while either field is empty.
        drawPreview();

        findViewById(R.id.bt_opening).setOnClickListener(view -> onOpeningClick(view));
        findViewById(R.id.bt_screen_circle).setOnClickListener(view -> onCircleClick(view));
        findViewById(R.id.bt_screen_rect).setOnClickListener(view -> onRectClick(view));
        findViewById(R.id.bt_screen_droplet).setOnClickListener(view -> onDropletClick(view));
        findViewById(R.id.bt_screen_bangs).setOnClickListener(view -> onBangsClick(view));

    }

    @BindView(R.id.ll_material)
    public LinearLayout llMaterial;

    private boolean useMaterial = false;

    private int materialIndex = -1;
    private String requestId;

    // 按两列生成材质选项
    private void buildMaterialList() {
        // Two boxes per row. The second box's listener receives finalI and records finalI + 1.
        // Example: five sizes give rows (0, 1), (2, 3) and (4, spacer), and materialCheckBoxes
        // holds the boxes in index order 0 to 4.
        int itemCountPerRow = 2;
        for (int i = 0; i < MyApp.materialSizes.size(); i += itemCountPerRow) {
            LinearLayout rowLayout = createRowLayout();
            CheckBox checkBox = createMaterialCheckBox(formatMaterialLabel(MyApp.materialSizes.get(i)));
            rowLayout.addView(checkBox);
            final int finalI = i;
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onMaterialChecked(finalI, buttonView, isChecked);
            });

            materialCheckBoxes.add(checkBox);

            // If there are two items in this row, add the second one
            if (i + 1 < MyApp.materialSizes.size()) {
                CheckBox checkBox2 = createMaterialCheckBox(formatMaterialLabel(MyApp.materialSizes.get(i + 1)));
                rowLayout.addView(checkBox2);
                materialCheckBoxes.add(checkBox2);
                checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> { onOtherMaterialChecked(finalI, buttonView, isChecked); });
            } else {
                // If there is only one item in this row, add a spacer
                Space space = createSpacer();
                rowLayout.addView(space);
            }

            // Add the row layout to the main layout
            llMaterial.addView(rowLayout);
        }

        // Applies the enablement rules at once, using the current paperWidth and paperHeight.
        updateMaterialOptions(paperWidth + "", paperHeight + "");
    }

    private void onOtherMaterialChecked(final int finalI, CompoundButton buttonView, boolean isChecked) {
        uncheckOtherBoxes((CheckBox) buttonView, isChecked);
        if (isChecked) {
            selectedMaterialIndex = finalI + 1;
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before initView(), which uses every view found here. Adding this activity to
        // activityStack lets the back-home button close it.
        MainActivity.activityStack.add(this);
        previewImage = findViewById(R.id.iv_picfile);
        messageText = findViewById(R.id.tv_message);
        startButton = findViewById(R.id.bt_start);
        widthEdit = findViewById(R.id.custom_width);
        heightEdit = findViewById(R.id.custom_height);
        radiusSpinner = findViewById(R.id.select_radius);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_custom;
    }


}
