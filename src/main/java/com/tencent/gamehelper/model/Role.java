/*
 * Row model of the Role table: one game role with its owning account's uin.
 */
package com.tencent.gamehelper.model;

import android.database.Cursor;

public class Role {
    public long f_roleId;
    public int f_gameId;
    public String f_uin;
    public int f_display;
    public String f_roleName;

    /**
     * Expects a cursor already on a row that selects every Role column; a missing column throws
     * IllegalArgumentException.
     */
    public static Role from(Cursor cursor) {
        Role role = new Role();
        role.f_roleId = cursor.getLong(cursor.getColumnIndexOrThrow("f_roleId"));
        role.f_gameId = cursor.getInt(cursor.getColumnIndexOrThrow("f_gameId"));
        role.f_uin = cursor.getString(cursor.getColumnIndexOrThrow("f_uin"));
        role.f_display = cursor.getInt(cursor.getColumnIndexOrThrow("f_display"));
        role.f_roleName = cursor.getString(cursor.getColumnIndexOrThrow("f_roleName"));
        return role;
    }
}
