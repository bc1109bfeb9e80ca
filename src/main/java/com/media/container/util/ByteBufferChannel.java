/*
 * Adapts one wrapped ByteBuffer to the ByteChannel interface. Reads copy bytes out of it and
 * writes append bytes into it, and both move that buffer's single shared position.
 */
package com.media.container.util;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class ByteBufferChannel implements ByteChannel {
	ByteBuffer buffer;

	public ByteBufferChannel(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	public void close() {
	}

	public boolean isOpen() {
		return true;
	}

	public int read(ByteBuffer dst) throws EOFException {
		byte[] dstBuf = dst.array();
		int dstOffset = dst.position();
		int dstRemaining = dst.remaining();

		// A read must fill all the space left in dst or it throws, so it never returns a partial
		// count; dst must be array-backed, and its own position is left where it was.
		if (buffer.remaining() < dstRemaining) {
			throw new EOFException("Reading beyond end of stream");
		}
		buffer.get(dstBuf, dstOffset, dstRemaining);
		return dstRemaining;
	}

	public int write(ByteBuffer src) {
		int remaining = src.remaining();
		buffer.put(src);
		return remaining;
	}

}
