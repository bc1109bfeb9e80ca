package com.pridelix.StreamPusher.pool;

/**
 * One media frame passed from a capture source to an encoder, or from an encoder to the muxers
 * and the pusher. Frames are pooled by capacity class: obtain takes one from the pool and release
 * gives it back.
 */
public final class Frame extends FrameBuffer {
    /**
     * frameType values: 10 is an AAC audio frame, 1 a video key frame, 0 any other video frame.
     */
    public static final int TYPE_AUDIO = 10;
    public static final int TYPE_KEY_FRAME = 1;
    public static final int TYPE_INTER_FRAME = 0;

    private static PoolArena framePool = new PoolArena(60);

    public int frameType = TYPE_INTER_FRAME;
    /**
     * Milliseconds on the encoder clock (Encoder.elapsedSeconds).
     */
    public long timestamp = 0L;
    /**
     * On the texture path, the RenderFrame the frame stands for; null for byte frames.
     */
    public Object source = null;

    private Frame(int capacity) {
        super(capacity);
    }

    /**
     * Returns an empty frame that holds at least size bytes.
     */
    public static Frame obtain(int size) {
        int capacity = PoolArena.roundCapacity(size);
        Frame frame = (Frame) framePool.obtain(capacity);
        if (frame == null) {
            frame = new Frame(capacity);
        }
        return frame;
    }

    @Override
    public final void reset() {
        super.reset();
        frameType = TYPE_INTER_FRAME;
        timestamp = 0L;
        source = null;
    }

    @Override
    public final void release() {
        reset();
        framePool.recycle(capacity(), this);
    }
}
