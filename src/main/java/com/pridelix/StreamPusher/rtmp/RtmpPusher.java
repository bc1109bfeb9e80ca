package com.pridelix.StreamPusher.rtmp;

import android.os.SystemClock;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.Muxer;
import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.output.amf.AmfEcmaArray;
import com.pridelix.StreamPusher.output.amf.AmfString;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.NetworkEstimator;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * RTMP 推流器
 * The bound encoders hand their frames to this pusher through their output listener; the muxer
 * thread turns each frame into an FLV tag body and sends it as one RTMP message (audio 8, video 9,
 * data 18) through librtmp, the native RTMP client that PushManager loads. librtmp does the
 * connection: handshake, chunking and the connect / createStream / publish commands.
 */
public final class RtmpPusher extends Muxer {
    private static final String TAG = "RtmpPusher";
    static final int TYPE_AUDIO = 8;
    static final int TYPE_VIDEO = 9;
    static final int TYPE_DATA = 18;

    private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    private String url = null;
    /**
     * The librtmp session; 0 while not connected. Guarded by sendLock, as librtmp is used from
     * one thread at a time.
     */
    private long handle = 0;
    private volatile boolean connected = false;
    private final Object sendLock = new Object();

    private final Queue<Frame> sendQueue = new ConcurrentLinkedQueue<>();
    private volatile long lastQueuedTimestamp = 0;
    private long sentBytes = 0;
    private long speedStartMs = 0;

    /**
     * Frames come only while connected; each frame is released once sent or dropped.
     */
    private final Encoder.PacketListener frameListener = new Encoder.PacketListener() {
        @Override
        public void onFrame(Frame frame) {
            if (connected && (frame.frameType == Frame.TYPE_AUDIO ? isAudioReady() : isVideoReady())) {
                lastQueuedTimestamp = frame.timestamp;
                sendQueue.offer(frame);
            } else {
                frame.release();
            }
        }
    };

    public RtmpPusher() {
        super(TAG);
    }

    /**
     * Stops a running push and unbinds both encoders.
     */
    public final RtmpPusher reset() {
        stopPush();
        bindVideo(null, null);
        bindAudio(null, null);
        return this;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Connects and starts sending. A failed connection posts 3302 and nothing is sent.
     */
    public final void startPush() {
        synchronized (sendLock) {
            if (handle != 0) {
                return;
            }
            handle = open(url, true);
            if (handle == 0) {
                ALog.e(TAG, "connect failed : " + url);
                BaseEvent event = ErrorReporter.create(3302);
                event.message = "rtmp connect failed";
                event.post();
                return;
            }
            connected = true;
        }
        speedStartMs = 0;
        sentBytes = 0;
        startMuxer();
    }

    public final void stopPush() {
        onStop();
        stopMuxer();
        synchronized (sendLock) {
            connected = false;
            if (handle != 0) {
                close(handle);
                handle = 0;
            }
        }
        Frame frame;
        while ((frame = sendQueue.poll()) != null) {
            frame.release();
        }
    }

    /**
     * Attaches to the bound encoders and sends the stream headers for them. Runs when the push
     * starts and again after StateEventHandler changes the bound encoders.
     */
    @Override
    public final void onStart() {
        if (isVideoReady()) {
            videoSource.setOutputListener(frameListener);
        }
        if (isAudioReady()) {
            audioSource.setOutputListener(frameListener);
        }
        if (connected) {
            send(metaDataBody(videoEncoder, audioEncoder), TYPE_DATA, 0);
            if (isAudioReady()) {
                send(aacSequenceHeader(audioEncoder), TYPE_AUDIO, 0);
            }
            if (isVideoReady() && videoEncoder.sps != null && videoEncoder.pps != null) {
                send(avcSequenceHeader(videoEncoder.sps, videoEncoder.pps), TYPE_VIDEO, 0);
            }
        }
    }

    /**
     * Detaches from the encoders; frames already queued are still sent.
     */
    @Override
    public final void onStop() {
        if (videoSource != null) {
            videoSource.setOutputListener(null);
        }
        if (audioSource != null) {
            audioSource.setOutputListener(null);
        }
    }

    @Override
    protected final void pump() {
        // The backlog is the span of media time waiting in the queue, in ms.
        Frame oldest = sendQueue.peek();
        long backlog = oldest == null ? 0 : lastQueuedTimestamp - oldest.timestamp;
        NetworkEstimator estimator = NetworkEstimator.getInstance();
        estimator.dropFrames(estimator.estimateDropLevel(backlog), sendQueue);

        Frame frame = sendQueue.poll();
        if (frame == null) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        } else {
            if (connected) {
                boolean sent;
                if (frame.frameType == Frame.TYPE_AUDIO) {
                    sent = send(audioBody(frame.data(), frame.length()), TYPE_AUDIO, frame.timestamp);
                } else {
                    sent = send(videoBody(frame.data(), frame.length(), frame.frameType == Frame.TYPE_KEY_FRAME),
                            TYPE_VIDEO, frame.timestamp);
                }
                // The first failed write ends the push: 3305 makes StateEventHandler stop everything.
                if (!sent) {
                    connected = false;
                    ALog.e(TAG, "push disconnected");
                    BaseEvent event = ErrorReporter.create(3305);
                    event.message = "rtmp push disconnected";
                    event.post();
                }
            }
            frame.release();
        }
        reportSpeed();
    }

    private boolean send(byte[] body, int type, long timestamp) {
        synchronized (sendLock) {
            if (handle == 0) {
                return false;
            }
            if (write(handle, body, body.length, type, (int) timestamp) < 0) {
                return false;
            }
            sentBytes += body.length;
            return true;
        }
    }

    /**
     * Posts 5301 once a second with the upload speed in kbit/s; "0" means nothing went out.
     */
    private void reportSpeed() {
        long now = SystemClock.elapsedRealtime();
        if (speedStartMs == 0) {
            speedStartMs = now;
        } else if (now - speedStartMs >= 1000) {
            BaseEvent event = ErrorReporter.create(5301);
            event.message = String.valueOf(sentBytes * 8 / (now - speedStartMs));
            event.post();
            sentBytes = 0;
            speedStartMs = now;
        }
    }

    /**
     * "@setDataFrame", "onMetaData" and an ECMA array with the stream's properties. Either config
     * may be null when that track is not pushed.
     */
    static byte[] metaDataBody(VideoConfig video, AudioConfig audio) {
        AmfEcmaArray meta = new AmfEcmaArray();
        if (video != null) {
            meta.put("width", video.width);
            meta.put("height", video.height);
            meta.put("framerate", video.frameRate);
            meta.put("videodatarate", video.bitrate / 1024.0);
            meta.put("videocodecid", 7);
        }
        if (audio != null) {
            meta.put("audiosamplerate", audio.sampleRate);
            meta.put("audiosamplesize", 16);
            meta.put("stereo", audio.channelCount == 2);
            meta.put("audiocodecid", 10);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new AmfString("@setDataFrame").write(out);
            new AmfString("onMetaData").write(out);
            meta.write(out);
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail.
        }
        return out.toByteArray();
    }

    /**
     * AAC sequence header: 0xAF (AAC, 44 kHz, 16 bit, stereo, as FLV requires for AAC), packet type
     * 0, then the 2-byte AudioSpecificConfig: object type 2 (AAC LC), sampling frequency index,
     * channel configuration.
     */
    static byte[] aacSequenceHeader(AudioConfig audio) {
        int index = 4;
        for (int i = 0; i < AAC_SAMPLE_RATES.length; i++) {
            if (AAC_SAMPLE_RATES[i] == audio.sampleRate) {
                index = i;
                break;
            }
        }
        return new byte[]{(byte) 0xAF, 0,
                (byte) ((2 << 3) | (index >> 1)),
                (byte) (((index & 1) << 7) | (audio.channelCount << 3))};
    }

    /**
     * A raw AAC frame: 0xAF, packet type 1, then the frame.
     */
    static byte[] audioBody(byte[] aac, int length) {
        byte[] body = new byte[2 + length];
        body[0] = (byte) 0xAF;
        body[1] = 1;
        System.arraycopy(aac, 0, body, 2, length);
        return body;
    }

    /**
     * AVC sequence header: 0x17 (key frame, AVC), packet type 0, composition time 0, then the
     * AVCDecoderConfigurationRecord with one SPS and one PPS (both without start code) and 4-byte
     * NAL lengths.
     */
    static byte[] avcSequenceHeader(byte[] sps, byte[] pps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16 + sps.length + pps.length);
        out.write(0x17);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(sps[1]);
        out.write(sps[2]);
        out.write(sps[3]);
        out.write(0xFF);
        out.write(0xE1);
        out.write(sps.length >> 8);
        out.write(sps.length);
        out.write(sps, 0, sps.length);
        out.write(1);
        out.write(pps.length >> 8);
        out.write(pps.length);
        out.write(pps, 0, pps.length);
        return out.toByteArray();
    }

    /**
     * An H.264 access unit in Annex B form (NAL units behind 00 00 01 or 00 00 00 01 start codes)
     * as an FLV video body: 0x17 or 0x27 (key or inter frame, AVC), packet type 1, composition
     * time 0, then each NAL unit behind its 4-byte big-endian length.
     */
    static byte[] videoBody(byte[] data, int length, boolean keyFrame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 16);
        out.write(keyFrame ? 0x17 : 0x27);
        out.write(1);
        out.write(0);
        out.write(0);
        out.write(0);
        int nalStart = -1;
        int i = 0;
        while (i < length) {
            int startCode = startCodeLength(data, i, length);
            if (startCode == 0) {
                i++;
                continue;
            }
            if (nalStart >= 0) {
                writeNal(out, data, nalStart, i);
            }
            i += startCode;
            nalStart = i;
        }
        if (nalStart >= 0) {
            writeNal(out, data, nalStart, length);
        }
        return out.toByteArray();
    }

    private static int startCodeLength(byte[] data, int i, int length) {
        if (i + 3 <= length && data[i] == 0 && data[i + 1] == 0) {
            if (data[i + 2] == 1) {
                return 3;
            }
            if (i + 4 <= length && data[i + 2] == 0 && data[i + 3] == 1) {
                return 4;
            }
        }
        return 0;
    }

    private static void writeNal(ByteArrayOutputStream out, byte[] data, int start, int end) {
        int size = end - start;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(data, start, size);
    }

    /**
     * librtmp: connects to url and, with publish, publishes the stream it names. Returns the
     * session handle, or 0 when any step fails.
     */
    private native long open(String url, boolean publish);

    /**
     * librtmp: sends one message of the given type and timestamp (ms). Returns a negative value
     * once the connection is lost.
     */
    private native int write(long handle, byte[] data, int size, int type, int timestamp);

    private native void close(long handle);
}
