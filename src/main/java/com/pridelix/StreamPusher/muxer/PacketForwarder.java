/*
 * Receives encoded frames as an encoder packet listener and passes each to FlvMuxer.enqueuePacket,
 * split into audio and video by frame type.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.pool.Frame;

final class PacketForwarder implements Encoder.PacketListener
{
	private FlvMuxer muxer;
	PacketForwarder(FlvMuxer muxer)
	{
		this.muxer = muxer;
	}
	
	@Override
	public final void onFrame(Frame frame)
	{
		//codec id 10 marks AAC audio
		muxer.enqueuePacket(frame, frame.frameType == 10);
	}
}
