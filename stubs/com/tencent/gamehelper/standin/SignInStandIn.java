/*
 * Stand-in for sign-in, which is not part of this app: writes a signed-in account (user id,
 * current game and role) into AppConfig, and its roles, contacts, groups and sessions into the
 * database, from JSON (stubs/account.json): "config" holds the settings, "tables" the rows of each
 * table. Written Role rows are announced with ON_STG_ROLE_ADD, so that screens showing roles refresh.
 */
package com.tencent.gamehelper.standin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.storage.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SignInStandIn {

    public static void signIn(JSONObject account) throws JSONException {
        JSONObject config = account.getJSONObject("config");
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            AppConfig.getInstance().putString(key, config.getString(key));
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        JSONObject tables = account.getJSONObject("tables");
        for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
            String table = names.next();
            JSONArray rows = tables.getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (Iterator<String> columns = row.keys(); columns.hasNext(); ) {
                    String column = columns.next();
                    values.put(column, row.getString(column));
                }
                db.insertOrThrow(table, null, values);
            }
            if (table.equals("Role") && rows.length() > 0) {
                EventManager.postEvent(EventId.ON_STG_ROLE_ADD, null);
            }
        }
    }
}
