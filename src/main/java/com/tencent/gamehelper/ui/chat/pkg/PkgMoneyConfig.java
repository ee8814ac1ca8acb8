package com.tencent.gamehelper.ui.chat.pkg;

import org.json.JSONObject;

/**
 * A currency's settings, from its PKG_MONEY_JSON setting.
 */
public class PkgMoneyConfig {
    public String currencyName;

    public PkgMoneyConfig(JSONObject jsonObject) {
        currencyName = jsonObject.optString("currencyName", "点券");
    }
}
