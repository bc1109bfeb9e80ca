/*
 * Moves the camera zoom by one step in the requested direction, clamped to the range 0 to
 * getMaxZoom. It makes no change when no camera is open and returns early when zoom is
 * unsupported.
 */
package com.pridelix.StreamPusher.rtc;

import android.hardware.Camera;

import com.pridelix.StreamPusher.utils.ALog;

/**
 * 缩放
 */
final class ZoomTask implements Runnable {
    private final boolean zoomIn;
    private VideoCapturerAndroid capturer;

    ZoomTask(VideoCapturerAndroid capturer, boolean zoomIn) {
        this.capturer = capturer;
        this.zoomIn = zoomIn;
    }

    @Override
    public void run() {
        if (capturer.camera != null) {
            Camera.Parameters param = capturer.camera.getParameters();
            if (!param.isZoomSupported()) {
                ALog.i("VideoCapturerAndroid", "zoom not supported");
                return;
            }
            int maxZoom = param.getMaxZoom();
            int zoom = param.getZoom();
            // Example: with maxZoom 30, zooming in from 29 gives 30, and zooming in again stays at
            // 30. Zooming out from 0 stays at 0.
            if (zoomIn && zoom < maxZoom) {
                zoom++;
            } else if (!zoomIn && zoom > 0) {
                zoom--;
            }
            //缩放
            param.setZoom(zoom);
            // Parameters are written back even when the value was clamped and did not change.
            capturer.camera.setParameters(param);
        }
    }
}
