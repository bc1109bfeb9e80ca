/*
 * Captures microphone PCM with AudioRecord and encodes it through four native methods that share a
 * handle, which is 0 when no native encoder exists. startCapture creates the handle, sizes
 * pcmBuffer from the native input size, opens the recorder and attaches effects, all under lock2.
 * stopCapture releases these under the same lock. Start and stop follow the same order as the
 * MediaCodec-based encoder. Each encodeFrame call accumulates one read, and once the buffer is
 * full it encodes that chunk into a single Frame for the listeners.
 */
package com.pridelix.StreamPusher.audio;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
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
import java.util.Arrays;

public class AudioSwEncoder extends Encoder {
    private AudioConfig config = null;
    private AudioEffector effector = null;
    private AudioRecord recorder = null;
    private AudioLoopManager loopback = null;
    private byte[] pcmBuffer = null;
    /**
     * Opaque value from initAudio, passed to every other native call; 0 means none is held.
     */
    private long handle = 0;
    private int bufferOffset = 0;
    private int bufferSize = 0;
    /**
     * Guards creation and release of recorder, effector and handle.
     */
    private final Object lock2 = new Object();
    private RandomAccessFile pcmFile = null;

    public AudioSwEncoder(AudioConfig audioConfig) {
        super();
        tag = "AudioSwEncoder";
        config = audioConfig;
    }

    private void startCapture() {
        synchronized (lock2) {
            // Both guards run before the permission check, so a second start leaves an existing
            // recorder or handle untouched.
            if (recorder != null) {
                return;
            }
            if (handle != 0) {
                return;
            }
            if (PermissionChecker.checkCallingOrSelfPermission(PushManager.appContext, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                ALog.e("AudioSwEncoder", "Without permission to open mic !");
                BaseEvent push = ErrorReporter.create(3371);
                push.message = "Without permission to open mic !";
                push.post();
                return;
            }
            // 2 is ENCODING_PCM_16BIT. The recorder gets twice the platform minimum buffer.
            int minBufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, 2) << 1;
            // The native encoder is created before the recorder, and its input size sets
            // bufferSize. Each encodeAudio call therefore gets exactly the number of bytes the
            // native side asked for.
            handle = initAudio(config.sampleRate, config.channelCount, config.bitrate);
            int inputSize = getInputSize(handle);
            ALog.d("AudioSwEncoder", "mHandle:" + handle + ", minBufSize:" + minBufferSize + ", inputSize:" + inputSize);
            bufferSize = inputSize;
            // Uses the same formula as the MediaCodec encoder. For example, bitrate 88200 over a
            // minBufferSize of 7104 is 12.42, rounded to 12, giving about 83.3.
            progress = 1000.0d / Math.round(((double) config.bitrate) / ((double) minBufferSize));
            ALog.d("AudioSwEncoder", "audio interval: " + progress + ", round: " + (((double) config.bitrate) / ((double) minBufferSize)));
            pcmBuffer = new byte[bufferSize];
            try {
                ALog.d("AudioSwEncoder", "sample_rate: " + config.sampleRate);
                // preview.getMode() applies only below API 16; VOICE_COMMUNICATION replaces it
                // from 16 on.
                int source = preview.getMode();
                if (Build.VERSION.SDK_INT >= 16) {
                    source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                }
                recorder = new AudioRecord(source, config.sampleRate, config.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, 2, minBufferSize);
                // 1 is STATE_INITIALIZED. On failure the recorder is freed, but the native handle
                // stays set until stopCapture calls uninitAudio.
                if (recorder.getState() != 1) {
                    recorder.release();
                    recorder = null;
                    BaseEvent push2 = ErrorReporter.create(3371);
                    push2.message = "Mic authority error";
                    push2.post();
                    return;
                }
            } catch (Exception e) {
                ALog.e("AudioSwEncoder", "Exception: ", e);
                BaseEvent push3 = ErrorReporter.create(3372);
                push3.message = "Mic launch failed";
                push3.post();
                return;
            }
            recorder.startRecording();
            // Effects are attached to the recorder's session only after recording has started.
            if (Build.VERSION.SDK_INT >= 16) {
                effector = new AudioEffector(recorder.getAudioSessionId());
                effector.enableEchoCanceler().enableNoiseSuppressor().enableGainControl();
            }
        }
    }

    /**
     * Releases recorder, effects and native encoder in that order, and resets handle to 0 so a
     * later startCapture creates a fresh one.
     */
    private void stopCapture() {
        synchronized (lock2) {
            if (recorder != null) {
                // 3 is RECORDSTATE_RECORDING. stop is called only on a recording instance.
                if (recorder.getRecordingState() == 3) {
                    recorder.stop();
                }
                recorder.release();
                recorder = null;
            }
            if (effector != null) {
                effector.disableEchoCanceler().disableNoiseSuppressor().disableGainControl();
                effector = null;
            }
            if (handle != 0) {
                uninitAudio(handle);
                handle = 0;
            }
        }
    }

    /**
     * Unlike the MediaCodec encoder there is no class probe. It returns true unless startCapture
     * or stopCapture throws; failures posted as events still count as success.
     */
    @Override
    public final boolean prepare() {
        try {
            startCapture();
            stopCapture();
            return true;
        } catch (Exception ex) {
            ALog.e("AudioSwEncoder", "Exception ", ex);
            return false;
        }
    }

    @Override
    public final void startEncoding() {
        ALog.d("AudioSwEncoder", "start ...");
        try {
            // Opens test.aac in external storage; a failure to open is only logged.
            File f = new File(Environment.getExternalStorageDirectory(), "test.aac");
            ALog.d("AudioSwEncoder", "to open file " + f.getPath());
            pcmFile = new RandomAccessFile(f, "rw");
        } catch (FileNotFoundException e) {
            ALog.e("AudioSwEncoder", "open file exception ", e);
        }
        startCapture();
        loopback = AudioLoopManager.getInstance();
        // The loopback starts only with a config present. Encoder's own start runs after capture
        // and loopback.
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
        // Encoder's own stop runs first. Errors from closing the file are ignored.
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
        if (recorder != null) {
            // Fills only the remaining tail of pcmBuffer, so several reads may be needed before a
            // chunk of bufferSize is complete.
            int ret = recorder.read(pcmBuffer, bufferOffset, bufferSize - bufferOffset);
            // A negative result is an AudioRecord error; the 10 ms sleep keeps a failing recorder
            // from spinning.
            if (ret < 0) {
                ALog.e("AudioSwEncoder", "An error occured with the AudioRecord API !");
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                return;
            }
            if (loopback != null) {
                // Only the bytes from this read go to the loopback.
                loopback.feed(pcmBuffer, bufferOffset, ret);
            }
            bufferOffset += ret;
            if (bufferOffset >= bufferSize) {
                bufferOffset = 0;
                // While paused the chunk is zeroed, so silence is encoded in place of microphone
                // audio.
                if (paused) {
                    Arrays.fill(pcmBuffer, (byte) 0);
                }
                Frame frame = Frame.obtain(bufferSize);
                // Native output is written into the frame's array, whose capacity is bufferSize,
                // and the return value is the encoded length.
                int size = encodeAudio(handle, pcmBuffer, bufferSize, frame.data());
                frame.setLength(size);
                // A zero length drops the frame back to its pool.
                if (size == 0) {
                    ALog.e("AudioSwEncoder", "drop frame");
                    frame.release();
                    return;
                }
                // The same frame object goes to both listeners.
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

    /**
     * Returns the handle used by the three other native methods; this class calls it first and
     * uninitAudio last.
     */
    public native long initAudio(int sampleRate, int channelCount, int bitrate);

    public native void uninitAudio(long handle);

    /**
     * The size in bytes of PCM that one encodeAudio call consumes.
     */
    public native int getInputSize(long handle);

    public native int encodeAudio(long handle, byte[] input, int size, byte[] output);
}
