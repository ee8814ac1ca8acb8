/*
 * Both lookups share one query that joins the friendship rows of userId to the friends' AppContact
 * rows, filters by a nickname substring and may add one extra condition.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app users a user is friends with, each with its main role. An empty keyword matches every
 * name.
 */
public class AppContactManager {

    private static final AppContactManager instance = new AppContactManager();

    public static AppContactManager getInstance() {
        return instance;
    }

    public List<AppContact> getAppFriendsWithMainRoleByUserIdAndInteractType(long userId, String keyword, int interactType) {
        // The extra clause adds a third placeholder, so interactType must come third; the argument
        // order has to match the order of the ? marks in the final SQL.
        return query(" AND f.f_interactType = ?", userId + "", keyword, interactType + "");
    }

    public List<AppContact> getAppFriendsWithMainRoleByUserId(long userId, String keyword) {
        return query("", userId + "", keyword);
    }

    private List<AppContact> query(String condition, String... args) {
        List<AppContact> contacts = new ArrayList<>();
        // GROUP BY keeps one row per friend even when several friendship rows link them, e.g. with
        // two interact types, and ORDER BY MIN(f.rowid) lists friends by their earliest stored
        // link; a null nickname makes instr null, so that row never matches.
        Cursor cursor = StorageManager.getInstance().getCurDb().rawQuery(
                "SELECT a.* FROM AppContact a JOIN AppFriendShip f ON a.f_userId = f.f_friendUserId"
                        + " WHERE f.f_userId = ? AND instr(a.f_nickname, ?) > 0" + condition + " GROUP BY a.f_userId ORDER BY MIN(f.rowid)", args);
        while (cursor.moveToNext()) {
            contacts.add(AppContact.from(cursor));
        }
        cursor.close();
        return contacts;
    }
}
