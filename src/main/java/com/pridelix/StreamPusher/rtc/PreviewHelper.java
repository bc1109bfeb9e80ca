package com.pridelix.StreamPusher.rtc;

/*
 * 渲染替身 (stand-in for the GL helper that owns the camera's SurfaceTexture).
 * There is no GL context here and no camera feeds it, so it has no texture to hand out; dropping a
 * frame or releasing it has nothing to give back.
 */
public final class PreviewHelper {
    private PreviewHelper() {
    }

    public static PreviewHelper create(String name, InputSurfaceRenderer.SharedContext sharedContext) {
        return new PreviewHelper();
    }

    /**
     * The throttle dropped the current frame: its texture may be reused for the next one.
     */
    public final void markDropped() {
    }

    public final void release() {
    }
}
