/*
 * Runs TimerTask instances on one shared daemon background thread, either once after a delay or
 * repeatedly at a fixed rate. A map from each task to its pending future lets a task be cancelled
 * or rescheduled. Scheduling a task first cancels its previous run, and every cancel also purges
 * finished entries. All methods that touch the map are synchronized on the single instance.
 */
package com.fast.library.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务，任务在后台线程执行。同一个 TimerTask 可以反复 schedule，再次 schedule 前会取消上一次。
 */
public class TimerHelper {

    private static final TimerHelper INSTANCE = new TimerHelper();

    private final ScheduledExecutorService mExecutor;
    /**
     * TimerTask does not override equals, so tasks are keyed by identity and one task object maps
     * to at most one live future.
     */
    private final Map<TimerTask, ScheduledFuture<?>> mFutures = new HashMap<>();

    private TimerHelper() {
        // With a single core thread, tasks run one at a time, so a long task delays the others.
        // Daemon threads do not keep the process's JVM alive.
        mExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "TimerHelper");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static TimerHelper get() {
        return INSTANCE;
    }

    /**
     * delay 毫秒后执行一次
     */
    public synchronized void schedule(TimerTask task, long delay) {
        cancel(task);
        mFutures.put(task, mExecutor.schedule(task, delay, TimeUnit.MILLISECONDS));
    }

    /**
     * delay 毫秒后开始，每 period 毫秒执行一次，直到 cancel
     */
    public synchronized void schedule(TimerTask task, long delay, long period) {
        cancel(task);
        mFutures.put(task, mExecutor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancel(TimerTask task) {
        // 顺便丢掉已经执行完的一次性任务
        Iterator<ScheduledFuture<?>> iterator = mFutures.values().iterator();
        while (iterator.hasNext()) {
            // isDone is true for completed one-shot runs and for cancelled futures. Fixed-rate
            // futures stay in the map until cancelled or until a run throws.
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
        ScheduledFuture<?> future = mFutures.remove(task);
        if (future != null) {
            // Passing false lets a run already in progress finish and stops only later runs.
            future.cancel(false);
        }
    }
}
