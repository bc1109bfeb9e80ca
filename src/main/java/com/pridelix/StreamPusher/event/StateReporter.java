package com.pridelix.StreamPusher.event;

/**
 * Push state changes (5000-5005), with the new value in data. SettingEventHandler is registered
 * under this class's name.
 */
public class StateReporter extends BaseEvent {

    private StateReporter(int eventId) {
        super(eventId);
        this.name = StateReporter.class.getSimpleName();
    }

    public static StateReporter create(int eventId) {
        return new StateReporter(eventId);
    }
}
