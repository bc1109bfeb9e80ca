/*
 * Records encoded H.264 video and AAC audio into an MP4 file through MediaMuxer. startMuxer adds
 * the tracks and installs one FrameListener on the sources, which fills pooled Sample buffers into
 * two concurrent queues. pump drains them, holding audio back until the first IDR video frame,
 * dropping audio too far from it, and restamping each sample with elapsedMicros() as it writes.
 * stopMuxer detaches the listeners, discards audio that never started, finalizes and releases the
 * muxer, deletes an undersized file, and clears the queues and the static sample pool shared by
 * every instance.
 */
package com.pridelix.StreamPusher.muxer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.pridelix.StreamPusher.Muxer;
import com.pridelix.StreamPusher.pool.PoolArena;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Mp4Muxer extends Muxer {
    /**
     * Static, so all Mp4Muxer instances share one pool, and stopMuxer on any of them clears it.
     */
    private static PoolArena samplePool = new PoolArena(60);

    private int audioTrack;
    /**
     * Filled by FrameListener, drained by pump, and set to null by stopMuxer.
     */
    Queue audioQueue;
    private int videoTrack;
    Queue videoQueue;
    private MediaMuxer muxer;

    public Mp4Muxer(String filename) {
        // The output path is the given name plus .mp4, so a null name gives null.mp4.
        super(new StringBuilder(String.valueOf(filename)).append(".mp4").toString());
        try {
            // Output format 0 is MediaMuxer's MPEG-4 container; if creation throws, muxer stays
            // null and startMuxer refuses to start.
            muxer = new MediaMuxer(name, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioQueue = new ConcurrentLinkedQueue();
        videoQueue = new ConcurrentLinkedQueue();
    }

    /**
     * Walks every codec on the device and, for encoders of the given MIME type, returns the first
     * color format in that encoder's own capability order that is one of the six YUV420 formats
     * below; if no encoder offers one, YUV420Planar is returned.
     */
    private static int findColorFormat(String mime) {
        ALog.d("MP4Muxer", "getSupportedFormat ...");
        int numCodecs = MediaCodecList.getCodecCount();
        int[] formats = new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar};
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        ALog.d("MP4Muxer", "codec name: " + codecInfo.getName());
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
                        for (int k = 0; k < capabilities.colorFormats.length; k++) {
                            int format = capabilities.colorFormats[k];
                            ALog.d("MP4Muxer", "format " + format + ", 0x" + Integer.toHexString(format));
                            for (int l = 0; l < formats.length; l++) {
                                if (format == formats[l]) {
                                    ALog.d("MP4Muxer", "supported format " + format + ", 0x" + Integer.toHexString(format));
                                    return format;
                                }
                            }
                        }
                    }
                }
            }
        }
        return formats[0];
    }

    /**
     * Rounds the request with PoolArena.roundCapacity and asks the shared pool for a sample of
     * that capacity; on a miss it allocates a new Sample of the rounded capacity, so callers still
     * set the limit themselves.
     */
    Sample obtainSample(int size) {
        int capacity = PoolArena.roundCapacity(size);
        Sample sample = (Sample) samplePool.obtain(capacity);
        if (sample == null) {
            return new Sample(capacity);
        }
        return sample;
    }

    @Override
    protected final void pump() {
        // Loops until the video queue is empty and no writable audio remains. Audio is held back
        // until the first video IDR frame sets audioStarted.
        do {
            if (audioQueue.size() > 0 && audioStarted) {
                Sample audioSample = (Sample) audioQueue.poll();
                // The queued timestamp is replaced by elapsedMicros() at write time, so the file's
                // timeline follows write order rather than encoder time.
                audioSample.info.set(audioSample.info.offset, audioSample.info.size, elapsedMicros(), audioSample.info.flags);
                muxer.writeSampleData(audioTrack, audioSample.data, audioSample.info);
                audioSample.recycle();
            }
            if (videoQueue.size() > 0) {
                Sample videoSample = (Sample) videoQueue.poll();
                if (!audioStarted) {
                    // writing starts at an IDR frame; audio too far from it is dropped
                    if (((videoSample.data.array()[4] & 31) != 5) && !audioStarted) {
                        ALog.d("MP4Muxer", "drop video frame ...waiting I frame !");
                        return;
                    }
                    long videoTS = videoSample.info.presentationTimeUs;
                    long interval = 0;
                    do {
                        if (audioQueue.size() > 0) {
                            // Worked case: an IDR at 1,000,000 µs with audio heads at 900,000 and
                            // 980,000 µs; the first differs by 100 ms and is polled off, the
                            // second by 20 ms, so the loop stops and audio writing starts from it.
                            interval = Math.abs(((Sample) audioQueue.peek()).info.presentationTimeUs - videoTS) / 1000;
                            if (interval > 50) {
                                audioQueue.poll();
                                ALog.d("MP4Muxer", "drop audio frame ...for sync!");
                            }
                        }
                        // An empty audio queue leaves interval at 0, so the loop exits at once and
                        // audio starts with whatever arrives later.
                        if (interval <= 50) {
                            break;
                        }
                    } while (audioQueue.size() > 0);
                    audioStarted = true;
                }
                videoSample.info.set(videoSample.info.offset, videoSample.info.size, elapsedMicros(), videoSample.info.flags);
                muxer.writeSampleData(videoTrack, videoSample.data, videoSample.info);
                videoSample.recycle();
            }
        } while ((audioStarted && audioQueue.size() > 0) || videoQueue.size() > 0);
    }

    @Override
    protected final void onStop() {
        // Runs from startMuxer before muxer.start(), because MediaMuxer accepts addTrack only
        // before start; one FrameListener serves both sources.
        outputListener = new FrameListener(this);
        if (isAudioReady()) {
            int sampleRate = audioEncoder.sampleRate;
            int channelCount = audioEncoder.channelCount;
            MediaFormat inputFormat = new MediaFormat();
            inputFormat.setString("mime", "audio/mp4a-latm");
            inputFormat.setInteger("sample-rate", sampleRate);
            inputFormat.setInteger("channel-count", channelCount);
            // The position in this table is the AAC sampling-frequency index; idx stays -1 for a
            // rate not listed, and then the format is set to null.
            int[] sampleRates = new int[]{96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
            int idx = -1;
            for (int i = 0; i < sampleRates.length; i++) {
                if (sampleRates[i] == sampleRate) {
                    idx = i;
                }
            }
            if (idx == -1) {
                inputFormat = null;
            } else {
                // AAC AudioSpecificConfig: object type, sampling frequency index, channel configuration
                ByteBuffer keys = ByteBuffer.allocate(2);
                // Byte 0 holds object type 2 in its top five bits (0x10) and the top three bits of
                // idx; byte 1 holds the last bit of idx and the channel count shifted left by
                // three. For 44100 Hz stereo, idx 4 gives 0x12 and 0x10.
                keys.put((byte) (idx >> 1 | 0x10));
                keys.position(1);
                keys.put((byte) ((byte) ((idx << 7) & 128) | (channelCount << 3)));
                keys.flip();
                inputFormat.setByteBuffer("csd-0", keys);
            }
            audioTrack = muxer.addTrack(inputFormat);
            audioSource.setInputListener(outputListener);
        }
        if (isVideoReady()) {
            int height = videoEncoder.height;
            int width = videoEncoder.width;
            int i = videoEncoder.frameRate;
            byte[] sps = videoEncoder.sps;
            byte[] pps = videoEncoder.pps;
            int bitrate = findColorFormat("video/avc");
            // The rate is width×height×2×frameRate/20; 1280×720 at 30 fps gives 1843200×30/20 =
            // 2764800.
            int size = (height * width << 1) * i / 20;
            MediaFormat outputVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            outputVideoFormat.setInteger("bitrate", size);
            outputVideoFormat.setInteger("frame-rate", i);
            outputVideoFormat.setInteger("color-format", bitrate);
            outputVideoFormat.setInteger("i-frame-interval", 1);
            // SPS and PPS each get a four-byte 00 00 00 01 start code in front (putInt(1) is
            // big-endian) before becoming csd-0 and csd-1.
            ByteBuffer bb = ByteBuffer.allocate(sps.length + 4);
            bb.putInt(1);
            bb.put(sps);
            bb.flip();
            ByteBuffer pb = ByteBuffer.allocate(pps.length + 4);
            pb.putInt(1);
            pb.put(pps);
            pb.flip();
            outputVideoFormat.setByteBuffer("csd-0", bb);
            outputVideoFormat.setByteBuffer("csd-1", pb);
            videoTrack = muxer.addTrack(outputVideoFormat);
            videoSource.setInputListener(outputListener);
        }
    }

    @Override
    public final synchronized void startMuxer() {
        // videoStarted and synchronized make repeated calls no-ops until stopMuxer.
        if (!videoStarted) {
            if (muxer == null) {
                ALog.e("MP4Muxer", "muxer was not created");
                return;
            }
            onStop();
            muxer.start();
            // With a video track, audio waits in pump for the first IDR frame; audio-only
            // recordings write audio immediately.
            audioStarted = !isVideoReady();
            super.startMuxer();
            videoStarted = true;
        }
    }

    @Override
    public final synchronized void stopMuxer() {
        // Listeners are detached first so no new samples are queued while the queues are drained
        // and cleared.
        if (videoStarted) {
            if (audioSource != null) {
                audioSource.setInputListener(null);
            }
            if (videoSource != null) {
                videoSource.setInputListener(null);
            }
            // If audio never started but is queued, this polls every 20 ms until the video queue
            // is empty (an interrupt just continues the wait), then discards the leftover audio.
            if (!audioStarted && audioQueue.size() > 0) {
                if (videoQueue.size() > 0) {
                    do {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                        }
                    } while (videoQueue.size() > 0);
                    if (!audioStarted) {
                        audioQueue.clear();
                        audioStarted = true;
                    }
                } else {
                    audioQueue.clear();
                    audioStarted = true;
                }
            }
            super.stopMuxer();
            audioStarted = false;
            if (muxer != null) {
                try {
                    // stop() throws IllegalStateException when no samples were written. The muxer
                    // is released either way.
                    muxer.stop();
                } catch (IllegalStateException e2) {
                    ALog.e("MP4Muxer", "The number of recorded samples is 0");
                } finally {
                    muxer.release();
                    muxer = null;
                }
            }
            File latestVideo = new File(name);
            // A finished file shorter than bufferSize bytes is deleted.
            if (latestVideo.exists() && latestVideo.length() < bufferSize) {
                latestVideo.delete();
            }
            // After stop, the muxer and the queues are null, so startMuxer on this instance only
            // logs an error and a new Mp4Muxer is needed for each file.
            if (audioQueue != null) {
                audioQueue.clear();
                audioQueue = null;
            }
            if (videoQueue != null) {
                videoQueue.clear();
                videoQueue = null;
            }
            if (samplePool != null) {
                samplePool.clear();
            }
            videoStarted = false;
        }
    }

    /**
     * Pooled holder pairing a heap ByteBuffer, whose backing array FrameListener copies into, with
     * its BufferInfo.
     */
    final class Sample {
        public ByteBuffer data;
        public MediaCodec.BufferInfo info;

        public Sample(int capacity) {
            data = ByteBuffer.allocate(capacity);
            info = new MediaCodec.BufferInfo();
        }

        public final void recycle() {
            // Returns itself to the shared pool under its capacity, then rewinds the position; the
            // limit is left for the next user to set.
            samplePool.recycle(data.capacity(), this);
            if (data != null) {
                data.rewind();
            }
        }
    }
}
