package com.pridelix.StreamPusher.rtc;

import java.nio.ByteBuffer;

/*
 * 渲染替身 (stand-in for the GL pass that converts the camera texture to I420 and reads it back).
 * There is no GPU here: drawYuv leaves the three planes as they are.
 */
public final class YuvRenderer {
    public YuvRenderer(InputSurfaceRenderer.SharedContext sharedContext) {
    }

    public final void drawYuv(ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane, int width, int height,
                              int stride, int textureId, float[] transform) {
    }

    public final void release() {
    }
}
