package com.solravo.phonefilm2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zh.common.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: starts the router and keeps the state that the screens share.
 */
public class MyApp extends BaseApplication {

    /** The screen in front, for the BLE code that calls back into home. */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files, which a JVM host
     * has not got; the tables that its compiler generated are handed to the cache that
     * ARouter reads instead of scanning, under the installed version.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> tables = new HashSet<>();
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi",
                    "Providers$$arouterapi"}) {
                try {
                    tables.add(Class.forName("com.alibaba.android.arouter.routes.ARouter$$" + table).getName());
                } catch (ClassNotFoundException e) {
                    // a module without routes or providers has no such table
                }
            }
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
