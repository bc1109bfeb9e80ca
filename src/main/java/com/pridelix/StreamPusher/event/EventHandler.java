package com.pridelix.StreamPusher.event;

/**
 * Receives the events that EventBus routes to it. AsyncDispatcher and PendingEvent hold handlers
 * through this type.
 */
public interface EventHandler {
    public void onEvent(BaseEvent event);
}
