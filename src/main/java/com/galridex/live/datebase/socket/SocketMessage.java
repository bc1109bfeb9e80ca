/*
 * Contract for a socket handler: getMessageType returns the key that SocketType registers it
 * under, and handleMessage receives the raw message text.
 */
package com.galridex.live.datebase.socket;

public interface SocketMessage {

    String getMessageType();

    void handleMessage(String message);
}
