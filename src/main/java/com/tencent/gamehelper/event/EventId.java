/*
 * The event kinds that EventManager routes; each id keys its own listener list.
 */
package com.tencent.gamehelper.event;

public enum EventId {
    ON_STG_FEED_LIKE_MOD,
    ON_STG_FEED_ITEM_ADD,
    ON_STG_FEED_ITEM_MOD,
    ON_STG_FEED_ITEM_DEL,
    ON_STG_FEED_COMMENT_ADD,
    ON_STG_FEED_COMMENT_DEL,
    ON_STG_ROLE_ADD,
    ON_STG_ROLE_MOD,
    ON_STG_ROLE_DEL
}
