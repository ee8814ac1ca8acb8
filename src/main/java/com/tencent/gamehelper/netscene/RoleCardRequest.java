package com.tencent.gamehelper.netscene;

/**
 * A user's role ids per game: data is {"gameId": ["roleId", ...]}.
 */
public class RoleCardRequest extends BaseNetScene {

    public RoleCardRequest(String userId) {
        super("/rolecard/roles", "userId", userId);
    }
}
