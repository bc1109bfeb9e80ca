/*
 * Press-twice-to-exit, using one static timestamp shared by all callers.
 */
package com.fast.library.tools;

import android.os.SystemClock;

/**
 * 再按一次退出
 */
public final class ExitHelper {

    /** 两次按键的最大间隔 */
    private static final long EXIT_INTERVAL = 2000L;
    private static long sLastPressTime;

    private ExitHelper() {
    }

    public static void confirmExit(ExitCallback callback) {
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means there is no pending first press. It is reset after exiting so the
        // next press starts over. elapsedRealtime ignores wall-clock changes.
        if (sLastPressTime > 0 && now - sLastPressTime < EXIT_INTERVAL) {
            sLastPressTime = 0;
            callback.exit();
        } else {
            sLastPressTime = now;
            callback.showTips();
        }
    }
}
