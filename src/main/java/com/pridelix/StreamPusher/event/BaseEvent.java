/*
 * Base event carrying an integer id plus an optional name, message, payload and deadline; post and
 * cancel pass the event to the shared EventBus, and both always report true.
 */
package com.pridelix.StreamPusher.event;

import android.os.SystemClock;

public class BaseEvent {
    /**
     * Event identifier.
     */
    public final Integer id;
    public String name = "";
    public String message = "";
    public Object data = null;
    /**
     * Stays -1 until withTimeout sets an absolute elapsedRealtime deadline; for example, a clock
     * of 10000 ms plus 500 gives 10500.
     */
    public long deadline = -1;

    /**
     * Constructor
     *
     * @param eventId Int identifier
     */
    protected BaseEvent(int eventId) {
        id = eventId;
    }

    /**
     * 将截止时间设为当前时间起 timeMs 毫秒
     *
     * @return BaseEvent
     */
    public final BaseEvent withTimeout(long timeMs) {
        this.deadline = SystemClock.elapsedRealtime() + timeMs;
        return this;
    }

    public boolean post() {
        EventBus.getInstance().post(this);
        return true;
    }

    public final boolean cancel() {
        EventBus.getInstance().cancel(this);
        return true;
    }
}
