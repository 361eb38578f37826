/*
 * Collects a Wi‑Fi name, password and security type and returns them through WifiConfigCallback
 * once they pass validation. onCreate fills seven security options and prefills the name with the
 * current SSID. selectedIndex starts at 0 and is shared by the label, the picker and the confirm
 * check. The picker is built on the first tap and reused. Choosing "none" hides the password field
 * and lifts the password rule, which otherwise demands at least 6 characters.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.net.bean.SecurityTypeBean;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigDialog extends Dialog {

    private EditText nameInput;

    private EditText passwordInput;

    private TextView securityTypeView;
    /**
     * Filled in onCreate and shown by the picker; selectedIndex indexes into this list.
     */
    private List<SecurityTypeBean> securityTypes = new ArrayList<>();
    /**
     * Index 0 selects "wpa2psk_aes" by default; only onOptionSelected changes it.
     */
    private int selectedIndex = 0;

    private OptionsPickerView pickerDialog;

    private Context context;

    public WifiConfigDialog(Context context) {
        super(context);
        this.context = context;
    }

    private WifiConfigCallback callback;

    /**
     * Checks run in order. An empty SSID shows an error toast, and a null entry returns silently.
     * For any type but "none", a password shorter than 6 characters shows the error toast: "wep64"
     * with "12345" is rejected and "123456" accepted. The password text is passed even for "none",
     * though its field is hidden then.
     */
    private void onConfirmClicked(View view) {
        String ssid = nameInput.getText().toString();
        String password = passwordInput.getText().toString();
        SecurityTypeBean type = securityTypes.get(selectedIndex);
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showLong(context.getString(R.string.error));
            return;
        }
        if (type == null) {
            return;
        }
        if (!type.getName().equals("none")) {
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtils.showLong(context.getString(R.string.error));
                return;
            }
        }
        if (callback != null) {
            callback.onWifiConfigured(ssid, password, type);
        }
        dismiss();
    }

    private void onSecurityTypeClicked(View view) {
        showPicker();
    }

    /**
     * The picker has one column, so only the first index is used. Choosing "none" hides the
     * password field, and any other type shows it again.
     */
    private void onOptionSelected(int index, int p1, int p2, View v) {
        selectedIndex = index;
        String item = securityTypes.get(selectedIndex).getName();
        if (item.equals("none")) {
            passwordInput.setVisibility(View.GONE);
        } else {
            passwordInput.setVisibility(View.VISIBLE);
        }
        securityTypeView.setText(item);
    }

    /**
     * The picker is built on the first tap and reused. setSelectOptions reads selectedIndex only
     * at build time, so the first open starts on the default entry.
     */
    private void showPicker() {
        if (pickerDialog == null) {
            OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(context,
                    (options1, option2, options3, v) -> onOptionSelected(options1, option2, options3, v))
                    .setSubmitText(context.getString(R.string.confirm))
                    .setCancelText(context.getString(com.lxj.xpopup.R.string.cancel))
                    .setTitleText("")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTitleColor(0xFF000000)
                    .setSubmitColor(context.getResources().getColor(R.color.color_main))
                    .setCancelColor(context.getResources().getColor(R.color.color_main))
                    .setTitleBgColor(0xFFFFFFFF)
                    .setBgColor(0xFFFFFFFF)
                    .setContentTextSize(18)
                    .setLabels("", "", "")
                    .isCenterLabel(true)
                    .setCyclic(false, false, false)
                    .setSelectOptions(selectedIndex)
                    .setOutSideCancelable(true)
                    .isDialog(true)
                    .isRestoreItem(true)
                    .build();
            // In dialog mode the picker's container is stretched to full width at the bottom. Its
            // window is sized to the screen width from the display metrics, with a slide animation
            // and bottom gravity, so it opens like a bottom sheet.
            Dialog dialog = pvCustomOptions.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);
                Window window = dialog.getWindow();
                if (window != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    window.setLayout(
                            metrics.widthPixels,
                            window.getAttributes().height);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = metrics.widthPixels;
                    window.setAttributes(lp);
                    window.setWindowAnimations(com.zh.common.R.style.picker_view_slide_anim);
                    window.setGravity(Gravity.BOTTOM);
                }
            }
            pickerDialog = pvCustomOptions;
            // The options come from securityTypes as filled by onCreate.
            pickerDialog.setPicker(securityTypes);
        }
        pickerDialog.show();
    }

    /**
     * 设置回调
     */
    public void setCallback(WifiConfigCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hprt_config_wifi);

        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);
        setCanceledOnTouchOutside(false);


        nameInput = findViewById(R.id.et_wifi_name);
        passwordInput = findViewById(R.id.et_passwd);
        securityTypeView = findViewById(R.id.tv_security_type);

        // Clearing first keeps exactly seven entries; each bean's numeric code travels with it to
        // the callback.
        securityTypes.clear();
        securityTypes.add(new SecurityTypeBean(0x40, "wpa2psk_aes"));
        securityTypes.add(new SecurityTypeBean(0x1, "none"));
        securityTypes.add(new SecurityTypeBean(0x2, "wep64"));
        securityTypes.add(new SecurityTypeBean(0x4, "wep128"));
        securityTypes.add(new SecurityTypeBean(0x8, "wpapsk_tkip"));
        securityTypes.add(new SecurityTypeBean(0x10, "wpapsk_aes"));
        securityTypes.add(new SecurityTypeBean(0x20, "wpa2psk_tkip"));
        securityTypeView.setText(securityTypes.get(selectedIndex).getName());

        // Prefills the name with the SSID that NetworkUtils reports for the current connection;
        // the user can edit it.
        nameInput.setText(NetworkUtils.getSSID());
        findViewById(R.id.btn_config_wifi).setOnClickListener((view) -> {
            onConfirmClicked(view);
        });
        securityTypeView.setOnClickListener((view) -> {
            onSecurityTypeClicked(view);
        });
    }

    /**
     * 回调
     */
    public interface WifiConfigCallback {

        /**
         * Receives the SSID, the password text and the chosen SecurityTypeBean once validation
         * passes, just before the dialog closes.
         */
        void onWifiConfigured(String ssid, String passwd, SecurityTypeBean securityType);
    }


}
