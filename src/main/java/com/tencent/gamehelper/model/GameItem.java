/*
 * Holds only a game id, as AccountMgr fills it from settings.
 */
package com.tencent.gamehelper.model;

public class GameItem {
    public int f_gameId;
}
