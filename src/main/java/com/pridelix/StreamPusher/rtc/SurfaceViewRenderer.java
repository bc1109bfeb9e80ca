package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/*
 * 渲染替身 (stand-in for the GL preview renderer behind SPSurfaceView).
 * The view is a real SurfaceView, but it has no EGL surface: scaling and mirroring have nothing to
 * act on, and a frame given to renderFrame is not drawn and goes straight back to the camera.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private InputSurfaceRenderer.SharedContext eglContext = null;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(InputSurfaceRenderer.SharedContext sharedContext, RendererUtils.SurfaceListener listener) {
        this.eglContext = sharedContext;
    }

    public void setScalingType(RendererUtils.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
    }

    public InputSurfaceRenderer.SharedContext getEglContext() {
        return eglContext;
    }

    /**
     * Makes the view's EGL surface current again after drawing elsewhere on its thread.
     */
    public void switchCurrent() {
    }

    public void renderFrame(RenderFrame frame) {
        CameraUtils.FrameRecycler.recycle(frame);
    }

    public void release() {
        eglContext = null;
    }
}
