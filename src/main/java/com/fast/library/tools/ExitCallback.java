/*
 * Abstract hook for the two-press exit flow. Subclasses supply the hint, and the default exit
 * kills the current process.
 */
package com.fast.library.tools;

import android.os.Process;

/**
 * 退出应用的回调：第一次按返回键 showTips，短时间内再按 exit
 */
public abstract class ExitCallback {

    public abstract void showTips();

    /**
     * 结束进程，子类先做自己的清理再调用 super.exit()
     */
    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
