/*
 * Holds the library's application context and, when that context is an Application, registers the
 * AppManager singleton for activity lifecycle callbacks.
 */
package com.fast.library;

import android.app.Application;
import android.content.Context;

import com.fast.library.ui.AppManager;

/**
 * 库的全局 Context，在 Application.onCreate 里调用 init
 */
public final class FastApp {

    private static Context sContext;

    private FastApp() {
    }

    public static void init(Context context) {
        // getContext returns null until init has run.
        sContext = context.getApplicationContext();
        if (sContext instanceof Application) {
            ((Application) sContext).registerActivityLifecycleCallbacks(AppManager.getInstance());
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
