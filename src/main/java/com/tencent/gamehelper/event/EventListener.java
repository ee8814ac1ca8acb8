/*
 * Callback that receives each posted event's id and its untyped payload.
 */
package com.tencent.gamehelper.event;

public interface EventListener {
    void eventProc(EventId id, Object param);
}
