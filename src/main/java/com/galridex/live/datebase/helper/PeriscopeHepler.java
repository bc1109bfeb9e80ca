/*
 * Drives the floating-heart animation of a PeriscopeLayout from a worker thread. start waits one
 * second on a short-lived thread, then under the instance lock checks that no later start or pause
 * has happened, rebuilds the worker if it has already run, sets mAddHeart and starts it. The
 * worker loops while mAddHeart is true, posting addHeart to the UI thread. pause bumps
 * mStartGeneration and clears the flag, which also cancels a start still in its delay; after
 * onDestroy a pending start finds mThread null and returns.
 */
package com.galridex.live.datebase.helper;

import android.app.Activity;
import android.os.SystemClock;

import com.fast.library.utils.RandomUtils;
import com.galridex.live.widget.periscope.PeriscopeLayout;

public class PeriscopeHepler {


    /**
     * Bound handed to RandomUtils.nextInt to pick how many hearts a burst adds.
     */
    private static final int COUNT = 3;

    /**
     * 第一次启动时间
     */
    private final int FIRST_START_DELAY_TIME = 1 * 1000;

    /**
     * 一个心跳的延时
     */
    private final int ONE_PERISCOPE_DELAY_TIME = 100;

    /**
     * 一次多个心跳的延时
     */
    private final int LOT_PERISCOPE_DELAY_TIME = 300;

    /**
     * Written under the lock by start and pause but read by the worker loop without it, so
     * volatile makes a cleared flag visible to the worker.
     */
    private volatile boolean mAddHeart = false;

    /**
     * Bumped by start() and pause(); a delayed start only proceeds if it is still the latest.
     */
    private int mStartGeneration;

    /**
     * 线程
     */
    private Thread mThread;

    /**
     * 所在的activity
     */
    private Activity mActivity;

    /**
     * PeriscopeLayout
     */
    private PeriscopeLayout mRoomPeriscope;

    public PeriscopeHepler(Activity activity, PeriscopeLayout periscope) {
        mActivity = activity;
        mRoomPeriscope = periscope;
        initPeriscope();
    }

    /**
     * 初始化
     */
    private void initPeriscope() {
        try {
            if (mThread == null) {
                // Only created here; start() is the one place that starts it.
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each burst adds RandomUtils.nextInt(COUNT) hearts 100 ms apart, then pauses 300 ms. The
                        // loop exits at the next check after pause().
                        while (mAddHeart) {
                            int total = RandomUtils.nextInt(COUNT);
                            for (int i = 0; i < total; i++) {
                                // If the activity is finishing, the UI post is skipped but the
                                // sleep still runs, so the loop keeps its timing until the flag is
                                // cleared.
                                if (!mActivity.isFinishing()) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRoomPeriscope.addHeart();
                                        }
                                    });
                                }
                                SystemClock.sleep(ONE_PERISCOPE_DELAY_TIME);
                            }
                            SystemClock.sleep(LOT_PERISCOPE_DELAY_TIME);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 释放掉线程
     */
    public void onDestroy() {
        mThread = null;
    }

    /**
     * 暂停
     */
    public synchronized void pause() {
        mStartGeneration++;
        mAddHeart = false;
    }

    /**
     * 开始
     */
    public synchronized void start() {
        if (!mAddHeart) {
            // Example: start at 0 s gives generation 1 and start at 0.5 s gives generation 2; the
            // first delay thread wakes at 1 s, sees 2 and returns, and the second starts the
            // worker at 1.5 s.
            final int generation = ++mStartGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(FIRST_START_DELAY_TIME);
                    synchronized (PeriscopeHepler.this) {
                        if (generation != mStartGeneration || mThread == null) {
                            return;
                        }
                        // a thread that already ran cannot be started again
                        if (mThread.getState() != Thread.State.NEW) {
                            mThread = null;
                            initPeriscope();
                        }
                        // set the flag first so the loop does not exit right away
                        mAddHeart = true;
                        mThread.start();
                    }
                }
            }).start();
        }
    }


}
