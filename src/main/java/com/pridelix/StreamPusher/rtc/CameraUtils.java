package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.hardware.Camera;

import com.pridelix.StreamPusher.display.DisplayRotation;

/**
 * Camera lookups by facing (0 back, 1 front, as in Camera.CameraInfo and SPConfig.setCameraId).
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Returns the id of the first camera with the given facing, or -1 when there is none.
     */
    private static int findCamera(int facing, Camera.CameraInfo info) {
        int count = Camera.getNumberOfCameras();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The id of the camera with this facing as a string, or null when the device has none.
     */
    public static String getCameraId(int facing) {
        int id = findCamera(facing, new Camera.CameraInfo());
        return id < 0 ? null : String.valueOf(id);
    }

    /**
     * Degrees the camera image must turn to show upright on the current display, as for
     * Camera.setDisplayOrientation; the front camera is mirrored. 0 when there is no such camera.
     */
    public static int getRotation(Context context, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (findCamera(facing, info) < 0) {
            return 0;
        }
        int degrees = DisplayRotation.currentRotation();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static final class FrameRecycler {

        private FrameRecycler() {
        }

        /**
         * Hands a camera frame back once it is drawn or dropped, so the next one can come.
         */
        public static void recycle(RenderFrame frame) {
            if (frame != null) {
                frame.ready = false;
            }
        }
    }
}
