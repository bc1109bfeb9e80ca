package com.pridelix.StreamPusher.event;

/**
 * Errors (33xx) and states (53xx) for the client's listeners. StateEventHandler is registered
 * under this class's name.
 */
public class ErrorReporter extends BaseEvent {

    private ErrorReporter(int eventId) {
        super(eventId);
        this.name = ErrorReporter.class.getSimpleName();
    }

    public static ErrorReporter create(int eventId) {
        return new ErrorReporter(eventId);
    }
}
