/*
 * Opens the Bluetooth device dialog as soon as the screen starts and ties the screen's life to it.
 * Closing the dialog flags the print screen to reconnect and ends this activity.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

import app.ui.dialog.BluetoothDeviceDialog;

/**
 * Sets up the photo printer's Wi-Fi over Bluetooth: BluetoothDeviceDialog lists the printers it
 * finds and sends the network entered in WifiConfigDialog2 to the one tapped. When the dialog
 * closes, this screen closes and the print screen searches for the printer again on its return.
 */
@Route(path = "/app/imagedit/jPrintConfigSearch")
public class JPrintConfigSearchActivity extends BaseActivity {

    private BluetoothDeviceDialog deviceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_print_config_search;
    }

    @Override
    public void initView() {
        deviceDialog = new BluetoothDeviceDialog(this);
        deviceDialog.setOnDismissListener(dialog -> {
            // Set on every dismissal, whether or not a network was sent.
            JPrintActivity.needsReconnect = true;
            finish();
        });
        deviceDialog.show();
    }

    @Override
    public void onDestroy() {
        // The listener is removed first, so dismissing here does not call finish on an activity
        // that is already being destroyed.
        deviceDialog.setOnDismissListener(null);
        deviceDialog.dismiss();
        super.onDestroy();
    }
}
