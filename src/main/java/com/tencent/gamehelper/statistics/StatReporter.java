package com.tencent.gamehelper.statistics;

import com.tencent.mars.xlog.Log;

/**
 * Page and click events. The analytics service is not part of this app: each event is written to
 * the log, one line each.
 */
public class StatReporter {

    private static final String TAG = "StatReporter";

    public static void reportRoleEvent(int gameId, long roleId) {
        Log.i(TAG, "roleEvent gameId=" + gameId + " roleId=" + roleId);
    }

    public static void onRoleCardPageEnter() {
        Log.i(TAG, "roleCardPageEnter");
    }

    public static void onRoleCardPageExit() {
        Log.i(TAG, "roleCardPageExit");
    }

    public static void onAvatarClick() {
        Log.i(TAG, "avatarClick");
    }

    public static void onHomePageEntryClick() {
        Log.i(TAG, "homePageEntryClick");
    }
}
