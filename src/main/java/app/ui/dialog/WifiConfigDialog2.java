/*
 * Collects a Wi-Fi name and password and passes them to a WifiConfigCallback when the user
 * confirms. The name field is filled in with the phone's current SSID when the dialog is created,
 * and the user can edit it.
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

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

public class WifiConfigDialog2 extends AppCompatDialog {
    private Context context;
    private EditText ssidEdit;
    private EditText passwordEdit;
    private Button configButton;

    private WifiConfigCallback callback;

    public interface WifiConfigCallback {
        void onWifiConfigured(String ssid, String password);
    }

    private void onConfirmClick(View v) {
        String wifiName = ssidEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // Only the name is required: an empty name shows a toast and keeps the dialog open, while
        // an empty password is passed on as "".
        if (TextUtils.isEmpty(wifiName)) {
            ToastUtils.showLong(R.string.error);
            return;
        }
        if (null != callback) {
            callback.onWifiConfigured(wifiName, password);
        }

        // Closes the dialog after a valid entry, even when no callback has been set.
        dismiss();
    }

    public WifiConfigDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public void setCallback(final WifiConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_j_config_wifi);
        getWindow().setBackgroundDrawable(new ColorDrawable());

        DialogUtils.setupWindow(this);

        ssidEdit = findViewById(R.id.et_wifi_name);
        passwordEdit = findViewById(R.id.et_passwd);
        configButton = findViewById(R.id.btn_config_wifi);

        // Fills in the network the phone is on now, so the user usually only types the password.
        ssidEdit.setText(NetworkUtils.getSSID());
        configButton.setOnClickListener(v -> onConfirmClick(v));
    }
}
