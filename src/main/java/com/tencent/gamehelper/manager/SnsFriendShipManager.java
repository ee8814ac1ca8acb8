/*
 * Finds social-network friends by joining the SnsFriendShip rows of the role's uin to their
 * Contact rows, through ContactManager's shared query.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The QQ or WeChat friends of a role's account, as the roles they play.
 */
public class SnsFriendShipManager {

    private static final SnsFriendShipManager instance = new SnsFriendShipManager();

    public static SnsFriendShipManager getInstance() {
        return instance;
    }

    public List<Contact> getSnsFriendWithPlatformAccount(Role role, String keyword) {
        if (role == null) {
            return new ArrayList<>();
        }
        // Rows are keyed by the account's uin, not the role id, so every role of one account gets
        // the same list.
        return ContactManager.query("SELECT c.* FROM Contact c JOIN SnsFriendShip s ON c.f_roleId = s.f_roleId"
                + " WHERE s.f_belongUin = ? AND instr(c.f_roleName, ?) > 0 ORDER BY s.rowid", role.f_uin, keyword);
    }
}
