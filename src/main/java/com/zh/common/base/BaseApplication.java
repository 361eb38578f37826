/*
 * Stores the running Application in a static field during onCreate. getInstance() returns null
 * before the framework creates the application and the single process-wide instance afterwards.
 */
package com.zh.common.base;

import android.app.Application;

/**
 * The application object that every part of the app reads as its global Context.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        // Set before super.onCreate() so code that runs from there already finds it.
        instance = this;
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
