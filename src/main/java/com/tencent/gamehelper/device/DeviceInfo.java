/*
 * Singleton that reports the current screen size in pixels, read from the application's display
 * metrics on every call, so it needs the application created first.
 */
package com.tencent.gamehelper.device;

import android.util.DisplayMetrics;

import com.tencent.gamehelper.GameHelperApplication;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * The screen's {width, height} in px.
     */
    public int[] getScreenSize() {
        DisplayMetrics metrics = GameHelperApplication.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
