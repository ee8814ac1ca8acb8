/*
 * Builds the account, the current game and the current role on demand from the user_id, game_id
 * and role_id settings; nothing is cached, so every call rereads the settings and, for the role,
 * the database.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;

import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.utils.IdUtil;

/**
 * The signed-in account, its current game and role, as sign-in left them in AppConfig.
 */
public class AccountMgr {

    private static final AccountMgr instance = new AccountMgr();

    public static AccountMgr getInstance() {
        return instance;
    }

    public static class PlatformAccountInfo {
        public String userId;
    }

    public PlatformAccountInfo getPlatformAccountInfo() {
        String userId = AppConfig.getInstance().getString("user_id");
        // An unset user_id means nobody is signed in, so callers must handle a null result.
        if (userId == null) {
            return null;
        }
        PlatformAccountInfo info = new PlatformAccountInfo();
        info.userId = userId;
        return info;
    }

    public GameItem getCurrentGameInfo() {
        String gameId = AppConfig.getInstance().getString("game_id");
        if (gameId == null) {
            return null;
        }
        GameItem item = new GameItem();
        item.f_gameId = (int) IdUtil.parseId(gameId);
        return item;
    }

    public Role getCurrentRole() {
        String roleId = AppConfig.getInstance().getString("role_id");
        if (roleId == null) {
            return null;
        }
        // The role is looked up in the local Role table; a role_id with no matching row also
        // yields null, and the finally closes the cursor on every path.
        Cursor cursor = StorageManager.getInstance().getCurDb().rawQuery(
                "SELECT * FROM Role WHERE f_roleId = ?", new String[]{roleId});
        try {
            return cursor.moveToFirst() ? Role.from(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
