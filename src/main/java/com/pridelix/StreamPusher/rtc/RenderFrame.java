package com.pridelix.StreamPusher.rtc;

import android.opengl.Matrix;

/**
 * The current camera frame: its texture, the texture transform the camera reports, and the extra
 * transform of the surface it is drawn on. ready is true from update until the frame is recycled.
 */
public final class RenderFrame {
    public int width = 0;
    public int height = 0;
    public int stride = 0;
    public int textureId = 0;
    public float[] transformMatrix = new float[16];
    public float[] surfaceTransform = new float[16];
    public boolean ready = false;
    PreviewHelper helper = null;

    public RenderFrame() {
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.setIdentityM(surfaceTransform, 0);
    }

    public final void update(int width, int height, int textureId, int stride, float[] transform, PreviewHelper helper) {
        this.width = width;
        this.height = height;
        this.textureId = textureId;
        this.stride = stride;
        System.arraycopy(transform, 0, transformMatrix, 0, 16);
        this.helper = helper;
    }
}
