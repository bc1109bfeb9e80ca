package com.pridelix.StreamPusher.event;

import android.os.SystemClock;

import com.pridelix.StreamPusher.utils.ALog;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件总线：按事件名找到处理者，再按处理者的线程模式分发
 * One handler per name; registering a second handler under the same name replaces the first.
 * An event whose name has no handler is dropped.
 */
public final class EventBus {
    private static volatile EventBus instance = null;

    private final Map<String, EventHandler2> handlers = new ConcurrentHashMap<>();
    private final AsyncDispatcher asyncDispatcher = new AsyncDispatcher(this);

    /**
     * SINGLE events wait here, so cancel can still take them out before they run.
     */
    private final Queue<BaseEvent> serialQueue = new ConcurrentLinkedQueue<>();
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    private final Runnable serialTask = new Runnable() {
        @Override
        public void run() {
            // Each task takes one event; a cancelled one leaves nothing to take.
            BaseEvent event = serialQueue.poll();
            if (event == null) {
                return;
            }
            // An event with a deadline that has passed is dropped.
            if (event.deadline != -1 && SystemClock.elapsedRealtime() > event.deadline) {
                ALog.e("EventBus", "event timeout, id : " + event.id);
                return;
            }
            EventHandler2 handler = handlers.get(event.name);
            if (handler != null) {
                handler.onEvent(event);
            }
        }
    };

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public final void register(EventHandler2 handler) {
        handlers.put(handler.getName(), handler);
    }

    public final void post(BaseEvent event) {
        EventHandler2 handler = handlers.get(event.name);
        if (handler == null) {
            ALog.e("EventBus", "no handler for " + event.name + ", event id : " + event.id);
            return;
        }
        switch (handler.getThreadMode()) {
            case POSTING:
                handler.onEvent(event);
                break;
            case SINGLE:
                serialQueue.offer(event);
                serialExecutor.execute(serialTask);
                break;
            default:
                asyncDispatcher.post(handler, event);
                break;
        }
    }

    /**
     * Takes the event back if it still waits for the serial thread. An event that has already run,
     * or that was never posted, is not affected.
     */
    public final void cancel(BaseEvent event) {
        serialQueue.remove(event);
    }
}
