/*
 * Callbacks for video playback start, end, success and progress with a code.
 */
package com.galridex.live.utils.listener;

public interface RoomVideoListener {
    void playVideoBegin();
    void playVideoEnd();
    void playVideoSuccess();
    void playVideoProgress(int code, int progress);
}
