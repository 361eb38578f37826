/*
 * Edits an assistant's login name and password and passes the entered pair, along with the
 * assistant id, to an AssistantListener. setUser dereferences the views that onCreate looks up, so
 * it must be called after the dialog has been created. Passing a user fills the fields and shows
 * the id row; passing null clears them and hides it.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

/**
 * desc :  编辑助手
 */
public class ShopAssistantDialog extends AppCompatDialog {

    private TextView idText;
    private RelativeLayout idLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText loginNameInput;
    private EditText pwdInput;
    private TextView nameLabel;
    private TextView pwdLabel;
    /**
     * Stays "0" until setUser runs; setUser(null) sets it to an empty string.
     */
    private String currentId = "0";

    private AssistantListener listener;

    public ShopAssistantDialog(Context context) {
        super(context);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Confirm does nothing unless both fields are non-empty and a listener is set, so the dialog
     * stays open in those cases.
     */
    private void onConfirmClick(View v) {
        String loginName = loginNameInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        if(!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(pwd)) {
            if (listener != null) {
                // The password box is cleared before notifying, so it is empty the next time the
                // dialog is shown unless setUser fills it again.
                pwdInput.setText("");
                listener.onAssistantConfirmed(currentId, loginName, pwd);
                dismiss();
            }
        }
    }

    public void setListener(AssistantListener listener) {
        this.listener = listener;
    }

    public void setUser(ShopUsersBean.ShopUserBean user) {
        if(user != null) {
            idLayout.setVisibility(View.VISIBLE);
            currentId = user.getId();
            loginNameInput.setText(user.getLoginName());
            // The stored password is loaded into the box, so confirming without typing sends the
            // same value back.
            pwdInput.setText(user.getUserPwd());
            idText.setText(currentId);
        }else{
            currentId = "";
            idLayout.setVisibility(View.GONE);
            idText.setText("");
            loginNameInput.setText("");
            pwdInput.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_shop_assistant);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);

        setCanceledOnTouchOutside(false);

        idText = findViewById(R.id.tv_id_num);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvConfirm);
        loginNameInput = findViewById(R.id.ev_name);
        pwdInput = findViewById(R.id.ev_pwd);

        nameLabel = findViewById(R.id.tv_name);
        pwdLabel = findViewById(R.id.tv_pwd);
        idLayout = findViewById(R.id.rl_id);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public interface AssistantListener {
        void onAssistantConfirmed(String id, String loginName, String pwd);
    }
}
