package com.pridelix.StreamPusher.event;

/**
 * Authentication results (2001 authenticating, 2105 denied). StateErrorEventHandler is registered
 * under this class's name.
 */
public class AuthReporter extends BaseEvent {

    private AuthReporter(int eventId) {
        super(eventId);
        this.name = AuthReporter.class.getSimpleName();
    }

    public static AuthReporter create(int eventId) {
        return new AuthReporter(eventId);
    }
}
