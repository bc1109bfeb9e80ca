package com.pridelix.StreamPusher.rtc;

import android.opengl.EGL14;
import android.opengl.EGLExt;

/*
 * 渲染替身 (stand-in for the EGL context shared by the preview, the capture helper and the
 * surface encoder). No EGL display or context is created here; the shared context is only a
 * handle that the renderers pass to each other.
 */
public final class EglCore {
    /**
     * RGBA8888, GLES 2, recordable: the attributes for surfaces that feed MediaCodec.
     */
    public static final int[] CONFIG = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
    };

    private InputSurfaceRenderer.SharedContext sharedContext = new InputSurfaceRenderer.SharedContext();

    private EglCore() {
    }

    public static EglCore create() {
        return new EglCore();
    }

    public final InputSurfaceRenderer.SharedContext getSharedContext() {
        return sharedContext;
    }

    public final void release() {
        sharedContext = null;
    }
}
