/*
 * Extends the renderer surface so touches drive the camera: lifting a single finger requests focus
 * at the touched point, and spreading or pinching two fingers reports zoom direction. Both go to a
 * camera proxy supplied through setCameraProxy, and only while automatic camera control is on;
 * otherwise touches fall through to the parent view. The last finger spacing is kept between
 * events so each move is compared with the one before.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.settings.StreamSettings;
import com.pridelix.StreamPusher.rtc.SurfaceViewRenderer;

public class SPSurfaceView extends SurfaceViewRenderer {

    private boolean mAutoCameraControl;
    private PreviewHolder.CameraProxy mCameraProxy;
    private float oldDist;

    public SPSurfaceView(Context context) {
        super(context);
        // Spacing starts at 1 until ACTION_POINTER_DOWN measures the real gap.
        oldDist = 1.0f;
        mCameraProxy = null;
        mAutoCameraControl = true;
    }

    public SPSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oldDist = 1.0f;
        mCameraProxy = null;
        mAutoCameraControl = true;
    }

    /**
     * 缩放手势：两指间距
     */
    private static float getFingerSpacing(MotionEvent event) {
        // Reads only pointers 0 and 1, so callers must have at least two pointers; fingers at
        // (0,0) and (30,40) give 50.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public boolean isAutoCameraControl() {
        return mAutoCameraControl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true whenever the proxy is set and control is on, even if no branch acts, so those
        // events never reach the parent.
        boolean consumed = true;
        if (mCameraProxy != null && mAutoCameraControl) {
            if (event.getPointerCount() == 1) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (SPManager.getConfig().isCameraManualFocusMode()) {
                        // Dividing by the view size gives fractions, so a tap at (540, 960) on a
                        // 1080 by 1920 view becomes 0.5, 0.5.
                        float x = event.getX() / getWidth();
                        float y = event.getY() / getHeight();
                        mCameraProxy.onPreviewSize(
                                StreamSettings.getTouchFocusRect(getContext(), x, y, 1.0f));
                    }
            } else {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        float newDist = getFingerSpacing(event);
                        // Equal spacing sends nothing; a wider gap reports true and a narrower one
                        // false, and the new spacing becomes the next baseline.
                        if (newDist > oldDist)
                            mCameraProxy.onPreviewReady(true);
                        else if (newDist < oldDist)
                            mCameraProxy.onPreviewReady(false);
                        oldDist = newDist;
                        break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Resets the baseline when a second finger lands so the first move is compared
                    // with the true starting gap.
                    oldDist = getFingerSpacing(event);
                        break;
                    default:
                        break;
                }
            }
        } else {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    public void setAutoCameraControl(boolean autoControl) {
        mAutoCameraControl = autoControl;
    }

    public void setCameraProxy(PreviewHolder.CameraProxy cameraControl) {
        mCameraProxy = cameraControl;
    }
}
