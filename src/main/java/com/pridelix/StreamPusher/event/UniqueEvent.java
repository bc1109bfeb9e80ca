/*
 * Event that, unless built as repeatable, can only be posted while no other event with the same id
 * is registered. A successful post records it in a static id map before passing it to the
 * EventBus, and a rejected post logs the id and returns false.
 */
package com.pridelix.StreamPusher.event;

import android.util.SparseArray;

import com.pridelix.StreamPusher.utils.ALog;

/**
 * Event shouldn't dispatch multiple times at the same time
 * can be duplicated marked `not unique`
 */
public class UniqueEvent extends BaseEvent {

    /**
     * Shared by all instances and guarded by locking on itself; an id stays registered until
     * removeById, so every later non-repeatable post of that id fails until then.
     */
    private static SparseArray<BaseEvent> eventsById = new SparseArray<>();

    private boolean allowDuplicate = false;

    private UniqueEvent(int eventId) {
        super(eventId);
        name = UniqueEvent.class.getSimpleName();
    }

    private UniqueEvent(int eventId, boolean duplicate) {
        super(eventId);
        name = UniqueEvent.class.getSimpleName();
        allowDuplicate = duplicate;
    }

    public static UniqueEvent create(int eventId) {
        return new UniqueEvent(eventId);
    }

    /**
     * Builds a duplicate-allowed event when repeatable is true, so its posts skip the id registry.
     */
    public static UniqueEvent createRepeatable(int eventId, boolean repeatable) {
        return new UniqueEvent(eventId, repeatable);
    }

    public static void removeById(int eventId) {
        synchronized (eventsById) {
            eventsById.remove(eventId);
        }
    }

    @Override
    public final boolean post() {
        // Check and insert happen under one lock, so two threads posting the same id cannot both
        // pass.
        if (!allowDuplicate) {
            synchronized (eventsById) {
                BaseEvent existEvent = eventsById.get(id);
                if (existEvent != null) {
                    ALog.e("UserEvent", "excessive, event id : " + existEvent.id);
                    return false;
                } else {
                    eventsById.put(id, this);
                }
            }
        }
        EventBus.getInstance().post(this);
        return true;
    }
}
