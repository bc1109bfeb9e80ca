/*
 * Carries the capture settings into a Runnable so that startCaptureOnCameraThread runs on
 * whichever thread the task is posted to, not on the caller's thread.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;

final class StartCaptureTask implements Runnable {
    private final int width;
    private final int height;
    private final int frameRate;
    private final CaptureListeners.CaptureListener observer;
    private final Context context;
    private VideoCapturerAndroid capturer;

    StartCaptureTask(VideoCapturerAndroid capturer, int width, int height,
                     int frameRate, CaptureListeners.CaptureListener observer, Context context) {
        this.capturer = capturer;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.observer = observer;
        this.context = context;
    }

    @Override
    public void run() {
        // All six values are fixed at construction, so later changes by the caller do not affect a
        // task that has already been posted.
        capturer.startCaptureOnCameraThread(width, height, frameRate, observer, context);
    }
}
