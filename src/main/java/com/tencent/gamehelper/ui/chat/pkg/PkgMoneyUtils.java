/*
 * Looks up red-packet money settings stored as JSON in the app config, and builds the red-packet
 * record title from the current game. getCurrencyName relies on getMoneyConfig and falls back to a
 * fixed default name when no usable config exists. Both list adapters call getCurrencyName once,
 * when they are constructed, and pass the current game's id.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import org.json.JSONObject;

public class PkgMoneyUtils {

    public static String getCurrencyName(int currency) {
        // A missing key, an empty string or JSON that fails to parse all make the config null, so
        // the fixed default name is returned.
        PkgMoneyConfig config = getMoneyConfig(currency);
        return config != null ? config.currencyName : "点券";
    }

    public static PkgMoneyConfig getMoneyConfig(int currency) {
        // The key is the number followed by a fixed suffix, so 10014 reads the key
        // "10014PKG_MONEY_JSON".
        String json = AppConfig.getInstance().getString(currency + "PKG_MONEY_JSON");
        PkgMoneyConfig res = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                res = new PkgMoneyConfig(jsonObject);
            } catch (Exception e) {

            }
        }
        return res;
    }

    public static String getRecordTitle() {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game the title has no game prefix.
        if (gameItem == null) {
            return "红包记录";
        }
        // A game id not matched below keeps this empty prefix, so the result is the bare suffix,
        // the same as when no game is set.
        String game = "";
        switch(gameItem.f_gameId) {
            case 10001:
                game = "剑灵";
                break;
            case 10002:
                game = "天刀";
                break;
            case 10003:
                game = "NBA2KOL";
                break;
            case 10008:
                game = "上古世纪";
                break;
            case 10010:
                game = "使命召唤";
                break;
            case 10012:
                game = "逆战";
                break;
            case 10014:
                game = "DNF";
                break;
            case 10015:
                game = "火影忍者";
                break;
            case 10017:
                game = "御龙";
                break;
            case 10020:
                game = "QQ炫舞";
                break;
            case 10023:
                game = "疾风之刃";
                break;
        }
        return game + "红包记录";
    }
}
