/*
 * Asks for a material width and length as whole numbers and passes them to an
 * OnSizeConfirmListener when both fall within the bounds. In onCreate the maximum width is read
 * from SpUtils under "MaxWidth", and the range labels are built once from the bounds.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;

import com.blankj.utilcode.util.StringUtils;
import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;

public class MaterialSizeDialog extends Dialog {

    private EditText widthEdit;
    private EditText heightEdit;
    /**
     * Inclusive bounds. maxWidth is replaced in onCreate, so the value 999 applies only until the
     * dialog is created.
     */
    private float minWidth = 50;
    private float maxWidth = 999;
    private float minLength = 50;
    private float maxLength = 1500;
    private OnSizeConfirmListener callback;
    private TextView widthRangeText;
    private TextView lengthRangeText;

    public MaterialSizeDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    private void onCancelClicked(View view) {
        KeyboardUtils.hideSoftInput(widthEdit);
        dismiss();
    }

    /**
     * Blank input returns silently. An out-of-range value shows a toast and keeps the dialog open;
     * for example, a width of 40 fails the minimum of 50.
     */
    private void onConfirmClicked(View view) {
        String widthStr = widthEdit.getText().toString().trim();
        String heightStr = heightEdit.getText().toString().trim();

        if (TextUtils.isEmpty(widthStr) || TextUtils.isEmpty(heightStr)) {
            return;
        }
        int width = Integer.parseInt(widthStr);
        int height = Integer.parseInt(heightStr);

        if (width < minWidth || width > maxWidth || height < minLength || height > maxLength) {
            ToastUtils.showLong(StringUtils.getString(R.string.log_edit_msg_range_size));
            return;
        }
        KeyboardUtils.hideSoftInput(heightEdit);
        dismiss();
        // The fields are emptied only when a listener is set.
        if (callback != null) {
            callback.onSizeConfirmed(width, height);
            widthEdit.setText("");
            heightEdit.setText("");
        }
    }

    public void setCallBack(OnSizeConfirmListener callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the labels are built, so the width range text shows the stored maximum.
        maxWidth = SpUtils.getInt("MaxWidth");
        setContentView(R.layout.dialog_add_material_size);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        DialogUtils.setupWindow(this);
        widthRangeText = findViewById(R.id.tv_width_range);
        lengthRangeText = findViewById(R.id.tv_length_range);

        widthEdit = findViewById(R.id.ev_width);
        heightEdit = findViewById(R.id.ev_heigth);


        widthRangeText.setText(StringUtils.getString(R.string.dlg_edit_range_size) + "(" + (int) minWidth + "~" + (int) maxWidth + ")");
        lengthRangeText.setText(StringUtils.getString(R.string.dlg_edit_range_size) + "(" + (int) minLength + "~" + (int) maxLength + ")");


        findViewById(R.id.tvCancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.tvConfirm).setOnClickListener(this::onConfirmClicked);
    }

    public interface OnSizeConfirmListener {
        void onSizeConfirmed(int width, int length);
    }
}
