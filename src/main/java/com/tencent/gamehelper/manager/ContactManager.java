/*
 * Contact lists come from joins of the Contact table with a link table, each ordered by the link
 * table's rowid, so results follow insertion order. query is package-visible and is shared with
 * SnsFriendShipManager.
 */
package com.tencent.gamehelper.manager;

import android.database.Cursor;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A role's game friends, its groups and their members. An empty keyword matches every name.
 */
public class ContactManager {

    private static final ContactManager instance = new ContactManager();

    public static ContactManager getInstance() {
        return instance;
    }

    public List<Contact> getFriendsWithPlatformAccountByRole(Role role, String keyword) {
        // A null role gives an empty list rather than an error, so callers can pass the current
        // role unchecked.
        if (role == null) {
            return new ArrayList<>();
        }
        return query("SELECT c.* FROM Contact c JOIN RoleFriendShip f ON c.f_roleId = f.f_roleId"
                + " WHERE f.f_belongRoleId = ? AND instr(c.f_roleName, ?) > 0 ORDER BY f.rowid", role.f_roleId + "", keyword);
    }

    public List<Contact> getGroupByRoleAndType(Role role, int type) {
        if (role == null) {
            return new ArrayList<>();
        }
        // Here the Contact rows are groups: the join matches a group's row by its id to this
        // role's membership rows, keeping only groups of the given type.
        return query("SELECT c.* FROM Contact c JOIN GroupMember g ON c.f_roleId = g.f_groupId"
                + " WHERE g.f_roleId = ? AND c.f_groupType = ? ORDER BY g.rowid", role.f_roleId + "", type + "");
    }

    public List<Contact> getGroupMembersWithAppAccountByIdExceptRoleId(long groupId, long roleId, String keyword) {
        // roleId drops that one role from the member list.
        return query("SELECT c.* FROM Contact c JOIN GroupMember g ON c.f_roleId = g.f_roleId"
                + " WHERE g.f_groupId = ? AND c.f_roleId != ? AND instr(c.f_roleName, ?) > 0 ORDER BY g.rowid",
                groupId + "", roleId + "", keyword);
    }

    /**
     * Ids are bound as strings; SQLite applies the INTEGER column affinity to them, so they
     * compare as numbers.
     */
    static List<Contact> query(String sql, String... args) {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = StorageManager.getInstance().getCurDb().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            contacts.add(Contact.from(cursor));
        }
        cursor.close();
        return contacts;
    }
}
