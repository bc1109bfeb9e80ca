/*
 * Tracks live activities in creation order through Application lifecycle callbacks. Each created
 * activity is appended and each destroyed one removed; the other callbacks do nothing. Lookups and
 * finish operations walk this list. finish only requests finishing, so an entry leaves the list
 * later, when onActivityDestroyed fires. The list is unsynchronized and is updated from lifecycle
 * callbacks, which arrive on the main thread.
 */
package com.fast.library.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理，由 FastApp.init 注册到 Application，跟着生命周期自动入栈出栈
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * 找到栈中该类的 Activity，没有返回 null
     */
    public Activity getActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            // Exact class match: subclasses of cls are not returned, and when several instances
            // exist the earliest created one wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy so that removals made by onActivityDestroyed while finishing cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clearStack() {
        // Drops the references without finishing anything; activities created afterwards are still
        // added.
        mActivityStack.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
