/*
 * Registers a Recorder on the shared EventBus under an event class's simple name and checks
 * delivery for each thread mode. POSTING runs inside post() on the caller's thread, and SINGLE
 * runs events one at a time, in post order, on another thread. A cancelled event that is still
 * queued is skipped, and an event reaches only the handler of its own name. Where delivery happens
 * off the test thread, the test waits on the recorder's latch.
 */
package com.pridelix.StreamPusher.event;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * EventBus hands each event to the handler registered under the event's name, on the thread its
 * mode names.
 */
public class EventBusTest {

    /**
     * Keeps the id and thread of every event it gets; received counts down once per event, so a
     * test can await the number it expects.
     */
    private static class Recorder extends EventHandler2 {
        final List<Integer> ids = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        final CountDownLatch received;
        CountDownLatch gate = null;

        Recorder(int expected) {
            received = new CountDownLatch(expected);
        }

        @Override
        public void onEvent(BaseEvent event) {
            try {
                if (gate != null) {
                    // Holding the handler thread here keeps later events queued; the 5 second
                    // bound and the swallowed interrupt let delivery go on regardless.
                    gate.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            ids.add(event.id);
            threads.add(Thread.currentThread());
            received.countDown();
        }
    }

    @Test
    public void postingHandlerRunsInThePostersThread() {
        Recorder handler = new Recorder(1);
        handler.setName(StateReporter.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.POSTING);
        EventBus.getInstance().register(handler);

        StateReporter.create(5000).post();

        // There is no await here, because a POSTING handler has already run by the time post
        // returns.
        assertEquals(1, handler.ids.size());
        assertEquals(5000, (int) handler.ids.get(0));
        assertSame(Thread.currentThread(), handler.threads.get(0));
    }

    @Test
    public void singleHandlerRunsEventsInPostOrderOnOneOtherThread() throws InterruptedException {
        Recorder handler = new Recorder(3);
        handler.setName(ErrorReporter.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.SINGLE);
        EventBus.getInstance().register(handler);

        ErrorReporter.create(1).post();
        ErrorReporter.create(2).post();
        ErrorReporter.create(3).post();

        assertTrue(handler.received.await(5, TimeUnit.SECONDS));
        assertEquals(3, handler.ids.size());
        assertEquals(1, (int) handler.ids.get(0));
        assertEquals(2, (int) handler.ids.get(1));
        assertEquals(3, (int) handler.ids.get(2));
        assertSame(handler.threads.get(0), handler.threads.get(2));
        assertNotSame(Thread.currentThread(), handler.threads.get(0));
    }

    @Test
    public void cancelTakesBackAnEventThatStillWaits() throws InterruptedException {
        // Expects two events. The gate stops the handler thread at 2001, so 2105 is still queued
        // when it is cancelled, and releasing the gate delivers 2001 and then 2106; a third id
        // would mean the cancelled event was delivered.
        Recorder handler = new Recorder(2);
        handler.gate = new CountDownLatch(1);
        handler.setName(AuthReporter.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.SINGLE);
        EventBus.getInstance().register(handler);

        AuthReporter.create(2001).post();
        BaseEvent waiting = AuthReporter.create(2105);
        waiting.post();
        waiting.cancel();
        AuthReporter.create(2106).post();
        handler.gate.countDown();

        assertTrue(handler.received.await(5, TimeUnit.SECONDS));
        assertEquals(2, handler.ids.size());
        assertEquals(2001, (int) handler.ids.get(0));
        assertEquals(2106, (int) handler.ids.get(1));
    }

    @Test
    public void eventGoesToTheHandlerOfItsOwnName() throws InterruptedException {
        Recorder simple = new Recorder(1);
        // No thread mode is set here, so the test awaits rather than assume delivery inside post.
        simple.setName(SimpleEvent.class.getSimpleName());
        Recorder state = new Recorder(1);
        state.setName(StateReporter.class.getSimpleName()).setThreadMode(EventHandler2.ThreadMode.POSTING);
        EventBus.getInstance().register(simple);
        EventBus.getInstance().register(state);

        SimpleEvent.create(7).post();

        assertTrue(simple.received.await(5, TimeUnit.SECONDS));
        assertEquals(7, (int) simple.ids.get(0));
        // state is POSTING, so if the event had reached it, the id would already be recorded.
        assertEquals(0, state.ids.size());
    }
}
