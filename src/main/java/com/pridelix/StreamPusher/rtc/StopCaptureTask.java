/*
 * Stops capture and then, while holding the capturer's handlerLock, drops handler work tokened
 * with this task and clears the frame observer and context, before signalling the latch.
 */
package com.pridelix.StreamPusher.rtc;

import java.util.concurrent.CountDownLatch;

final class StopCaptureTask implements Runnable {
    private VideoCapturerAndroid capturer;
    private final CountDownLatch doneLatch;

    StopCaptureTask(VideoCapturerAndroid capturer, CountDownLatch latch) {
        this.capturer = capturer;
        doneLatch = latch;
    }

    @Override
    public void run() {
        capturer.stopCaptureOnCameraThread();
        synchronized (capturer.handlerLock) {
            // Drop pending work posted with this task as token, then release the capture state.
            capturer.cameraThreadHandler.removeCallbacksAndMessages(this);
            capturer.frameObserver = null;
            capturer.applicationContext = null;
        }
        // Counted down last, so a thread waiting on the latch sees the camera stopped and the
        // fields already cleared.
        doneLatch.countDown();
    }
}
