/*
 * Restores a saved focus mode once an auto focus pass finishes, whether or not it succeeded, by
 * rewriting the camera parameters.
 */
package com.pridelix.StreamPusher.rtc;

import android.hardware.Camera;

import com.pridelix.StreamPusher.utils.ALog;

final class FocusRestoreCallback implements Camera.AutoFocusCallback {
    final private String focusMode;

    FocusRestoreCallback(String focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        ALog.i("VideoCapturerAndroid", " focus success :" + success);
        Camera.Parameters param = camera.getParameters();
        // Runs after each completed pass, so the single-shot AUTO mode set for that pass does not
        // stay active.
        param.setFocusMode(focusMode);
        camera.setParameters(param);
    }
}
