/*
 * Collects a code either typed into the input field or read from a QR scan, and hands it to an
 * ImageCodeCallback through onCodeConfirmed. Both paths close the dialog before calling back.
 * Typed text must be non-empty, and scanned text must be JSON carrying a "number" field. Each
 * close also restarts AutoSizeConfig.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bertsir.zbar.QrManager;

import cn.bertsir.zbar.QrConfig;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cut.cutjni.R;

import me.jessyan.autosize.AutoSizeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCodeDialog extends Dialog {

    private ImageCodeCallback callback;

    private Activity activity;

    private TextView cancelView, confirmView;

    private ImageButton scanButton;

    private EditText codeInput;

    public ImageCodeDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Sets up the zbar scanner screen: description hidden, torch and album buttons, auto zoom, a
     * beep from the raw qrcode sound, and a title from the string resources. The decoded text goes
     * to handleScanResult.
     */
    private void startScan() {
        QrConfig options = new QrConfig.Builder()
                .setDesText("请将二维码放入扫描框内！")
                .setShowDes(false)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(Color.parseColor("#FFFFFF"))
                .setLineColor(Color.parseColor("#E42E30"))
                .setLineSpeed(3000)
                .setScanType(3)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setDingPath(com.second.st_phonefilm.R.raw.qrcode)
                .setIsOnlyCenter(true)
                .setTitleText(activity.getString(com.second.st_phonefilm.R.string.home_prepaid_scan))
                .setTitleBackgroudColor(ContextCompat.getColor(getContext(), R.color.black))
                .setTitleTextColor(-1)
                .setShowZoom(false)
                .setAutoZoom(true)
                .setScreenOrientation(1)
                .create();
        QrManager.getInstance().init(options).startScan(activity, (result -> {
            handleScanResult(result);
        }));
    }

    /**
     * An empty result does nothing and leaves the dialog open. Otherwise the dialog closes first,
     * and the text must be JSON with a "number" field. For example, {"number":"A123"} passes
     * "A123" to onCodeConfirmed. Non-JSON text or a missing field is caught and printed, and no
     * callback is made.
     */
    private void handleScanResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            dismiss();
            if (callback != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("number");
                    LogUtils.e("code=" + code);
                    callback.onCodeConfirmed(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the keyboard before closing so it is not left open over the screen underneath.
     */
    private void onCancelClicked(View view) {
        KeyboardUtils.hideSoftInput(codeInput);
        dismiss();
    }

    private void onScanClicked(View view) {
        startScan();
    }

    /**
     * Empty input is ignored and the dialog stays open. Otherwise the keyboard is hidden and the
     * dialog closed before the code is handed on.
     */
    private void onConfirmClicked(View view) {
        String code = codeInput.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            KeyboardUtils.hideSoftInput(codeInput);
            dismiss();
            if (callback != null) {
                callback.onCodeConfirmed(code);
            }
        }
    }

    @Override
    public void dismiss() {
        // AutoSizeConfig restarts on every close, whichever button or scan path led here.
        super.dismiss();
        AutoSizeConfig.getInstance().restart();
    }

    /**
     * 设置回调
     */
    public void setCallback(ImageCodeCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.second.st_phonefilm.R.layout.layout_dialog_img_code);

        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setType(1000);
        // Touching outside does not close the dialog; cancel, confirm, a scan result or the back
        // key do.
        setCanceledOnTouchOutside(false);
        cancelView = findViewById(com.second.st_phonefilm.R.id.tvCancel);
        confirmView = findViewById(com.second.st_phonefilm.R.id.tvConfirm);
        codeInput = findViewById(com.second.st_phonefilm.R.id.ev_code);
        scanButton = findViewById(com.second.st_phonefilm.R.id.ib_scan);
        cancelView.setOnClickListener((view) -> {
            onCancelClicked(view);
        });
        scanButton.setOnClickListener((view) -> {
            onScanClicked(view);
        });
        confirmView.setOnClickListener((view) -> {
            onConfirmClicked(view);
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 回调
     */
    public interface ImageCodeCallback {

        /**
         * Receives the code from both the typed path and the scanned path.
         */
        void onCodeConfirmed(String code);

        void onCodeScanned(String code);
    }


}
