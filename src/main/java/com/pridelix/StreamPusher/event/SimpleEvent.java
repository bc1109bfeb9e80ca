/*
 * Plain BaseEvent built only through create, with its name set to the class name.
 */
package com.pridelix.StreamPusher.event;

public class SimpleEvent extends BaseEvent {

    private SimpleEvent(int eventId) {
        super(eventId);
        this.name = SimpleEvent.class.getSimpleName();
    }

    public static SimpleEvent create(int eventId) {
        return new SimpleEvent(eventId);
    }
}
