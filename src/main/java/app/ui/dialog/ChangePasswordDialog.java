/*
 * Asks for a new password twice and hands it to a listener. Confirm trims both fields and requires
 * them to be non-empty and equal; otherwise a toast appears and the dialog stays open. With
 * matching input and a listener set, both fields are cleared, the password is passed on and the
 * dialog closes. With no listener set, nothing happens.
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

import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;

import me.jessyan.autosize.AutoSizeConfig;

public class ChangePasswordDialog extends Dialog {
    private EditText pwdInput;
    private EditText pwdConfirmInput;
    private TextView confirmButton;
    private Context context;
    private OnPasswordConfirmListener listener;

    public interface OnPasswordConfirmListener {
        void onPasswordConfirmed(String password);
    }

    public ChangePasswordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Trimming makes surrounding spaces irrelevant, so " abc" and "abc " count as a match.
     */
    private void onConfirmClick(View view) {
        String newPassword = pwdInput.getText().toString().trim();
        String confirmPassword = pwdConfirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || !newPassword.equals(confirmPassword)) {
            ToastUtils.showShort(context.getString(R.string.incorrect_password));
            return;
        }
        if (listener != null) {
            pwdInput.setText("");
            pwdConfirmInput.setText("");
            // confirmPassword equals newPassword at this point; the values were read before the
            // fields were cleared.
            listener.onPasswordConfirmed(confirmPassword);
            dismiss();
        }
    }

    public void setListener(OnPasswordConfirmListener callBack) {
        this.listener = callBack;
    }

    /**
     * Every close path, including the confirm success, goes through here and restarts
     * AutoSizeConfig.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        AutoSizeConfig.getInstance().restart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_heart_print_change_pwd);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(1000);
        setCanceledOnTouchOutside(false);
        confirmButton = findViewById(R.id.tvConfirm);
        pwdInput = findViewById(R.id.ev_pwd);
        pwdConfirmInput = findViewById(R.id.ev_pwd_r);
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    @Override
    public void show() {
        super.show();
    }
}
