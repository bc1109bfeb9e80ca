package com.pridelix.StreamPusher.rtc;

import android.view.Surface;

/*
 * 渲染替身 (stand-in for the EGL window surface on MediaCodec's input Surface). Nothing is drawn
 * into the codec's surface here, so a surface encoder receives no pictures.
 */
public final class InputSurfaceRenderer {

    /**
     * Handle of a shared EGL context (see EglCore).
     */
    public static final class SharedContext {
    }

    public InputSurfaceRenderer(SharedContext sharedContext, int[] config) {
    }

    public final void setSurface(Surface surface) {
    }

    public final void makeCurrent() {
    }

    public final void drawFrame() {
    }

    public final void release() {
    }
}
