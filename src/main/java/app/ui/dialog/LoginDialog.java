/*
 * Asks for an SN and passes it to a listener. Commit ignores empty input, dismisses first and then
 * notifies the listener if one is set; close only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

public class LoginDialog extends AppCompatDialog {

    public interface OnSnConfirmListener {
        void onSnConfirmed(String sn);
    }

    private Context context;
    private EditText snInput;
    private OnSnConfirmListener listener;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCommitClick(View view) {
        // The value is not trimmed, so input made only of spaces is accepted.
        String sn = snInput.getText().toString();
        if (TextUtils.isEmpty(sn))
            return;
        dismiss();
        if (listener != null) {
            listener.onSnConfirmed(sn);
        }
    }

    public void setListener(OnSnConfirmListener callBack) {
        this.listener = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_heart_print_login);
        getWindow().setBackgroundDrawable(new ColorDrawable()); // 设置透明背景
        DialogUtils.setupWindow(this);
        setCanceledOnTouchOutside(false);
        snInput = findViewById(R.id.et_sn);
        // The close button id comes from the com.zh.common resources, not this app's R.
        findViewById(com.zh.common.R.id.ib_close).setOnClickListener(view -> onCloseClick(view));
        findViewById(R.id.btn_commit).setOnClickListener(view -> onCommitClick(view));
    }
}
