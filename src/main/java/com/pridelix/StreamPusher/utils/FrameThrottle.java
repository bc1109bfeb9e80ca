package com.pridelix.StreamPusher.utils;

import android.os.SystemClock;

/**
 * Keeps a frame stream at or below a target rate. Each kept frame books the next slot one frame
 * interval later; a frame that comes before its slot is dropped. Slots follow each other, so a
 * little jitter in the input does not lower the kept rate.
 */
public final class FrameThrottle {
    private long intervalMs;
    private long nextSlotMs = -1;

    public FrameThrottle(int fps) {
        setTargetFps(fps);
    }

    public final synchronized void setTargetFps(int fps) {
        intervalMs = fps > 0 ? 1000L / fps : 0;
        nextSlotMs = -1;
    }

    /**
     * Call once per incoming frame. Returns true when this frame should be dropped.
     */
    public final synchronized boolean shouldDrop() {
        long now = SystemClock.elapsedRealtime();
        if (nextSlotMs >= 0 && now < nextSlotMs) {
            return true;
        }
        // After a pause longer than one interval the slots start again from now.
        if (nextSlotMs < 0 || now - nextSlotMs > intervalMs) {
            nextSlotMs = now + intervalMs;
        } else {
            nextSlotMs += intervalMs;
        }
        return false;
    }
}
