/*
 * Reads the roles of one game from the local Role table, either every role or one per account, in
 * stored order.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;

import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's roles, from the Role table.
 */
public class RoleManager {

    private static final RoleManager instance = new RoleManager();

    public static RoleManager getInstance() {
        return instance;
    }

    /**
     * One role per account (uin) of the game: the first role of each.
     */
    public List<Role> getAccountsByGameId(int gameId) {
        // With MIN(rowid), SQLite fills the bare columns from the row holding that minimum, so
        // each uin gives its earliest role; e.g. rowid 1 uin A, rowid 2 uin B, rowid 3 uin A
        // yields roles 1 and 2.
        return query("SELECT * FROM Role WHERE f_gameId = ? GROUP BY f_uin ORDER BY MIN(rowid)", gameId);
    }

    public List<Role> getRolesByGameId(int gameId) {
        return query("SELECT * FROM Role WHERE f_gameId = ? ORDER BY rowid", gameId);
    }

    private List<Role> query(String sql, int gameId) {
        List<Role> roles = new ArrayList<>();
        Cursor cursor = StorageManager.getInstance().getCurDb().rawQuery(sql, new String[]{gameId + ""});
        while (cursor.moveToNext()) {
            roles.add(Role.from(cursor));
        }
        cursor.close();
        return roles;
    }
}
