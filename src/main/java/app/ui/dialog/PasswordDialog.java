/*
 * Password entry dialog that reports the trimmed value to a listener without closing itself,
 * leaving the decision to close to the caller. Cancel hides the soft keyboard and dismisses. Every
 * dismiss restarts AutoSizeConfig.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.second.st_phonefilm.R;

import me.jessyan.autosize.AutoSizeConfig;

public class PasswordDialog extends Dialog {
    private EditText pwdInput;
    private TextView cancelButton;
    private TextView confirmButton;
    private Context context;
    private OnPasswordEnteredListener listener;

    public interface OnPasswordEnteredListener {
        void onPasswordEntered(String password);
    }

    public PasswordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hiding the keyboard before dismiss keeps it from staying on screen once the input field is
     * gone.
     */
    private void onCancelClick(View view) {
        KeyboardUtils.hideSoftInput(pwdInput);
        dismiss();
    }

    /**
     * Empty or whitespace-only input is ignored. The field is cleared only when a listener exists,
     * and the dialog stays open after reporting.
     */
    private void onConfirmClick(View view) {
        String password = pwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(password))
            return;
        if (listener != null) {
            pwdInput.setText("");
            listener.onPasswordEntered(password);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AutoSizeConfig.getInstance().restart();
    }

    public void setListener(OnPasswordEnteredListener callBack) {
        this.listener = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_heart_print_pwd);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(1000);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        pwdInput = findViewById(R.id.ev_pwd);
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    @Override
    public void show() {
        super.show();
    }
}
