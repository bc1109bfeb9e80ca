/*
 * Copies each encoded frame into a pooled Mp4Muxer sample and queues it on the muxer's audio or
 * video queue, which Mp4Muxer.pump later drains into the file; frames for a track that is not
 * ready are discarded.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.pool.Frame;

final class FrameListener implements Encoder.PacketListener {
    private Mp4Muxer owner;

    FrameListener(Mp4Muxer muxer) {
        owner = muxer;
    }

    @Override
    public final void onFrame(Frame packet) {
        // flag 10 marks audio packets
        if (packet.frameType == 10 && owner.isAudioReady()) {
            Mp4Muxer.Sample audioSample = owner.obtainSample(packet.length());
            System.arraycopy(packet.data(), 0, audioSample.data.array(), 0, packet.length());
            // The limit is set for each packet because a recycled sample keeps its old limit,
            // since rewind in recycle resets only the position.
            audioSample.data.limit(packet.length());
            audioSample.info.set(0, packet.length(), packet.timestamp * 1000L, 0);
            owner.audioQueue.add(audioSample);
        } else if (packet.frameType != 10 && owner.isVideoReady()) {
            Mp4Muxer.Sample videoSample = owner.obtainSample(packet.length());
            System.arraycopy(packet.data(), 0, videoSample.data.array(), 0, packet.length());
            videoSample.data.limit(packet.length());
            // The timestamp is scaled by 1000 into the microsecond field, and the frame type
            // becomes the sample flags.
            videoSample.info.set(0, packet.length(), packet.timestamp * 1000L, packet.frameType);
            owner.videoQueue.add(videoSample);
        }
    }
}
