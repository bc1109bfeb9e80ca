/*
 * Lazily created singleton that runs Runnables on one shared cached thread pool; getInstance is
 * synchronized, so first calls made at the same time still create a single instance.
 */
package com.galridex.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadEngine {

    private static ThreadEngine instance;

    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadEngine() {
    }

    public static synchronized ThreadEngine getInstance() {
        if (instance == null) {
            instance = new ThreadEngine();
        }
        return instance;
    }

    /**
     * 在子线程执行
     */
    public void subThread(Runnable runnable) {
        // The cached pool starts a new thread whenever none is idle, so the thread count has no
        // upper bound.
        mExecutor.execute(runnable);
    }
}
