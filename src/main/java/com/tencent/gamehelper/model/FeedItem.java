/*
 * Parses one feed entry from JSON; a missing key reads as 0 or an empty string instead of
 * throwing.
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

/**
 * A moment in a feed, as the server sends it.
 */
public class FeedItem {
    public long f_feedId;
    public long f_userId;
    public String f_text;
    public long f_time;
    public int f_likeNum;
    public int f_commentNum;

    public FeedItem(JSONObject json) {
        f_feedId = json.optLong("feedId");
        f_userId = json.optLong("userId");
        f_text = json.optString("text");
        // The server's time value is multiplied by 1000, e.g. 90 becomes 90000.
        f_time = json.optLong("time") * 1000L;
        f_likeNum = json.optInt("likeNum");
        f_commentNum = json.optInt("commentNum");
    }
}
