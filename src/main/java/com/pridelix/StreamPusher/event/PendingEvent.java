/*
 * Pairs an event with the handler that AsyncDispatcher calls for it.
 */
package com.pridelix.StreamPusher.event;

public final class PendingEvent {
    BaseEvent event;
    EventHandler listener;

    public PendingEvent(BaseEvent event, EventHandler listener) {
        this.event = event;
        this.listener = listener;
    }
}
