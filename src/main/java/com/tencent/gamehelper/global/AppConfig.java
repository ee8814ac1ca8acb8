package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.GameHelperApplication;

/**
 * The app's key-value settings. An unset key reads as null.
 */
public class AppConfig {

    private static AppConfig instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        // A new application context (a restarted app) gets its own settings.
        if (instance == null || instance.context != GameHelperApplication.getContext()) {
            instance = new AppConfig(GameHelperApplication.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
