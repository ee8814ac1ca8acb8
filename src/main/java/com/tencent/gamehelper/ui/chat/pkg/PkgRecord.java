/*
 * Builds a sent red-packet record from a server JSON object; the two time fields are scaled from
 * seconds to milliseconds on the way in.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.gamehelper.utils.IdUtil;

import org.json.JSONObject;

public class PkgRecord {
    public int receiverType;
    public long time;
    public long sendTime;
    public int number;
    public int leftNum;
    public int currency;
    public String moneyId;
    public long roleId;
    public boolean expired;

    public PkgRecord (JSONObject jsonObject) {
        // A null object leaves every field at its default: 0, false or null.
        if (jsonObject != null) {
            receiverType = jsonObject.optInt("receiverType");
            // Seconds become milliseconds, so 1500 is stored as 1500000; roleId below is not
            // scaled.
            time = IdUtil.getLong(jsonObject, "time") * 1000L;
            sendTime = IdUtil.getLong(jsonObject, "sendTime") * 1000L;
            number = jsonObject.optInt("number");
            leftNum = jsonObject.optInt("leftNum");
            currency = jsonObject.optInt("currency");
            moneyId = jsonObject.optString("moneyId");
            roleId = IdUtil.getLong(jsonObject, "roleId");
            // The JSON key isExpire feeds the expired field.
            expired = jsonObject.optBoolean("isExpire");
        }
    }
}
