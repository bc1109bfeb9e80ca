/*
 * Hands frames from VideoSource to a VideoSwEncoder's queue and trims the backlog: with two frames
 * waiting, the oldest is released back to its pool before the new one is queued, leaving two.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.pool.Frame;

final class SwEncoderFrameListener extends PreviewHolder.PreviewCallback
{
	private VideoSwEncoder encoder;
	
	SwEncoderFrameListener(VideoSwEncoder encoder)
	{
		this.encoder = encoder;
	}
	
    @Override
    public final void onFrame(Frame frame)
    {
        // keep at most one pending frame, dropping the oldest
        if (encoder.frameQueue.size() > 1)
            ((Frame)encoder.frameQueue.poll()).release();

        encoder.frameQueue.offer(frame);
    }
}
