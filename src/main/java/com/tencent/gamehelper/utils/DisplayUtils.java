/*
 * Converts dp to pixels by the screen density, rounded to the nearest whole pixel.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
