package com.pridelix.StreamPusher.filter.base;

import java.nio.FloatBuffer;

/**
 * A GL filter pass over a 2D texture. init runs on the GL thread before the first draw; draw
 * renders texture through the filter and returns the texture holding the result.
 */
public abstract class BaseFilter {

    public abstract void init();

    public abstract void setViewSize(int width, int height);

    public abstract void setFrameSize(int width, int height);

    public abstract int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer);

    public abstract void destroy();
}
