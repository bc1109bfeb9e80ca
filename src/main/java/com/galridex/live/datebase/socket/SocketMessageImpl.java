/*
 * Base class for handlers that report to an OnSocketMessageListener. The no-argument constructor
 * leaves the listener null, and LmgSocketMessage checks for that before each call.
 */
package com.galridex.live.datebase.socket;

/**
 * com.galridex.live.datebase.socket
 */

public abstract class SocketMessageImpl implements SocketMessage {

    private OnSocketMessageListener listener;

    public SocketMessageImpl(OnSocketMessageListener listener) {
        this.listener = listener;
    }

    public SocketMessageImpl() {
    }

    public OnSocketMessageListener getSocketMessageListener() {

        return listener;
    }


}
