/*
 * Shows the reset instructions. Back leaves the screen, and Next opens the Bluetooth Wi-Fi setup
 * screen by its route.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

/**
 * Tells how to reset the photo printer's network; Next goes on to setting up its Wi-Fi over
 * Bluetooth.
 */
@Route(path = "/app/imagedit/jPrintNetReset")
public class JPrintNetResetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_j_print_net_reset;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.bt_next).setOnClickListener(v -> {
            navigateTo("/app/imagedit/jPrintConfigSearch");
            // Because this screen finishes here, leaving the setup screen does not return to these
            // instructions.
            finish();
        });
    }
}
