/*
 * Runs event handlers off the posting thread. post wraps a handler and event into a PendingEvent,
 * queues it and submits this object to a two-thread pool. Each run then takes one queued item and
 * calls its handler with the event, so handlers may run at the same time and finish out of order.
 */
package com.pridelix.StreamPusher.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncDispatcher implements Runnable {

    private Queue<PendingEvent> taskQueue = new ConcurrentLinkedQueue<>();

    protected ExecutorService executor = Executors.newFixedThreadPool(2);

    public AsyncDispatcher(EventBus bus) {
    }

    /**
     * Enqueue a post
     */
    final public void post(EventHandler eventHandler, BaseEvent event) {
        PendingEvent pendingEvent = new PendingEvent(event, eventHandler);
        taskQueue.offer(pendingEvent);
        executor.execute(this);
    }

    @Override
    public void run() {
        PendingEvent pendingEvent = taskQueue.poll();
        if (pendingEvent == null) {
            throw new IllegalStateException("No pending post available");
        }
        BaseEvent baseEvent = pendingEvent.event;
        pendingEvent.listener.onEvent(baseEvent);
    }
}
