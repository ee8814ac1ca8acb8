/*
 * Delivers events to listeners kept in one static map that all instances share, locked on that
 * map. register records a listener both there and in the instance's own map, and unregisterAll
 * uses that record to remove exactly those entries, so an owner that never calls it leaves its
 * listeners receiving events.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance keeps its own registrations, so unregisterAll drops only those. A posted event
 * reaches every listener registered for its id, on the poster's thread.
 */
public class EventManager {

    private static final Map<EventId, List<EventListener>> listeners = new HashMap<>();
    private final Map<EventId, List<EventListener>> registered = new HashMap<>();

    public void register(EventId id, EventListener listener) {
        add(registered, id, listener);
        synchronized (listeners) {
            add(listeners, id, listener);
        }
    }

    public void unregisterAll() {
        synchronized (listeners) {
            for (Map.Entry<EventId, List<EventListener>> entry : registered.entrySet()) {
                for (EventListener listener : entry.getValue()) {
                    // The list is always present, since whatever is in registered was added here
                    // too; a listener registered twice sits there twice, and each pass removes one
                    // copy.
                    listeners.get(entry.getKey()).remove(listener);
                }
            }
        }
        registered.clear();
    }

    public static void postEvent(EventId id, Object param) {
        List<EventListener> targets;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(id);
            // Dispatch runs on a copy made under the lock, so a listener may register or
            // unregister during delivery, and no lock is held while listeners run.
            targets = list == null ? new ArrayList<EventListener>() : new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.eventProc(id, param);
        }
    }

    private static void add(Map<EventId, List<EventListener>> map, EventId id, EventListener listener) {
        List<EventListener> list = map.get(id);
        if (list == null) {
            list = new ArrayList<>();
            map.put(id, list);
        }
        list.add(listener);
    }
}
