/*
 * Feeds texture frames from VideoSource into a VideoSurfaceEncoder's queue without bound;
 * encodeFrame later polls, draws and recycles each one.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.pool.Frame;

final class EncodedFrameQueue extends PreviewHolder.PreviewCallback
{
	private VideoSurfaceEncoder encoder;
	EncodedFrameQueue(VideoSurfaceEncoder encoder)
	{
		this.encoder = encoder;
	}
	
    @Override
    public final void onFrame(Frame frame)
    {
        encoder.frameQueue.offer(frame);
    }
}
