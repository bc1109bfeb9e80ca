/*
 * Callback that receives the body text of a socket message, or null when LmgSocketMessage finds
 * none.
 */
package com.galridex.live.datebase.socket;

/**
 * com.galridex.live.datebase.socket
 */
public interface OnSocketMessageListener {

    void handlerMessage(String body);
}
