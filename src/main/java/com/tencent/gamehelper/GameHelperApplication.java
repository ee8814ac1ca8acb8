/*
 * Stores the application context in a static field during startup, so code without a Context can
 * reach it; it stays null until onCreate has run.
 */
package com.tencent.gamehelper;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the app's singletons.
 */
public class GameHelperApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
