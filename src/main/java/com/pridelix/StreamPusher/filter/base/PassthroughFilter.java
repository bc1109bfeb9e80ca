package com.pridelix.StreamPusher.filter.base;

import java.nio.FloatBuffer;

/*
 * 渲染替身 (stand-in for the GL pass that draws a texture unchanged onto the current surface).
 * There is no GL context here, so nothing is drawn.
 */
public final class PassthroughFilter {

    public PassthroughFilter() {
    }

    /**
     * Prepares the GL program; called once before drawFrame.
     */
    public final void draw() {
    }

    public final void drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }

    public final void setViewportSize(int width, int height) {
    }

    public final void setFrameSize(int width, int height) {
    }

    public final void destroy() {
    }
}
