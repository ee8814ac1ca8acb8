package com.tencent.gamehelper.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * A role of a person, or a group (then f_roleId is the group id and f_roleName its name).
 */
public class Contact implements Serializable {
    public long f_roleId;
    public long f_userId;
    public String f_roleName;
    public int f_onlineStatus;

    public static Contact from(Cursor cursor) {
        Contact contact = new Contact();
        contact.f_roleId = cursor.getLong(cursor.getColumnIndexOrThrow("f_roleId"));
        contact.f_userId = cursor.getLong(cursor.getColumnIndexOrThrow("f_userId"));
        contact.f_roleName = cursor.getString(cursor.getColumnIndexOrThrow("f_roleName"));
        contact.f_onlineStatus = cursor.getInt(cursor.getColumnIndexOrThrow("f_onlineStatus"));
        return contact;
    }
}
