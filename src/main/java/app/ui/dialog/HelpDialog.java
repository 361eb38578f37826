/*
 * Help dialog with three actions. One opens a help web page through an ARouter route and leaves
 * the dialog open. Two buttons tell an optional HelpDialogCallback whether the user wants Wi-Fi
 * setup or a device search, then close the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

/**
 * 显示帮助信息的对话框
 */

public class HelpDialog extends AppCompatDialog {
    private Context context;

    private Button configWifiButton;
    private Button searchDevButton;

    /**
     * May stay null; the buttons still close the dialog without it.
     */
    private HelpDialogCallback callback;

    public interface HelpDialogCallback {
        void onConfigWifi();
        void onSearchDevice();
    }

    /**
     * Passes the page title and address in a Bundle under the keys "titleStr" and "h5_xieyi" to
     * the "/app/Web" route. The dialog is not closed.
     */
    private void openHelpWeb(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("titleStr", getContext().getString(R.string.ui_sett_help));
        bundle.putString("h5_xieyi", "http://docs.example/dl/help/jprt.html");
        ARouter.getInstance().build("/app/Web")
                .with(bundle).navigation();
    }

    private void onConfigWifiClick(View v) {
        if (null != callback) {
            callback.onConfigWifi();
        }
        // The callback runs before dismiss, so it sees the dialog still showing.
        dismiss();
    }

    private void onSearchDevClick(View v) {
        if (null != callback) {
            callback.onSearchDevice();
        }

        dismiss();
    }

    public HelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setCallback(final HelpDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_help_j);
        // A ColorDrawable made with no color is transparent, which lets the layout's own
        // background show.
        getWindow().setBackgroundDrawable(new ColorDrawable());

        DialogUtils.setupWindow(this);

        configWifiButton = findViewById(R.id.btn_config_wifi);
        searchDevButton = findViewById(R.id.btn_search_dev);

        findViewById(R.id.ib_help).setOnClickListener(v -> openHelpWeb(v));
        configWifiButton.setOnClickListener(v -> onConfigWifiClick(v));
        searchDevButton.setOnClickListener(v -> onSearchDevClick(v));
    }
}
