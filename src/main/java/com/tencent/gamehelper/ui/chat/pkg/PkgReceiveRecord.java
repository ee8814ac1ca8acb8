package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.gamehelper.utils.IdUtil;

import org.json.JSONObject;

/**
 * One receiver of a red packet, parsed from server JSON the way PkgRecord reads its own.
 */
public class PkgReceiveRecord {
    public String name;
    public String server;
    public String areaName;
    public int level;
    public String job;
    public long time;
    public int amount;
    public int pingType;
    public String moneyId;

    public PkgReceiveRecord(JSONObject jsonObject) {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            server = jsonObject.optString("server");
            areaName = jsonObject.optString("areaName");
            level = jsonObject.optInt("level");
            job = jsonObject.optString("job");
            // Seconds from the server, kept as milliseconds.
            time = IdUtil.getLong(jsonObject, "time") * 1000L;
            amount = jsonObject.optInt("amount");
            pingType = jsonObject.optInt("pingType");
            moneyId = jsonObject.optString("moneyId");
        }
    }
}
