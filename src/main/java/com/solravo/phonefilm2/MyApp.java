/*
 * Sets up process-wide services once at start and holds static state that the screens, the BLE
 * code and the printer search read and write. onCreate runs in a fixed order: route cache and
 * ARouter, the OkGo HTTP client, the saved locale, the app-data directory, then the Room database.
 * A lifecycle callback keeps currentActivity pointing at the last resumed screen. The static
 * fields are plain globals, and nothing in this class synchronizes access to them. removeActivity
 * and the destroy callback both drop references to a screen that is going away.
 */
package com.solravo.phonefilm2;

import android.app.Activity;
import android.app.Application;
import android.arch.persistence.room.Room;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hprt.cp4lib.CP4Printer;
import com.lzy.okgo.OkGo;
import com.solravo.phonefilm2.net.db.AppDatabase;
import com.zh.common.base.BaseApplication;

import app.common.core.retrofit.client.RetrofitClient;
import app.locale.LanguageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: starts the router and keeps the state that the screens share.
 */
public class MyApp extends BaseApplication {

    /** The screen in front, for the BLE code that calls back into home. */
    public static Activity currentActivity;

    /** The home screen while it is open. */
    public static Activity mainActivity;

    /** The local Room copy of the catalogue; every DAO is read from it. */
    public static AppDatabase appDatabase;

    /** The app-data directory under the files dir, ending in "/"; the app's files go under it. */
    public static String appDataDir;

    /** The BLE device of the cutter link, set when its GATT connects. */
    public static BluetoothDevice currentDevice;

    /** The BLE link to the cutter is up. */
    public static boolean isBleConnected;

    /** Printing is enabled for this account (user detail). */
    public static boolean printEnabled;

    public static String agentClassName;

    /** Material sizes "L*W" that the cutter reported. */
    public static List<String> materialSizes = new ArrayList<>();

    /** Answers of the cutter to the start-up queries, set by the BLE parser. */
    public static boolean sizeOptionsReceived;
    public static boolean pidReceived;
    public static boolean softwareVersionReceived;
    public static boolean hardwareVersionReceived;
    public static boolean modeReceived;
    public static boolean pgHeadReceived;
    public static boolean faultCodeReceived;
    /** 1 when the cutter's device id matched, 0 when it did not. */
    public static int deviceIdState;
    /** The cutter answered ";RCBM;" (set by the BLE parser): no ";BD:10;" fallback is sent. */
    public static boolean isNewVersion;

    /** Bind state of the account and the cutter, 0 = bound. */
    public static int userBindCode;
    public static boolean hasMateAttempt;
    public static boolean deviceBindPending;

    public static boolean pltMode;
    public static boolean isTabletMode;
    public static boolean showFsize;
    public static boolean swapSizeOrder;

    /** Printers found on the network by mDNS. */
    public static List<NsdServiceInfo> discoveredDevices = new ArrayList<>();

    /** HPRT printers found by the CP4 search. */
    public static List<CP4Printer> printerList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the routes are ready before any screen navigates; the Application's
        // onCreate completes before the first activity is created, and WelcomeActivity navigates
        // in its own onCreate.
        initRouter();
        // OkGo's requests go through the same host setting as Retrofit's
        OkGo.getInstance().setOkHttpClient(RetrofitClient.newClient());
        // the language chosen in Settings, again after a restart
        LanguageUtil.applyLocale(this, LanguageUtil.getLocale(), false);
        // Ends in "/" so callers can append a relative name directly, as CoreService does with
        // appDataDir + "UnboundedSharing/".
        appDataDir = getFilesDir().getAbsolutePath() + "/";
        // The result of mkdirs is ignored; when the directory already exists it returns false and
        // nothing changes.
        new File(appDataDir).mkdirs();
        // Each migration covers a range of schema versions, and Room chains them from the
        // installed version up to the current one; if no chain reaches it, opening the database
        // fails, because no destructive fallback is set. allowMainThreadQueries lets the DAOs be
        // called on the UI thread, where Room would otherwise throw.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "app_database.db")
                .addMigrations(AppDatabase.migration1To5, AppDatabase.migration5To6, AppDatabase.migration6To8,
                        AppDatabase.migration8To9, AppDatabase.migration9To10, AppDatabase.migration10To11,
                        AppDatabase.migration11To12, AppDatabase.migration12To13)
                .allowMainThreadQueries()
                .build();
        // Only resume and destroy are used: currentActivity follows the last resumed screen.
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
                // Cleared only if it still points at the destroyed screen, so a newer screen that
                // has already resumed is kept.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * Only stores the reference; isBleConnected is set separately.
     */
    public static void setConnectedDevice(BluetoothDevice device) {
        currentDevice = device;
    }

    /** A closing screen leaves the screens the app keeps. */
    public static void removeActivity(Activity activity) {
        // Each reference is compared by identity and cleared only when it is the closing screen,
        // so a call for any other activity leaves both fields as they are.
        if (currentActivity == activity) {
            currentActivity = null;
        }
        if (mainActivity == activity) {
            mainActivity = null;
        }
    }

    /** Result of request 999 on the settings screen; no screen of the app starts that request. */
    public static void handleResult(Activity activity) {
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files, which a JVM host
     * has not got; the tables that its compiler generated are handed to the cache that
     * ARouter reads instead of scanning, under the installed version.
     */
    private void initRouter() {
        try {
            // The installed version name and code are stored with the table set below, so the
            // cache is tied to this install.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Set<String> tables = new HashSet<>();
            // Each entry is a full class name, e.g. "Root$$app" gives
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app; only classes that load are
            // added, so a missing table just leaves the set smaller.
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi",
                    "Providers$$arouterapi"}) {
                try {
                    tables.add(Class.forName("com.alibaba.android.arouter.routes.ARouter$$" + table).getName());
                } catch (ClassNotFoundException e) {
                    // a module without routes or providers has no such table
                }
            }
            // commit writes before it returns, so the set is stored by the time ARouter.init below
            // runs.
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // A failure here is only printed; ARouter.init runs either way.
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
