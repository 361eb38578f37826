/*
 * Shows a dialog where the user types a cut width and length and picks a corner radius and, in
 * custom mode, a side; on confirm the values are validated and passed to an OnCutConfirmListener.
 * The caller sets the mode and a reference size through setCustomMode and setCutSize. updateRanges
 * turns these into the allowed min/max bounds and range labels, and the text watchers rebuild the
 * radius choices from the smaller of the two typed values. The bounds fields are shared state,
 * read by both the watchers and the confirm handler, and updateRanges recomputes them after
 * setCutSize and whenever a side is picked.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;
import com.zh.common.base.mvp.BaseActivity;

import com.blankj.utilcode.util.RegexUtils;
import app.adapter.StringSpinnerAdapter;
import app.outline.NumberInputFilter;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeConfig;

public class CustomCutDialog extends Dialog {

    private TextView cancelButton;
    private Spinner radiusSpinner;
    private EditText widthEdit;

    private TextView widthRangeView;
    private TextView lengthRangeView;
    /**
     * Bracketed range shown in the length label and appended to length error toasts. It is empty
     * unless custom mode has a usable reference size.
     */
    private String lengthRangeText;
    private TextView confirmButton;
    private EditText heightEdit;
    /**
     * Allowed width bounds, inclusive. They are 100 to 1000 outside custom mode; otherwise
     * updateRanges recomputes them from the reference size, side and offset.
     */
    private float minWidth = 100;
    private float maxWidth = 1000;
    /**
     * Allowed length bounds, reset and recomputed together with the width bounds in updateRanges.
     */
    private float minLength = 100;
    private float maxLength = 1000;
    private OnCutConfirmListener callback;
    private String widthRangeText;
    private ArrayAdapter<String> radiusAdapter;
    private Spinner positionSpinner;
    private int position = 0; // 0:左边  1:右边 2:顶部 3:底部
    private View positionTip;
    private View positionLayout;
    /**
     * Reference size supplied through setCutSize. In custom mode both values must exceed 10 before
     * any side-based bounds apply.
     */
    private float widthValue;
    private float lengthValue;
    private float rightOffset; // 偏移量
    /**
     * Read in onCreate to show or hide the side picker, so setCustomMode has to run before the
     * dialog is first shown.
     */
    private boolean customMode = false;

    private BaseActivity activity;


    public CustomCutDialog(@NonNull BaseActivity context) {
        super(context);
        this.activity = context;
    }

    private void onCancelClicked(View view) {
        KeyboardUtils.hideSoftInput(widthEdit);
        dismiss();
    }

    /**
     * Reads both inputs and the chosen radius, then validates in order: number format, custom-mode
     * reference size, width range, length range. It stops at the first failure with a toast and
     * leaves the dialog open.
     */
    private void onConfirmClicked(View view) {
        String widthsStr = widthEdit.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();
        int selectPosition = positionSpinner.getSelectedItemPosition();
        int selectedPosition = radiusSpinner.getSelectedItemPosition();
        String radius = "";
        float radiusValue = 0.0f;
        // The watchers and resetInputs always leave at least "0.0" in the radius adapter, so the
        // selected item is a parseable number string.
        radius = radiusAdapter.getItem(selectedPosition);
        if (!TextUtils.isEmpty(radius)) {
            radiusValue = Float.parseFloat(radius);
        }
        // Accepts a signed decimal such as "12.5" or "-0.5", or a plain "0". The next pattern
        // covers signed integers such as "120".
        boolean matchW1 = RegexUtils.isMatch("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$", widthsStr);
        boolean matchW2 = RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", widthsStr);  //整数
        boolean matchH1 = RegexUtils.isMatch("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$", heightStr);
        boolean matchH2 = RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", heightStr);
        if ((!matchW1 && !matchW2) || (!matchH1 && !matchH2)) {
            ToastUtils.showLong(getContext().getString(R.string.log_data_err));
            return;
        }
        float width = Float.parseFloat(widthsStr);
        float height = Float.parseFloat(heightStr);
        // This check uses the reference size from setCutSize, not the typed values. With a
        // reference of 8 by 9, every input is refused.
        if (customMode) {
            // 宽度和长度都小于10时提示
            if (widthValue < 10 && lengthValue < 10) {
                // Every character "4" in the loaded message is replaced by "10" before it is
                // shown.
                ToastUtils.showShort(getContext().getString(R.string.log_custom_msg_then4).replaceAll("4", "10"));
                return;
            }
        }
        // Both end values pass. With the defaults, 100 and 1000 are accepted while 99.9 is
        // rejected, and the toast appends the range text, which is empty outside custom mode.
        if (width < minWidth || width > maxWidth) {
            ToastUtils.showLong(getContext().getString(R.string.log_exceeds_custom_max_width) + widthRangeText);
            return;
        }
        if (height < minLength || height > maxLength) {
            ToastUtils.showLong(getContext().getString(R.string.log_exceeds_custom_max_length) + lengthRangeText);
            return;
        }
        // The listener runs after dismiss, so by then the dialog is closed and AutoSizeConfig has
        // been restarted.
        KeyboardUtils.hideSoftInput(heightEdit);
        dismiss();
        if (callback != null) {
            callback.onCutConfirmed(width, height, radiusValue, selectPosition);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs for every close that goes through dismiss, including both the cancel and the
        // confirm handlers.
        AutoSizeConfig.getInstance().restart();

    }

    /**
     * Does nothing until onCreate has found the views. After that it empties both fields, which
     * the watchers ignore because empty text returns early, and leaves only the "0.0" radius.
     */
    public void resetInputs() {
        if (widthEdit != null) {
            widthEdit.setText("");
            heightEdit.setText("");
            radiusAdapter.clear();
            radiusAdapter.add("0.0");
            radiusAdapter.notifyDataSetChanged();
            radiusSpinner.setSelection(0);
        }
    }

    /**
     * The index order sets the meaning of the side: 0 left, 1 right, 2 top, 3 bottom. This matches
     * the position field and the value sent to the listener.
     */
    public void setupPositionSpinner() {
        ArrayList<String> positions = new ArrayList<>();
        positions.add(getContext().getString(R.string.u_custom_cut_left));
        positions.add(getContext().getString(R.string.u_custom_cut_right));
        positions.add(getContext().getString(R.string.u_custom_cut_top));
        positions.add(getContext().getString(R.string.u_custom_cut_bottom));

        StringSpinnerAdapter intSpinnerAdapter = new StringSpinnerAdapter(getContext(), positions, R.layout.spinner_item_black);
        positionSpinner.setAdapter(intSpinnerAdapter);
        positionSpinner.setSelection(0);
    }

    /**
     * Order matters here. The range views and confirm button must be found before updateRanges
     * writes to them, and setupRadiusSpinner must create radiusAdapter before setupListeners
     * installs the watchers that use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_custom_cut);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        widthRangeView = findViewById(R.id.tv_width_range);
        lengthRangeView = findViewById(R.id.tv_length_range);

        widthEdit = findViewById(R.id.ev_width);
        heightEdit = findViewById(R.id.ev_heigth);
        radiusSpinner = findViewById(R.id.sp_OpRadius);
        positionSpinner = findViewById(R.id.sp_position);

        positionTip = findViewById(R.id.tv_position_tip);
        positionLayout = findViewById(R.id.ry_position);

        cancelButton.setOnClickListener(this::onCancelClicked);
        // The side picker is visible only in custom mode. Outside it, the side spinner still
        // exists and stays at index 0.
        if (customMode) {
            positionTip.setVisibility(View.VISIBLE);
            positionLayout.setVisibility(View.VISIBLE);
        } else {
            positionTip.setVisibility(View.GONE);
            positionLayout.setVisibility(View.GONE);
        }
        setupPositionSpinner();
        updateRanges();

        setupRadiusSpinner();

        setupListeners();
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setCallBack(OnCutConfirmListener callback) {
        this.callback = callback;
    }

    public void setCustomMode(boolean mode) {
        this.customMode = mode;
    }

    /**
     * Stores the reference size and edge offset. Before onCreate the range views are null, so the
     * ranges are computed later in onCreate; after onCreate they are recomputed at once.
     */
    public void setCutSize(float width, float length, float rightOffset) {
        this.widthValue = width;
        this.lengthValue = length;
        this.rightOffset = rightOffset;
        if (widthRangeView != null) {
            updateRanges();
        }
    }

    /**
     * Starts from the default 100 to 1000 bounds and empty range texts each time, so results from
     * a previous side never carry over.
     */
    private void updateRanges() {
        lengthRangeText = "";
        widthRangeText = "";
        minWidth = 100;
        maxWidth = 1000;
        minLength = 100;
        maxLength = 1000;
        if (customMode) {
            boolean b = widthValue > 10;
            boolean b1 = lengthValue > 10;
            // If either reference value is 10 or below, the default bounds apply and the labels
            // show no range text.
            if (!b || !b1) {
                // 宽度和长度有一个不大于10的话就按普通的处理
                widthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + widthRangeText);
                lengthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + lengthRangeText);
                widthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                lengthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                confirmButton.setEnabled(true);
                return;
            }

            // For left or right, the width is limited by the reference length minus the offset at
            // both ends and a margin of 3, and the length by the reference width minus 3. Example:
            // width 60, length 120 and offset 5 give width 3 to 107 and length 3 to 57. For top or
            // bottom the roles swap, giving width 3 to 47 and length 3 to 117.
            if (position == 0 || 1 == position) { // 左边和右边
                minWidth = 3;// 偏移量
                maxWidth = lengthValue - rightOffset * 2 - 3;

                minLength = 3;
                maxLength = widthValue - 3;
            } else if (2 == position || 3 == position) { // 顶部和底部一样
                minWidth = 3;
                maxWidth = widthValue - rightOffset * 2 - 3;

                minLength = 3;
                maxLength = lengthValue - 3;
            }

            // Rounds each bound half up to one decimal, starting from the exact binary value of
            // the float, so 107 is shown as "(3.0~107.0)".
            minWidth = new BigDecimal(minWidth).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxWidth = new BigDecimal(maxWidth).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            minLength = new BigDecimal(minLength).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxLength = new BigDecimal(maxLength).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            widthRangeText = "(" + minWidth + "~" + maxWidth + ")";
            lengthRangeText = "(" + minLength + "~" + maxLength + ")";

            // An empty or reversed range turns the label red and disables confirm. The length
            // check runs after the width check, so its outcome sets the button's final enabled
            // state.
            if (minWidth < maxWidth) {
                widthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + widthRangeText);
                widthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                confirmButton.setEnabled(true);
            } else {
                widthRangeView.setText(getContext().getString(R.string.log_data_err) + widthRangeText);
                widthRangeView.setTextColor(getContext().getResources().getColor(R.color.red));
                confirmButton.setEnabled(false);
            }
            if (minLength < maxLength) {
                lengthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + lengthRangeText);
                lengthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                confirmButton.setEnabled(true);
            } else {
                lengthRangeView.setText(getContext().getString(R.string.log_data_err) + lengthRangeText);
                lengthRangeView.setTextColor(getContext().getResources().getColor(R.color.red));
                confirmButton.setEnabled(false);
            }

        } else {
            // Outside custom mode the labels show only the prefix, because the range texts stay
            // empty, and confirm is always enabled.
            widthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + widthRangeText);
            lengthRangeView.setText(getContext().getString(R.string.dlg_edit_range_size) + lengthRangeText);
            widthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
            lengthRangeView.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Seeds the radius list with "0.0" and keeps the adapter in radiusAdapter for the watchers and
     * the confirm handler. It also installs NumberInputFilter on both fields.
     */
    private void setupRadiusSpinner() {
        ArrayList<String> radius = new ArrayList<>();
        radius.add("0.0");

        StringSpinnerAdapter adapter = new StringSpinnerAdapter(getContext(), radius, R.layout.spinner_item_black);
        radiusAdapter = adapter;
        radiusSpinner.setAdapter(adapter);
        widthEdit.setFilters(new InputFilter[]{new NumberInputFilter()});
        heightEdit.setFilters(new InputFilter[]{new NumberInputFilter()});

    }

    private void setupListeners() {
        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the radius list only once both fields hold a value. While either field
                // ends with a dot, it waits for the rest of the number.
                String widthStr = s.toString().trim();
                String heightStr = heightEdit.getText().toString().trim();
                if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
                    return;
                }
                if(widthStr.endsWith(".") || heightStr.endsWith(".") ) {
                    return;
                }
                float width = Float.parseFloat(widthStr);
                float height = Float.parseFloat(heightStr);
                // The 1000 cap applies in every mode, separately from the computed bounds. When it
                // is hit, the radius list is left as it was.
                if (width > 1000 || height > 1000) {
                    ToastUtils.showLong(getContext().getString(R.string.log_exceeds_max_width));
                    return;
                }
                float min = Math.min(width, height);
                // Only the upper width bound is checked here; the lower bound is left to the
                // confirm handler.
                if (width > maxWidth) {
                    radiusAdapter.clear();
                    radiusAdapter.add("0.0");
                    ToastUtils.showLong(getContext().getString(R.string.log_exceeds_custom_max_width) + widthRangeText);
                    radiusAdapter.notifyDataSetChanged();
                    radiusSpinner.setSelection(0);
                    return;
                }

                if (min < 4) { // 如果小于4则默认半径为0
                    radiusAdapter.clear();
                    radiusAdapter.add("0.0");
                    radiusAdapter.notifyDataSetChanged();
                    radiusSpinner.setSelection(0);
                    return;
                }

                radiusAdapter.clear();
                // Offers whole radii from 0 up to half the smaller value, plus the exact half when
                // it is fractional. Example: width 9 and height 20 give min 9 and half 4.5, so the
                // list is 0.0, 1.0, 2.0, 3.0, 4.0, 4.5. With min 10 the list ends at 5.0 with no
                // extra entry.
                int max = (int) (min / 2);

                float max2 = min / 2f;
                for (float i = 0; i <= max2; i++) {
                    radiusAdapter.add(i + "");
                }
                if(max2>max) {
                    radiusAdapter.add(max2+"");
                }
                radiusAdapter.notifyDataSetChanged();
                radiusSpinner.setSelection(0);
            }
        });
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the width watcher but clears the list first and checks the height
                // against maxLength. Every branch after the clear adds at least "0.0".
                String heightStr = s.toString().trim();
                String widthStr = widthEdit.getText().toString().trim();

                if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
                    return;
                }

                if(widthStr.endsWith(".") || heightStr.endsWith(".") ) {
                    return;
                }

                float width = Float.parseFloat(widthStr);
                float height = Float.parseFloat(heightStr);
                if (width > 1000 || height > 1000) {
                    ToastUtils.showLong(getContext().getString(R.string.log_exceeds_max_width));
                    return;
                }
                float min = Math.min(width, height);

                radiusAdapter.clear();

                if (height > maxLength) {
                    radiusAdapter.add("0.0");
                    ToastUtils.showLong(getContext().getString(R.string.log_exceeds_custom_max_length) + lengthRangeText);
                } else {
                    if (min < 4) { // 如果小于4则默认半径为0
                        radiusAdapter.add("0.0");
                    } else {
                        int max = (int) (min / 2);
                        float max2 = min / 2f;
                        for (float i = 0; i <= max2; i++) {
                            radiusAdapter.add(i + "");
                        }
                        if(max2>max) {
                            radiusAdapter.add(max2+"");
                        }
                    }
                }
                radiusAdapter.notifyDataSetChanged();
                radiusSpinner.setSelection(0);
            }
        });
        // Selecting a radius restyles the shown item and removes focus and the keyboard from both
        // fields.
        radiusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    TextView tv = (TextView) view;
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                    tv.setGravity(Gravity.START); // -- 设置左对齐
                }
                widthEdit.clearFocus();
                heightEdit.clearFocus();
                KeyboardUtils.hideSoftInput(widthEdit);
                KeyboardUtils.hideSoftInput(heightEdit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                KeyboardUtils.hideSoftInput(widthEdit);
                KeyboardUtils.hideSoftInput(heightEdit);
            }
        });
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (view != null) {
                    TextView tv = (TextView) view;
                    tv.setBackgroundColor(Color.TRANSPARENT);
                    tv.setTextColor(getContext().getResources().getColor(com.cut.cutjni.R.color.black));
                    tv.setGravity(Gravity.START); // -- 设置左对齐
                }
                widthEdit.clearFocus();
                heightEdit.clearFocus();
                KeyboardUtils.hideSoftInput(widthEdit);
                KeyboardUtils.hideSoftInput(heightEdit);
                // Stores the chosen side before updateRanges reads it, so the new bounds apply at
                // once.
                position = pos;
                // 输入框清空;
                updateRanges();
                resetInputs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                KeyboardUtils.hideSoftInput(widthEdit);
                KeyboardUtils.hideSoftInput(heightEdit);
            }
        });
    }

    /**
     * Receives the validated width and length, the chosen radius (0 when the list holds only
     * "0.0") and the side index from 0 to 3.
     */
    public interface OnCutConfirmListener {
        void onCutConfirmed(float width, float length, float radius, int position);
    }


}
