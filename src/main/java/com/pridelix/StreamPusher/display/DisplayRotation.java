/*
 * Turns the default display's rotation constant into degrees, reading the window service through
 * PushManager.appContext, which must be set before currentRotation is called.
 */
package com.pridelix.StreamPusher.display;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.PushManager;

/**
 * The rotation of the default display, in degrees.
 */
public final class DisplayRotation {

    private DisplayRotation() {
    }

    public static int currentRotation() {
        WindowManager manager = (WindowManager) PushManager.appContext.getSystemService(Context.WINDOW_SERVICE);
        // Any value other than the four Surface constants falls through to the default and counts
        // as 0 degrees, while ROTATION_270 gives 270.
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
            default:
                return 0;
        }
    }
}
