/*
 * Captures microphone PCM with AudioRecord, encodes it to AAC through MediaCodec and passes
 * finished frames to the inherited input and output listeners. startCapture creates the recorder,
 * codec and effects under lock3, and stopCapture releases them under the same lock. startEncoding
 * opens those resources, starts the shared AudioLoopManager and then runs Encoder's own start.
 * Each encodeFrame call adds one read of PCM to pcmBuffer. Once the buffer holds 2048 bytes, it
 * feeds the codec and drains every available output chunk into one Frame. stopEncoding tears down
 * in reverse order.
 */
package com.pridelix.StreamPusher.audio;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.PushManager;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AudioHwEncoder extends Encoder {
    private AudioConfig config = null;
    private AudioEffector effector = null;
    private AudioRecord recorder = null;
    private AudioLoopManager loopback = null;
    private MediaCodec codec = null;
    /**
     * Reused for every dequeueOutputBuffer call, so it holds the offset, size and flags of the
     * most recently dequeued output.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // input buffers of MediaCodec
    private ByteBuffer[] inputBuffers = null;
    // output buffers of MediaCodec
    private ByteBuffer[] outputBuffers = null;
    /**
     * Accumulates PCM across encodeFrame calls until bufferOffset reaches bufferSize.
     */
    private byte[] pcmBuffer = null;
    private int bufferOffset = 0;
    private int bufferSize = 0;
    /**
     * Guards creation and release of recorder, codec and effector, so startCapture and stopCapture
     * cannot interleave.
     */
    private final Object lock3 = new Object();
    private RandomAccessFile pcmFile = null;

    public AudioHwEncoder(AudioConfig config) {
        super();
        this.config = config;
    }

    /*
     * Hand a filled input buffer to the codec
     */
    private int queueInput(int index, int offset, int length, long timestamp, int flag) {
        // Returns 0 once the buffer is queued. Returns -1 when the codec throws
        // IllegalStateException, for example after it has been stopped.
        try {
            codec.queueInputBuffer(index, 0, length, timestamp, 0);
            return 0;
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "queueInputBuffer Exception ", e);
            return -1;
        }
    }

    /**
     * Blocks until an input buffer is free and returns its index. Returns -1 if the codec is in
     * the wrong state.
     */
    private int dequeueInput(long timeoutUs) {
        try {
            return codec.dequeueInputBuffer(-1);
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "dequeueInputBuffer Exception ", e);
            return -1;
        }
    }

    /*
     * Get encoded frame output
     */
    private int dequeueOutput(long timeout) {
        // Non-negative results are output buffer indices. Negative results are the MediaCodec info
        // codes: -1 try again later, -2 output format changed, -3 output buffers changed. A thrown
        // IllegalStateException is also mapped to -1, so the caller sees it as "nothing
        // available".
        try {
            return codec.dequeueOutputBuffer(bufferInfo, timeout);
        } catch (IllegalStateException e) {
            ALog.e("AudioHwEncoder", "dequeueOutputBuffer Exception ", e);
            return -1;
        }
    }

    /**
     * Without RECORD_AUDIO it posts error 3371 and returns before any resource exists.
     */
    private void startCapture() {
        if (PermissionChecker.checkCallingOrSelfPermission(PushManager.appContext, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ALog.e("AudioHwEncoder", "Without permission to open mic !");
            BaseEvent push = ErrorReporter.create(3371);
            push.message = "Without permission to open mic !";
            push.post();
            return;
        }
        ALog.d("AudioHwEncoder", "sample_rate: " + config.sampleRate);
        // 2 is ENCODING_PCM_16BIT. The recorder is given twice the platform minimum buffer.
        int minBufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, 2) << 1;
        // Fixed chunk size fed to the codec each time; it also becomes KEY_MAX_INPUT_SIZE below.
        bufferSize = 2048; //2KB
        // Interval in milliseconds per bitrate-to-buffer ratio. For example, bitrate 88200 and a
        // minBufferSize of 7104 give 12.42, rounded to 12, so progress is about 83.3. If the ratio
        // rounds to 0, the double division yields Infinity.
        progress = 1000.0d / Math.round(((double) config.bitrate) / ((double) minBufferSize));
        ALog.d("AudioHwEncoder", "audio interval: " + progress + ", round: " + (((double) config.bitrate) / ((double) minBufferSize)));
        pcmBuffer = new byte[bufferSize];
        synchronized (lock3) {
            // An existing recorder or codec means capture is already running, so this call keeps
            // them.
            if (recorder != null) {
                return;
            }
            if (codec != null) {
                return;
            }
            try {
                // record from microphone
                int source = preview.getMode();
                if (Build.VERSION.SDK_INT >= 16) {
                    source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }
                recorder = new AudioRecord(source, config.sampleRate, config.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, 2/*ENCODING_PCM_16BIT*/, minBufferSize);
                // 1 is STATE_INITIALIZED. Any other state posts error 3372 and frees the recorder
                // so a later start can retry.
                if (recorder.getState() != 1) {
                    BaseEvent push = ErrorReporter.create(3372);
                    push.message = "Mic authority failed";
                    push.post();
                    recorder.release();
                    recorder = null;
                    return;
                }
            } catch (Exception e) {
                ALog.e("AudioHwEncoder", "Exception: ", e);
                BaseEvent push2 = ErrorReporter.create(3372);
                push2.message = "Mic launch failed";
                push2.post();
                return;
            }
            // Recording starts before the codec exists, so the codec setup below can fail while
            // the microphone is already open; stopCapture releases it either way.
            recorder.startRecording();
            // Use MediaCodec for AAC encoding
            MediaFormat mediaFormat = new MediaFormat();
            mediaFormat.setString("mime", "audio/mp4a-latm");
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.channelCount);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.sampleRate);
            // Profile 2 is AAC LC.
            mediaFormat.setInteger("aac-profile", 2);
            // Matches bufferSize, so every 2048-byte PCM chunk fits in one input buffer.
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            try {
                codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                // Flag 1 is CONFIGURE_FLAG_ENCODE.
                codec.configure(mediaFormat, null, null, 1);
                codec.start();
                // The buffer arrays are fetched once here. encodeFrame refreshes outputBuffers
                // when the codec reports -3.
                inputBuffers = codec.getInputBuffers();
                outputBuffers = codec.getOutputBuffers();
                if (Build.VERSION.SDK_INT >= 16) {
                    // Effects attach to the recorder's session, so they process the captured
                    // input.
                    effector = new AudioEffector(recorder.getAudioSessionId());
                    effector.enableEchoCanceler()
                            .enableNoiseSuppressor()
                            .enableGainControl();
                }
            } catch (Exception e) {
                ALog.e("AudioHwEncoder", "MediaCodec.createEncoderByType Exception ", e);
                BaseEvent push = ErrorReporter.create(3343);
                push.message = "create audio encoder exception";
                push.post();
            }
        }
    }

    /**
     * Releases recorder, effects and codec in that order. Each field is nulled so a later
     * startCapture rebuilds everything.
     */
    private void stopCapture() {
        synchronized (lock3) {
            if (recorder != null) {
                // 3 is RECORDSTATE_RECORDING. stop is called only on a recording instance; release
                // runs in every case.
                if (recorder.getRecordingState() == 3) {
                    recorder.stop();
                }
                recorder.release();
                recorder = null;
            }
            if (effector != null) {
                effector.disableEchoCanceler()
                        .disableNoiseSuppressor()
                        .disableGainControl();
                effector = null;
            }
            if (codec != null) {
                // Failures in stop or release are only logged, and the field is cleared
                // regardless.
                try {
                    codec.stop();
                    codec.release();
                } catch (Exception e) {
                    ALog.e("AudioHwEncoder", "stop exception ", e);
                }
                codec = null;
            }
        }
    }

    /**
     * Probes support by checking that MediaCodec exists and then opening and closing capture once.
     * It returns true even when startCapture posted an error and returned early, because those
     * paths report through events rather than exceptions.
     */
    @Override
    public final boolean prepare() {
        ALog.d("AudioHwEncoder", "probe ...");
        try {
            Class.forName("android.media.MediaCodec");
            try {
                startCapture();
                stopCapture();
                return true;
            } catch (Exception e) {
                ALog.e("AudioHwEncoder", "Exception ", e);
                return false;
            }
        } catch (ClassNotFoundException e2) {
            ALog.i("AudioHwEncoder", "Phone does not support the MediaCodec API");
            return false;
        }
    }

    @Override
    public final void startEncoding() {
        ALog.d("AudioHwEncoder", "start ...");
        try {
            // Opens test.aac in external storage for read and write. A failure to open is only
            // logged and encoding continues.
            File f = new File(Environment.getExternalStorageDirectory(), "test.aac");
            ALog.d("AudioHwEncoder", "to open file " + f.getPath());
            pcmFile = new RandomAccessFile(f, "rw");
        } catch (FileNotFoundException e) {
            ALog.e("AudioHwEncoder", "open file exception ", e);
        }
        startCapture();
        loopback = AudioLoopManager.getInstance();
        // The loopback manager is started only when a config is present. Encoder's own start runs
        // last, after capture and loopback are in place.
        if (config != null) {
            AudioLoopManager audioLoopManager = loopback;
            int sampleRate = config.sampleRate;
            int channelCount = config.channelCount;
            audioLoopManager.start();
        }
        super.startEncoding();
    }

    @Override
    public final void stopEncoding() {
        // Encoder's own stop runs first, then loopback, capture resources and the file are
        // released. Errors from closing the file are swallowed.
        super.stopEncoding();
        if (loopback != null) {
            loopback.stop();
            loopback = null;
        }
        stopCapture();
        try {
            if (pcmFile != null) {
                pcmFile.close();
            }
            pcmFile = null;
        } catch (Exception e) {
        }
    }

    @Override
    protected final void encodeFrame() {
        // Without a recorder, for example after startCapture failed, each call does nothing.
        if (recorder != null) {
            // Reads only into the unfilled tail, so partial reads add up over calls. For example,
            // with bufferSize 2048, a read of 1024 leaves bufferOffset at 1024, and a second read
            // of 1024 fills the buffer and triggers encoding.
            int ret = recorder.read(pcmBuffer, bufferOffset, bufferSize - bufferOffset);
            // Negative values are AudioRecord error codes. The 10 ms sleep keeps a failing
            // recorder from spinning the loop.
            if (ret < 0) {
                ALog.e("AudioHwEncoder", "An error occured with the AudioRecord API !");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                return;
            }
            if (loopback != null) {
                // Only the bytes just read are passed to the loopback, starting at their position
                // in pcmBuffer.
                loopback.feed(pcmBuffer, bufferOffset, ret);
            }
            bufferOffset += ret;
            if (bufferOffset >= bufferSize) {
                bufferOffset = 0;
                // While paused the chunk is zeroed, so silence is encoded and frames keep flowing.
                if (paused) {
                    Arrays.fill(pcmBuffer, (byte) 0);
                }
                int i;
                // Blocks until the codec offers an input buffer. The whole 2048-byte chunk is
                // queued with a microsecond timestamp.
                i = dequeueInput(-1);
                if (i >= 0) {
                    inputBuffers[i].clear();
                    inputBuffers[i].put(pcmBuffer, 0, bufferSize);
                    queueInput(i, 0, bufferSize, System.nanoTime() / 1000, 0);
                }
                // The frame's capacity is bufferSize, so all output drained for one chunk must fit
                // within 2048 bytes.
                Frame frame = Frame.obtain(bufferSize);
                byte[] aac = frame.data();
                int size = 0;
                // The first dequeue waits without limit. Later ones use timeout 0, so the loop
                // drains what is ready and stops at the first negative code.
                int outindex = dequeueOutput(-1);
                while (outindex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outindex];
                    // Flag 2 is BUFFER_FLAG_CODEC_CONFIG. Codec configuration data is released
                    // without being copied into the frame.
                    if ((bufferInfo.flags & 2) == 0) {
                        outputBuffer.position(bufferInfo.offset);
                        // Each chunk is appended after the previous one, with size as the write
                        // position.
                        outputBuffer.get(aac, size, bufferInfo.size);
                        size += bufferInfo.size;
                    }
                    try {
                        codec.releaseOutputBuffer(outindex, false);
                    } catch (IllegalStateException e) {
                        ALog.e("AudioHwEncoder", "releaseOutputBuffer Exception ", e);
                    }
                    outindex = dequeueOutput(0);
                }
                // The negative code that ended the loop decides the follow-up: -3 re-fetches the
                // output buffer array, and -2 logs the new format.
                if (outindex == -3) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (outindex == -2) {
                    ALog.e("AudioHwEncoder", codec.getOutputFormat().toString());
                }
                frame.setLength(size);
                // An empty frame goes back to its pool instead of the listeners.
                if (size == 0) {
                    ALog.e("AudioHwEncoder", "drop frame");
                    frame.release();
                } else if (bufferInfo.flags != 2) {
                    frame.frameType = 10;
                    frame.timestamp = elapsedSeconds();
                    if (inputListener != null) {
                        inputListener.onFrame(frame);
                    }
                    if (outputListener != null) {
                        outputListener.onFrame(frame);
                    }
                }
            }
        }
    }
}
