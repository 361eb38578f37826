/*
 * Routes once at launch by the stored isLogin flag and finishes at once, so this screen never
 * stays in the back stack and pressing back from the next screen does not return to it.
 */
package com.solravo.phonefilm2;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common.core.util.SpUtils;

/**
 * The launcher: a signed-in shop goes on to the splash, anyone else to the log-in screen.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(SpUtils.getBoolean("isLogin") ? "/app/splash" : "/app/login")
                .navigation(this);
        finish();
    }
}
