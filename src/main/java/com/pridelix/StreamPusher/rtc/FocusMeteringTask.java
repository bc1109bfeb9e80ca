/*
 * Applies a tap-to-focus style request on the capturer's camera. When a camera is open and
 * supports FOCUS_MODE_AUTO, it stops any focus in progress and uses the one rectangle as both the
 * focus area and the metering area where the hardware allows them. It then switches to single-shot
 * auto focus and starts a focus pass. A FocusRestoreCallback holding the previous focus mode puts
 * that mode back when the pass ends.
 */
package com.pridelix.StreamPusher.rtc;

import android.graphics.Rect;
import android.hardware.Camera;

import com.pridelix.StreamPusher.utils.ALog;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚焦、测光
 */
final class FocusMeteringTask implements Runnable {
    /**
     * Passed unchanged to Camera.Area, whose coordinates run from -1000 to 1000 across the
     * preview; no conversion happens here.
     */
    final private Rect focusArea;
    private VideoCapturerAndroid capturer;

    FocusMeteringTask(VideoCapturerAndroid capturer, Rect focusArea) {
        this.capturer = capturer;
        this.focusArea = focusArea;
    }

    @Override
    public void run() {
        if (capturer.camera != null) {
            Camera.Parameters param = capturer.camera.getParameters();
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                ALog.i("VideoCapturerAndroid", "the camera don't support FOCUS_MODE_AUTO");
                return;
            }
            //停止聚焦
            capturer.camera.cancelAutoFocus();
            // Focus and metering areas are each set only when the camera reports at least one
            // supported area, so a camera without area support still gets the auto focus pass.
            ALog.i("VideoCapturerAndroid", "handleFocusMetering area : " + focusArea);
            // 设置聚焦区域
            if (param.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // Weight 1000 is the Camera.Area maximum; with a single area the weight ranks
                // nothing.
                focusAreas.add(new Camera.Area(focusArea, 1000));
                param.setFocusAreas(focusAreas);
            } else {
                ALog.i("VideoCapturerAndroid", "focus areas not supported");
            }
            // 设置测光区域
            if (param.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(focusArea, 1000));
                param.setMeteringAreas(meteringAreas);
            } else {
                ALog.i("VideoCapturerAndroid", "metering areas not supported");
            }
            // Read before the mode is overwritten below, so the callback can restore, for example,
            // continuous-video focus after the single pass.
            final String currentFocusMode = param.getFocusMode();
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); //设定对焦模式为单次自动
            capturer.camera.setParameters(param);
            // The parameters must be applied before autoFocus starts so that the new areas and
            // mode take effect.
            capturer.camera.autoFocus(new FocusRestoreCallback(currentFocusMode));
        }
    }
}
