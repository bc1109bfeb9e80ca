package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.pridelix.StreamPusher.utils.ALog;

/*
 * 设备替身 (stand-in for the camera device).
 * The camera thread and the task plumbing (StartCaptureTask, StopCaptureTask, ZoomTask,
 * FocusMeteringTask) are the capturer's own; opening the camera and streaming its preview into a
 * GL texture needs a device, and none is driven here. startCaptureOnCameraThread therefore opens
 * nothing and reports that capture could not start: camera stays null, so the zoom and focus
 * tasks find no camera and do nothing, and no frame is ever produced.
 */
public class VideoCapturerAndroid {
    Camera camera = null;
    final Object handlerLock = new Object();
    Handler cameraThreadHandler = null;
    CaptureListeners.CaptureListener frameObserver = null;
    Context applicationContext = null;

    private final StreamCamera.CameraCallback eventsHandler;
    private HandlerThread cameraThread = null;

    VideoCapturerAndroid(StreamCamera.CameraCallback eventsHandler) {
        this.eventsHandler = eventsHandler;
        cameraThread = new HandlerThread("VideoCapturerAndroid");
        cameraThread.start();
        cameraThreadHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Returns false once the capturer is released.
     */
    final boolean postOnCameraThread(Runnable task) {
        synchronized (handlerLock) {
            return cameraThreadHandler != null && cameraThreadHandler.post(task);
        }
    }

    void startCaptureOnCameraThread(int width, int height, int frameRate, CaptureListeners.CaptureListener observer, Context context) {
        synchronized (handlerLock) {
            frameObserver = observer;
            applicationContext = context;
        }
        ALog.e("VideoCapturerAndroid", "startCapture " + width + "x" + height + "@" + frameRate + ": no camera device");
        observer.onCapturerStarted(false);
        if (eventsHandler != null) {
            eventsHandler.onCameraError("Camera device is not available");
        }
    }

    void stopCaptureOnCameraThread() {
        // No camera was opened, so there is nothing to stop.
    }

    /**
     * Ends the camera thread. Tasks still queued are dropped.
     */
    void releaseCameraThread() {
        synchronized (handlerLock) {
            if (cameraThread != null) {
                cameraThread.quit();
                cameraThread = null;
                cameraThreadHandler = null;
            }
        }
    }
}
