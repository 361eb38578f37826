/*
 * Collects a text message together with a font and a two-way choice, and hands them to an
 * OnInputListener. Tapping the font label asks the listener to pick a font, which the caller
 * passes back through setFront. The radio group keeps selectedFirst in step, and commit sends all
 * three values only when a font is set and the message is not blank.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.solravo.phonefilm2.net.bean.FrontsBean;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

public class CustomCutInputDialog extends AppCompatDialog {

    private CustomCutInputDialog.OnInputListener callback;
    private ImageButton closeButton;
    private Context context;
    private EditText messageEdit;
    private TextView fontTypeText;
    private RadioGroup radioGroup;
    private Button commitButton;
    /**
     * True when the button with id rb1 is checked and false for any other button. It starts true
     * before any change.
     */
    private boolean selectedFirst = true;
    private FrontsBean.FrontBean front;

    public CustomCutInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Only signals the request; the chosen font comes back through setFront.
     */
    private void onFontTypeClicked(View view) {
        if (callback != null) {
            callback.onFontTypeRequested();
        }
    }

    /**
     * With no font set, or a message that is empty after trimming, commit does nothing and the
     * dialog stays open.
     */
    private void onCommitClicked(View view) {
        String message = messageEdit.getText().toString().trim();
        if (front == null) {
            return;
        }
        // The font's download path is sent as the font id.
        String id = front.getDlPath();
        if (!TextUtils.isEmpty(message)) {
            KeyboardUtils.hideSoftInput(messageEdit);
            if (callback != null) {
                callback.onInputConfirmed(selectedFirst, id, message);
            }
            // The field is cleared before closing, so reopening the same instance starts empty.
            messageEdit.setText("");
            dismiss();
        }
    }

    public void setCallBack(CustomCutInputDialog.OnInputListener callBack) {
        this.callback = callBack;
    }

    /**
     * Writes to fontTypeText, which onCreate assigns, so a non-null bean must be passed only after
     * the dialog is created. Passing null clears the stored font and leaves the label as it was.
     */
    public void setFront(FrontsBean.FrontBean bean) {
        this.front = bean;
        if (bean == null) {
            return;
        }
        fontTypeText.setText(bean.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_cut_input);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);
        setCanceledOnTouchOutside(false);
        closeButton = findViewById(com.zh.common.R.id.ib_close);
        fontTypeText = findViewById(R.id.tv_font_type);
        radioGroup = findViewById(R.id.rg);
        commitButton = findViewById(R.id.btn_commit);
        messageEdit = findViewById(R.id.et_message);

        closeButton.setOnClickListener(this::onCloseClicked);
        fontTypeText.setOnClickListener(this::onFontTypeClicked);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    selectedFirst = true;
                } else {
                    selectedFirst = false;
                }
            }
        });
        commitButton.setOnClickListener(this::onCommitClicked);


    }

    public interface OnInputListener {
        void onFontTypeRequested();
        void onInputConfirmed(boolean rb1, String fontId, String message);
    }

}
