/*
 * Shows short toasts through one lazily created Toast that is reused, so a new message replaces
 * the current text instead of queuing behind it. Calls from other threads are reposted to the main
 * looper and rerun there, so every Toast access happens on the main thread.
 */
package com.fast.library.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fast.library.FastApp;

/**
 * 吐司：全局共用一个 Toast，新的提示直接替换正在显示的提示
 */
public final class ToastHelper {

    private static ToastHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created from the application context on the first main-thread show and kept for the life of
     * the process.
     */
    private Toast mToast;

    private ToastHelper() {
    }

    public static synchronized ToastHelper get() {
        if (sInstance == null) {
            sInstance = new ToastHelper();
        }
        return sInstance;
    }

    public void show(int resId) {
        // Resolves the string on the calling thread, then follows the same path as a text message.
        show(FastApp.getContext().getString(resId));
    }

    public void show(final CharSequence msg) {
        // 子线程里的提示转到主线程显示
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(FastApp.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }
}
