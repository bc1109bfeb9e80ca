package com.pridelix.StreamPusher.filter.base;

/*
 * 渲染替身 (stand-in for the GL pass that copies the camera's external OES texture into a 2D
 * texture). There is no GL context here: nothing is drawn and drawTexture hands back the texture
 * it was given.
 */
public final class ExternalTextureFilter {

    public ExternalTextureFilter() {
    }

    public final void init() {
    }

    public final void setTransformMatrix(float[] matrix) {
    }

    public final void setFrameSize(int width, int height) {
    }

    public final void setViewSize(int width, int height) {
    }

    public final int drawTexture(int texture) {
        return texture;
    }

    public final void destroy() {
    }
}
