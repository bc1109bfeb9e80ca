package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.graphics.Rect;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.util.concurrent.CountDownLatch;

/*
 * 设备替身 (stand-in for the camera device), see VideoCapturerAndroid.
 * The calls that would change camera settings (exposure, frame rate, torch) have no camera to act
 * on and do nothing; switching camera reports that it failed.
 */
public final class StreamCamera extends VideoCapturerAndroid implements PreviewHolder.CameraProxy {

    /**
     * Camera events for the owner of the camera.
     */
    public interface CameraCallback {
        public void onCameraError(String errorDescription);
    }

    public interface CameraSwitchListener {
        public void onCameraSwitchError(String errorDescription);

        public void onCameraSwitchDone(boolean isFrontCamera);
    }

    private final String cameraId;
    private VideoConfig config = null;

    private StreamCamera(String cameraId, CameraCallback callback) {
        super(callback);
        this.cameraId = cameraId;
    }

    /**
     * cameraId comes from CameraUtils.getCameraId and is null when there is no camera with the
     * wanted facing. Frames are always delivered as textures.
     */
    public static StreamCamera create(String cameraId, CameraCallback callback, boolean captureToTexture) {
        return new StreamCamera(cameraId, callback);
    }

    public final void init(VideoConfig config) {
        this.config = config;
    }

    public final void startCapture(int width, int height, int frameRate, PreviewHelper helper, Context context,
                                   CaptureListeners.CaptureListener observer) {
        postOnCameraThread(new StartCaptureTask(this, width, height, frameRate, observer, context.getApplicationContext()));
    }

    /**
     * Waits until the camera thread has stopped capture.
     */
    public final void stopCapture() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        if (postOnCameraThread(new StopCaptureTask(this, latch))) {
            latch.await();
        }
    }

    public final void release() {
        releaseCameraThread();
    }

    public final void setExposure(int position, boolean lock) {
    }

    public final void setFrameRate(int fps) {
    }

    /**
     * "torch" or "off".
     */
    public final void setFlashMode(String mode) {
    }

    /**
     * Switches to the other camera and reports the result to listener.
     */
    public final void setCameraSwitchListener(CameraSwitchListener listener) {
        if (listener != null) {
            listener.onCameraSwitchError("No camera to switch to, camera id " + cameraId);
        }
    }

    /**
     * Pinch from SPSurfaceView: one zoom step in or out.
     */
    @Override
    public final void onPreviewReady(boolean zoomIn) {
        postOnCameraThread(new ZoomTask(this, zoomIn));
    }

    /**
     * Tap from SPSurfaceView: focus and meter on the area (camera coordinates, -1000..1000).
     */
    @Override
    public final void onPreviewSize(Rect focusArea) {
        postOnCameraThread(new FocusMeteringTask(this, focusArea));
    }
}
