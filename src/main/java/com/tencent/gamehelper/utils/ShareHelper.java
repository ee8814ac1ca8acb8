/*
 * Builds a plain-text ACTION_SEND intent carrying the url as its text and the JSON data as a
 * string extra. It optionally adds the signed-in user id, then starts the intent through a chooser
 * from the application context.
 */
package com.tencent.gamehelper.utils;

import android.content.Intent;

import com.tencent.gamehelper.GameHelperApplication;
import com.tencent.gamehelper.global.AppConfig;

import org.json.JSONObject;

/**
 * Shares a url through the system's share sheet, carrying the data it shows.
 */
public class ShareHelper {

    public static void share(JSONObject data, String url) {
        start(createIntent(data, url));
    }

    /**
     * The owner's own share also names the signed-in user.
     */
    public static void shareWithUser(boolean owner, JSONObject data, String url) {
        Intent intent = createIntent(data, url);
        if (owner) {
            // user_id is read from AppConfig at share time, so it names whoever is signed in when
            // the share happens.
            intent.putExtra("userId", AppConfig.getInstance().getString("user_id"));
        }
        start(intent);
    }

    private static Intent createIntent(JSONObject data, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        send.putExtra("data", data.toString());
        return send;
    }

    private static void start(Intent send) {
        Intent chooser = Intent.createChooser(send, null);
        // NEW_TASK is required because the chooser is started from the application context rather
        // than from an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameHelperApplication.getContext().startActivity(chooser);
    }
}
