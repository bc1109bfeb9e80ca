package com.pridelix.StreamPusher.pool;

/**
 * A byte array with a fill length. The data always starts at offset 0; length counts the bytes in
 * use and capacity the bytes allocated.
 */
public class FrameBuffer {
    private final byte[] data;
    private int length = 0;

    public FrameBuffer(int capacity) {
        data = new byte[capacity];
    }

    public static FrameBuffer allocate(int capacity) {
        return new FrameBuffer(capacity);
    }

    public final byte[] data() {
        return data;
    }

    public final int length() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final int offset() {
        return 0;
    }

    public final int capacity() {
        return data.length;
    }

    /**
     * Empties the buffer; the bytes are kept and overwritten by the next user.
     */
    public void reset() {
        length = 0;
    }

    /**
     * A plain buffer is left to the garbage collector. Pooled subclasses give themselves back to
     * their pool here.
     */
    public void release() {
    }
}
