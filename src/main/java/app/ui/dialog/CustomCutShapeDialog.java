/*
 * Shows a dialog for entering the size of a custom cut shape and hands the checked values to a
 * CutShapeListener. The spinner index is the shape type: 0 takes only a diameter, 1 takes width,
 * height and radius, and 2 and 3 also take a second width, a second height and two more radii.
 * Picking a type calls showShape, which shows the right input rows and refills them from that
 * type's remembered values. On commit, validateInputs parses the boxes and checks them against
 * limits that updateRanges derives from the main width, height and radius. Only when every visible
 * box is in range does the dialog close, notify the listener and remember the values for that
 * type.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeConfig;

public class CustomCutShapeDialog extends Dialog {
    private ConstraintLayout inputContainer;
    private LinearLayout diameterLayout, radiusLayout;
    private LinearLayout width2Layout, height2Layout, radius1Layout, radius2Layout;
    private AppCompatImageView helpImage;
    private EditText diameterInput, widthInput, heightInput, width2Input, height2Input, radius1Input, radius2Input, radiusInput;
    private TextView titleView;
    private TextView layerView;
    private AppCompatSpinner shapeSpinner;
    private ImageButton closeButton;
    private Button commitButton;

    //当前选中的形状类型
    private int shapeType = 0;
    //允许的最大、最小范围值
    private float maxWidth = 2000, maxHeight = 2000, minWidth = 20, minHeight = 20;
    /**
     * Secondary limits; updateRanges recomputes them from the current width, height and radius, so
     * these starting values only last until its first call.
     */
    private float minWidth2 = 1.5F, maxWidth2 = 1950, minHeight2 = 1, maxHeight2 = 1950;
    /**
     * Corner radius limits; updateRanges sets maxRadius to half the smaller of width and height,
     * and maxRadius2 to half the smaller of width2 and height2.
     */
    private float maxRadius = 50, maxRadius2 = 2.5F;

    //存储当前显示的直径和长宽数值
    private float diameter = 100, width = 100, height = 50;
    /**
     * Working values for the shape on screen; showShape loads them from one of the per-type groups
     * below, and validateInputs overwrites them with parsed input.
     */
    private float width2 = 5, height2 = 5, radius1 = 1.5F, radius2Value = 2.5F;
    private float radius = 5;

    //对应的三个形状的上一次输入值
    private float circleWidth = 100, circleHeight = 50, circleRadius = 0;
    /**
     * Remembered values for type 2, written back only after a successful commit of that type.
     */
    private float dropletWidth = 100, dropletHeight = 50;
    private float dropletWidth2 = 5, dropletHeight2 = 5;
    private float dropletRadius1 = 1.5F, dropletRadius2 = 2.5F;
    private float dropletRadius = 5;

    //刘海形状，相关信息
    private float paramWidth = 100, paramHeight = 50;
    /**
     * Remembered values for type 3, stored and restored the same way as the type 2 group.
     */
    private float paramWidth2 = 5, paramHeight2 = 10;
    private float paramRadius1 = 0.5F, paramRadius2 = 1.5F;
    private float paramRadius = 5;

    /**
     * Receives the result on commit; while it is null the dialog still validates and closes but
     * reports nothing.
     */
    private CutShapeListener listener;
    /**
     * Set by setSelectedItem; when false the spinner and its label are hidden and the type is
     * fixed by the caller.
     */
    private boolean spinnerVisible = true; //用于外出指定是否显示类似选项框

    /**
     * These static accessors are what the spinner's anonymous listener uses to read and change
     * this dialog's state.
     */
    public static ImageButton getCloseButton(CustomCutShapeDialog dialog) {
        return dialog.closeButton;
    }

    public static int getShapeType(CustomCutShapeDialog dialog) {
        return dialog.shapeType;
    }

    /**
     * Returns the type it was given so a caller can chain it; no range check is done here.
     */
    public static int setShapeType(CustomCutShapeDialog dialog, int type) {
        dialog.shapeType = type;
        return type;
    }

    public static void refreshShape(CustomCutShapeDialog dialog, int type) {
        dialog.showShape(type);
    }

    public CustomCutShapeDialog(@NonNull Context context) {
        super(context);
    }

    // 输入框错误回滚
    private void clampInputs() {
        //分别对应宽高半径
        if (width > maxWidth) {
            // Pulls each working value back inside its limit and writes the limit into the box.
            // Width and height use a floor of 4 here, not minWidth and minHeight, and the radii
            // use a floor of 0.
            widthInput.setText("" + maxWidth);
            width = maxWidth;
        } else if (width < 4) {
            widthInput.setText("4");
            width = 4;
        }
        if (height > maxHeight) {
            heightInput.setText("" + maxHeight);
            height = maxHeight;
        } else if (height < 4) {
            heightInput.setText("4");
            height = 4;
        }
        if (width2 > maxWidth2) {
            width2Input.setText("" + maxWidth2);
            width2 = maxWidth2;
        } else if (width2 < minWidth2) {
            width2Input.setText("" + minWidth2);
            width2 = minWidth2;
        }
        if (height2 > maxHeight2) {
            height2Input.setText("" + maxHeight2);
            height2 = maxHeight2;
        } else if (height2 < minHeight2) {
            height2Input.setText("" + minHeight2);
            height2 = minHeight2;
        }
        // maxRadius comes from the last updateRanges call, so it tracks the width and height read
        // by validateInputs.
        if (radius > maxRadius) {
            radiusInput.setText("" + maxRadius);
            radius = maxRadius;
        } else if (radius < 0) {
            radiusInput.setText("0");
            radius = 0;
        }
        if (radius1 > maxRadius2) {
            radius1Input.setText("" + maxRadius2);
            radius1 = maxRadius2;
        } else if (radius1 < 0) {
            radius1Input.setText("0");
            radius1 = 0;
        }
        if (radius2Value > maxRadius2) {
            radius2Input.setText("" + maxRadius2);
            radius2Value = maxRadius2;
        } else if (radius2Value < 0) {
            radius2Input.setText("0");
            radius2Value = 0;

        }

    }

    /**
     * Switches the visible input rows and help image to the given type and loads that type's
     * stored values into the working fields and boxes. Any type other than 1, 2 or 3 falls through
     * to the diameter-only layout.
     */
    private void showShape(int type) {
        if (type == 1) {
            diameterLayout.setVisibility(View.GONE);
            //矩形隐藏的输入框
            inputContainer.setVisibility(View.VISIBLE);
            width2Layout.setVisibility(View.GONE);
            height2Layout.setVisibility(View.GONE);
            radius1Layout.setVisibility(View.GONE);
            radius2Layout.setVisibility(View.GONE);
            radiusLayout.setVisibility(View.VISIBLE);
            helpImage.setImageResource(R.drawable.ic_custom_help_rect);
            //还原存储数据
            width = circleWidth;
            height = circleHeight;
            radius = circleRadius;
            width2 = 0;
            height2 = 0;
            radius1 = 0;
            radius2Value = 0;
            //重新输入
            fillInputs();

        } else if (type == 2) { //水滴形状
            diameterLayout.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            width2Layout.setVisibility(View.VISIBLE);
            height2Layout.setVisibility(View.VISIBLE);
            radius1Layout.setVisibility(View.VISIBLE);
            radius2Layout.setVisibility(View.VISIBLE);
            radiusLayout.setVisibility(View.VISIBLE);
            helpImage.setImageResource(R.drawable.ic_custom_help_droplet);

            // Types 2 and 3 restore all seven values from their own groups, so switching between
            // shapes keeps each shape's last committed input.
            width = dropletWidth;
            height = dropletHeight;
            width2 = dropletWidth2;
            height2 = dropletHeight2;
            radius1 = dropletRadius1;
            radius2Value = dropletRadius2;
            radius = dropletRadius;
            //重新输入
            fillInputs();
        }else if(type == 3){
            diameterLayout.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            width2Layout.setVisibility(View.VISIBLE);
            height2Layout.setVisibility(View.VISIBLE);
            radius1Layout.setVisibility(View.VISIBLE);
            radius2Layout.setVisibility(View.VISIBLE);
            radiusLayout.setVisibility(View.VISIBLE);
            helpImage.setImageResource(R.drawable.ic_custom_help_param);
            width = paramWidth;
            height = paramHeight;
            width2 = paramWidth2;
            height2 = paramHeight2;
            radius1 = paramRadius1;
            radius2Value = paramRadius2;
            radius = paramRadius;
            fillInputs();
        } else {
            // Type 0 does not refill the diameter box, so it keeps whatever text it already holds.
            inputContainer.setVisibility(View.GONE);
            diameterLayout.setVisibility(View.VISIBLE);
            helpImage.setImageResource(R.drawable.ic_custom_help_circle);
        }
        // The title is looked up in shapeNames, so setupSpinner must have filled the list first,
        // and a type outside 0 to 3 makes get() throw.
        titleView.setText(shapeNames.get(type));
    }

    /**
     * Parses the visible boxes into the working fields, turns each out-of-range box red and each
     * valid one black, and returns false if any box failed. It checks every box before returning,
     * so all faulty boxes are marked at once.
     */
    private boolean validateInputs() {
        boolean refresh = true;
        if (shapeType == 0) {
            // An empty or unreadable box parses to 0, which is below minWidth and so fails.
            diameter = parseFloatOrZero(diameterInput.getText().toString());
            if (!(diameter >= minWidth && diameter <= maxWidth)) {
                diameterInput.setTextColor(Color.RED);
                refresh = false;
            } else {
                diameterInput.setTextColor(Color.BLACK);
            }
        } else { //宽高半径
            width = parseFloatOrZero(widthInput.getText().toString());
            height = parseFloatOrZero(heightInput.getText().toString());
            radius = parseFloatOrZero(radiusInput.getText().toString());
            // updateRanges must run after the new width, height and radius are read, because
            // maxRadius and the secondary limits depend on them. For example, with width 100 and
            // height 50, radius may be at most 25.
            updateRanges();
            if (!(width >= minWidth && width <= maxWidth)) {
                refresh = false;
                widthInput.setTextColor(Color.RED);
            } else {
                widthInput.setTextColor(Color.BLACK);
            }
            if (!(height >= minHeight && height <= maxHeight)) {
                refresh = false;
                heightInput.setTextColor(Color.RED);
            } else {
                heightInput.setTextColor(Color.BLACK);
            }
            if (!(radius >= 0 && radius <= maxRadius)) {
                refresh = false;
                radiusInput.setTextColor(Color.RED);
            } else {
                radiusInput.setTextColor(Color.BLACK);
            }
            // Type 1 stops here; its secondary boxes are hidden and never read.
            if (shapeType == 1) {
                return refresh;
            }

            width2 = parseFloatOrZero(width2Input.getText().toString());
            height2 = parseFloatOrZero(height2Input.getText().toString());
            radius1 = parseFloatOrZero(radius1Input.getText().toString());
            radius2Value = parseFloatOrZero(radius2Input.getText().toString());
            // This second call refreshes maxRadius2 from the newly read width2 and height2. For
            // example, 5 and 5 allow radius1 and radius2Value up to 2.5.
            updateRanges();
            if (!(width2 >= minWidth2 && width2 <= maxWidth2)) {
                refresh = false;
                width2Input.setTextColor(Color.RED);
            } else {
                width2Input.setTextColor(Color.BLACK);
            }
            if (!(height2 >= minHeight2 && height2 <= maxHeight2)) {
                refresh = false;
                height2Input.setTextColor(Color.RED);
            } else {
                height2Input.setTextColor(Color.BLACK);
            }
            if (!(radius1 >= 0 && radius1 <= maxRadius2)) {
                refresh = false;
                radius1Input.setTextColor(Color.RED);
            } else {
                radius1Input.setTextColor(Color.BLACK);
            }
            if (!(radius2Value >= 0 && radius2Value <= maxRadius2)) {
                refresh = false;
                radius2Input.setTextColor(Color.RED);
            } else {
                radius2Input.setTextColor(Color.BLACK);
            }
        }
        return refresh;
    }

    /**
     * Returns 0 for null, empty or unparseable text instead of throwing. For example, "abc" gives
     * 0 and "1.5" gives 1.5.
     */
    private float parseFloatOrZero(String text) {
        float value = 0;
        try {
            if (text != null && !text.isEmpty()) {
                value = Float.parseFloat(text);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    // 超出范围时返回边界值，范围内的完整数字返回 -1
    private float clampToRange(String text, float min, float max) {
        float value = min;
        try {
            if (text != null && !text.isEmpty()) {
                if (text.endsWith(".")) {
                    if (text.length() > 1) {
                        value = Float.parseFloat(text.substring(0, text.length() - 1));
                        if (value < min) {
                            value = min;
                        } else if (value > max) {
                            value = max;
                        }
                    }
                    return value;
                }
                if(text.startsWith(".")){
                    if (text.length() > 1) {
                        value = Float.parseFloat("0"+text);
                        if (value < min) {
                            value = min;
                        } else if (value > max) {
                            value = max;
                        }
                    }
                    return value;
                }
                value = Float.parseFloat(text);
                if (value < min) {
                    return min;
                } else if (value > max) {
                    return max;
                } else {
                    return -1;
                }
            }
        } catch (
                NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Derives the secondary limits from the working values. With width 100, radius 5 and height
     * 50, maxWidth2 = 100 - 5*2 - 3 = 87 and maxHeight2 = 50 - 3 = 47. Negative results are first
     * raised to 0.
     */
    private void updateRanges() {
        minWidth2 = 1.5F;
        maxWidth2 = width - radius * 2 - 3;
        minHeight2 = 1;
        maxHeight2 = height - 3;
        if (maxWidth2 < 0) {
            maxWidth2 = 0;
        }
        if (maxHeight2 < 0) {
            maxHeight2 = 0;
        }
        // Rounds each limit to one decimal place, half up, so the limits match the precision shown
        // in the boxes.
        minWidth2 = new BigDecimal(minWidth2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        maxWidth2 = new BigDecimal(maxWidth2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        minHeight2 = new BigDecimal(minHeight2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        maxHeight2 = new BigDecimal(maxHeight2).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // If rounding leaves a maximum below its minimum, the maximum becomes the minimum plus 4.
        // For example, a maxWidth2 of 0 becomes 1.5 + 4 = 5.5, so the range is never empty.
        if (maxWidth2 < minWidth2) {
            maxWidth2 = minWidth2 + 4;
        }
        if (maxHeight2 < minHeight2) {
            maxHeight2 = minHeight2 + 4;
        }
        // A smaller side below 4 gives a radius limit of 0, so only radius 0 passes; otherwise the
        // radius may reach half the smaller side.
        float min = Math.min(width, height);
        if (min >= 4) {
            maxRadius = min / 2;
        } else {
            maxRadius = 0;
        }
        // The same rule for the secondary radii uses a threshold of 1. For example, width2 1.5 and
        // height2 1 give a maxRadius2 of 0.5.
        min = Math.min(width2, height2);
        if (min >= 1) {
            maxRadius2 = min / 2;
        } else {
            maxRadius2 = 0;
        }
    }

    private ArrayList<String> shapeNames = new ArrayList<>();

    /**
     * Fills shapeNames in type order (circle, rect, droplet, bangs strings) and wires the spinner,
     * so list index and shapeType are the same number. It must run after the views are found.
     */
    private void setupSpinner() {
        shapeNames.clear();
        shapeNames.add(getContext().getString(R.string.u_custom_cut_circle_screen));
        shapeNames.add(getContext().getString(R.string.u_custom_cut_rect_screen));
        shapeNames.add(getContext().getString(R.string.u_custom_cut_droplet_screen));
        shapeNames.add(getContext().getString(R.string.u_custom_cut_bangs_screen));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_black, shapeNames);
        shapeSpinner.setAdapter(arrayAdapter);
        shapeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Closes the soft keyboard before switching layouts, so it does not stay open over
                // rows that are being hidden.
                KeyboardUtils.hideSoftInput(getCloseButton(CustomCutShapeDialog.this));
                setShapeType(CustomCutShapeDialog.this, position);
                refreshShape(CustomCutShapeDialog.this, getShapeType(CustomCutShapeDialog.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                KeyboardUtils.hideSoftInput(getCloseButton(CustomCutShapeDialog.this));
            }
        });

        // Clamps a type set before the dialog was created to the last list entry. For example, 7
        // becomes 3.
        if (shapeType >= shapeNames.size()) {
            shapeType = shapeNames.size() - 1;
        }
        // Selects the stored type; when the spinner reports this selection, the item listener
        // stores the type and calls showShape again.
        shapeSpinner.setSelection(shapeType);
        updateSpinnerVisibility();
    }

    /**
     * Writes all seven working values into their boxes, hidden ones included, and resets their
     * colour to black so earlier red marks are cleared.
     */
    private void fillInputs() {
        widthInput.setText(width + "");
        heightInput.setText(height + "");
        width2Input.setText(width2 + "");
        height2Input.setText(height2 + "");
        radius1Input.setText(radius1 + "");
        radius2Input.setText(radius2Value + "");
        radiusInput.setText(radius + "");
        widthInput.setTextColor(Color.BLACK);
        heightInput.setTextColor(Color.BLACK);
        width2Input.setTextColor(Color.BLACK);
        height2Input.setTextColor(Color.BLACK);
        radius1Input.setTextColor(Color.BLACK);
        radius2Input.setTextColor(Color.BLACK);
        radiusInput.setTextColor(Color.BLACK);
    }

    private void onCloseClick(View v) {
        KeyboardUtils.hideSoftInput(v);
        dismiss();
    }

    /**
     * The commit button is made unclickable during validation and made clickable again on both
     * outcomes.
     */
    private void onCommitClick(View v) {
        commitButton.setClickable(false);
        boolean refresh = validateInputs();
        if (refresh) {
            KeyboardUtils.hideSoftInput(closeButton);
            // Clamping runs before dismissing and notifying, so the listener gets values that are
            // already within their limits.
            clampInputs();
            commitButton.setClickable(true);
            // The dialog is dismissed before the listener is called, so the listener runs with the
            // dialog already closed.
            dismiss();
            if (listener != null) {
                if (shapeType == 0) {
                    listener.onDiameterChanged(diameter);
                } else if (shapeType == 1) {
                    listener.onShapeChanged(width, height, 0, 0, 0, 0, radius);
                    // Only after a successful commit are the values stored for the type, so a
                    // rejected entry is not remembered.
                    circleWidth = width;
                    circleHeight = height;
                    circleRadius = radius;
                } else if (shapeType == 2) {
                    listener.onShapeChanged(width, height, height2, width2, radius1, radius2Value, radius);
                    dropletWidth = width;
                    dropletHeight = height;
                    dropletWidth2 = width2;
                    dropletHeight2 = height2;
                    dropletRadius1 = radius1;
                    dropletRadius2 = radius2Value;
                    dropletRadius = radius;
                }else if(shapeType == 3){
                    listener.onShapeChanged(width, height, height2, width2, radius1, radius2Value, radius);
                    paramWidth = width;
                    paramHeight = height;
                    paramWidth2 = width2;
                    paramHeight2 = height2;
                    paramRadius1 = radius1;
                    paramRadius2 = radius2Value;
                    paramRadius = radius;
                } else {
                    listener.onShapeChanged(width, height, 0, 0, 0, 0, 0);
                }
            }
        } else {
            commitButton.setClickable(true);
            // On failure the dialog stays open with the bad boxes in red, and a toast shows the
            // parameter hint.
            String tipStr = getContext().getString(R.string.log_custom_cut_param_tip);
            ToastUtils.showLong(tipStr);
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        commitButton.setOnClickListener(this::onCommitClick);
    }

    /**
     * Shows or hides the spinner and its label according to spinnerVisible, then redraws the
     * current shape. Before onCreate shapeSpinner is null and nothing happens, so setSelectedItem
     * can be called early.
     */
    private void updateSpinnerVisibility() {
        if (shapeSpinner != null) {
            if (spinnerVisible) {
                shapeSpinner.setVisibility(View.VISIBLE);
                layerView.setVisibility(View.VISIBLE);
            } else {
                shapeSpinner.setVisibility(View.GONE);
                layerView.setVisibility(View.GONE);
            }
            showShape(shapeType);
        }
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard from the focused view before closing; any exception here is only
        // printed so that super.dismiss() still runs.
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
        // Restarts the AutoSize library after closing.
        AutoSizeConfig.getInstance().restart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_custom_cut_shape);
        DialogUtils.setupWindow(this);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        setCanceledOnTouchOutside(false);
        //最大分辨率
        maxWidth = SpUtils.getInt("MaxWidth", 0);
        inputContainer = findViewById(R.id.cl_custom_shape_input);
        diameterLayout = findViewById(R.id.ll_custom_shape_d);
        width2Layout = findViewById(R.id.ll_custom_shape_w2);
        height2Layout = findViewById(R.id.ll_custom_shape_h2);
        radius1Layout = findViewById(R.id.ll_custom_shape_r1);
        radius2Layout = findViewById(R.id.ll_custom_shape_r2);
        radiusLayout = findViewById(R.id.ll_custom_shape_r);

        closeButton = findViewById(R.id.iv_close);
        commitButton = findViewById(R.id.btn_commit);

        helpImage = findViewById(R.id.iv_custom_shape_help);
        titleView = findViewById(com.zh.common.R.id.tv_title);
        layerView = findViewById(R.id.tv_custom_cut_shape_layer);
        shapeSpinner = findViewById(R.id.sp_custom_cut_shape);
        diameterInput = findViewById(R.id.et_custom_d);
        widthInput = findViewById(R.id.et_custom_w1);
        heightInput = findViewById(R.id.et_custom_h1);
        width2Input = findViewById(R.id.et_custom_w2);
        height2Input = findViewById(R.id.et_custom_h2);
        radius1Input = findViewById(R.id.et_custom_r1);
        radius2Input = findViewById(R.id.et_custom_r2);
        radiusInput = findViewById(R.id.et_custom_r);
        // All views are found above before this, because setupSpinner ends in showShape, which
        // touches almost every one of them.
        updateRanges();
        setupSpinner();
        bindListeners();
    }

    public void setListener(CutShapeListener listener) {
        this.listener = listener;
    }

    /**
     * A negative value keeps the spinner visible and the current type. A value of 0 or more hides
     * the spinner and fixes the type. Once the spinner exists, the value is clamped to its item
     * count, so 5 becomes 3 with four items, and to 0 when the spinner is empty.
     */
    public void setSelectedItem(int selectItem) {
        if (selectItem < 0) {
            spinnerVisible = true;
        } else {
            spinnerVisible = false;
            shapeType = selectItem;
            if (shapeSpinner != null) {
                if (shapeSpinner.getCount() == 0) {
                    shapeType = 0;
                } else {
                    if (shapeType >= shapeSpinner.getCount()) {
                        shapeType = shapeSpinner.getCount() - 1;
                    }
                    shapeSpinner.setSelection(shapeType);
                }
            }
        }
        // Runs in both cases so the layout follows the new visibility and type right away once the
        // views exist.
        updateSpinnerVisibility();
    }

    public interface CutShapeListener {
        void onDiameterChanged(float diameter);

        /**
         * Type 0 commits report only through onDiameterChanged; the other types use
         * onShapeChanged, with zeros for any values the type does not use.
         */
        void onShapeChanged(float width, float height, float width2, float height2, float radius1, float radius2, float radius);
    }
}
