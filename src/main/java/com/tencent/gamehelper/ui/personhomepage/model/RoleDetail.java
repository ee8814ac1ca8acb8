package com.tencent.gamehelper.ui.personhomepage.model;

/**
 * Whose cards a list shows (userId), who looks at them (currentUserId), and their game.
 */
public class RoleDetail {
    public long userId;
    public long currentUserId;
    public int gameId;
}
