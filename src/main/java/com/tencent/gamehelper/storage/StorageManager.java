/*
 * A SQLiteOpenHelper singleton holds the app database; the first getCurDb call creates the file
 * and runs the schema, and every manager reads its tables through getCurDb. The managers use rowid
 * order as insertion order, and the adapters treat Contact.f_userId 0 as a role with no app user.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.GameHelperApplication;

/**
 * Opens the app's database and creates its schema.
 */
public class StorageManager extends SQLiteOpenHelper {

    /**
     * These statements run in this order only when the database file is first created.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE Role (f_roleId INTEGER PRIMARY KEY, f_gameId INTEGER, f_uin TEXT,"
                    + " f_roleName TEXT, f_display INTEGER DEFAULT 1)",
            // People's roles and groups: a group's f_roleId is its group id, f_groupType its type.
            "CREATE TABLE Contact (f_roleId INTEGER PRIMARY KEY, f_userId INTEGER DEFAULT 0,"
                    + " f_roleName TEXT, f_onlineStatus INTEGER DEFAULT 0, f_groupType INTEGER DEFAULT 0)",
            "CREATE TABLE AppContact (f_userId INTEGER PRIMARY KEY, f_nickname TEXT,"
                    + " f_mainRoleId INTEGER DEFAULT 0, f_onlineStatus INTEGER DEFAULT 0)",
            "CREATE TABLE AppFriendShip (f_userId INTEGER, f_friendUserId INTEGER, f_interactType INTEGER)",
            "CREATE TABLE RoleFriendShip (f_belongRoleId INTEGER, f_roleId INTEGER)",
            "CREATE TABLE SnsFriendShip (f_belongUin TEXT, f_roleId INTEGER)",
            "CREATE TABLE GroupMember (f_groupId INTEGER, f_roleId INTEGER)",
            "CREATE TABLE Session (f_roleId INTEGER, f_groupId INTEGER DEFAULT 0, f_sessionType INTEGER DEFAULT 0,"
                    + " f_belongRoleId INTEGER, f_lastMsgUpdateTime INTEGER DEFAULT 0, f_pushTopTime INTEGER DEFAULT 0)"
    };

    private static StorageManager instance;
    private final Context context;

    private StorageManager(Context context) {
        // This is version 1, and onUpgrade runs only when that number grows; as it does nothing, a
        // changed SCHEMA reaches only newly created databases.
        super(context, "gamehelper.db", null, 1);
        this.context = context;
    }

    public static synchronized StorageManager getInstance() {
        // A new application context (a restarted app) opens its own database.
        if (instance == null || instance.context != GameHelperApplication.getContext()) {
            instance = new StorageManager(GameHelperApplication.getContext());
        }
        return instance;
    }

    public SQLiteDatabase getCurDb() {
        // getWritableDatabase opens the database, creating it on first use, and returns the same
        // open connection on later calls.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement runs in array order inside the helper's creation transaction.
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
