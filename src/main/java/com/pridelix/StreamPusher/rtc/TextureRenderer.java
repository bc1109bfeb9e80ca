package com.pridelix.StreamPusher.rtc;

/*
 * 渲染替身 (stand-in for the GL program that draws a texture into the encoder's surface). It holds
 * no GL objects, so there is nothing to release.
 */
public final class TextureRenderer {

    public TextureRenderer() {
    }

    public final void release() {
    }
}
