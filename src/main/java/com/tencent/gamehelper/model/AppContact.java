/*
 * Row model for AppContact, filled by from() from a cursor already on a row; Serializable, so it
 * can be put in an Intent or Bundle.
 */
package com.tencent.gamehelper.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * An app user with the role it shows as its main one.
 */
public class AppContact implements Serializable {
    public long f_userId;
    public long f_mainRoleId;
    public int f_onlineStatus;
    public String f_nickname;

    public static AppContact from(Cursor cursor) {
        AppContact contact = new AppContact();
        // Columns are found by name, so the query must select all four; a missing one throws
        // IllegalArgumentException.
        contact.f_userId = cursor.getLong(cursor.getColumnIndexOrThrow("f_userId"));
        contact.f_mainRoleId = cursor.getLong(cursor.getColumnIndexOrThrow("f_mainRoleId"));
        contact.f_onlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("f_onlineStatus"));
        contact.f_nickname = cursor.getString(cursor.getColumnIndexOrThrow("f_nickname"));
        return contact;
    }
}
