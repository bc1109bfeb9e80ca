/*
 * Encodes YUV preview frames to H.264 with Android's MediaCodec and passes each encoded output to
 * the input and output listeners. prepare encodes a synthetic frame on a temporary codec to
 * capture SPS and PPS into the shared VideoConfig, then releases that codec. startEncoding creates
 * the working codec and installs a VideoFrameSink on the preview; stopEncoding detaches the sink
 * and releases the codec. Each encodeFrame call takes one frame from frameQueue, converts its byte
 * layout if the chosen color format needs it, then queues it to the codec and gathers the ready
 * output. codecLock guards creating and releasing the codec, while prepare, startEncoding and
 * stopEncoding also synchronize on the instance.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class VideoHwEncoder extends Encoder {
    private MediaCodec codec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private VideoConfig config = null;
    /**
     * createCodec sets at most one of these two flags from the chosen color format, and
     * releaseCodec clears both. encodeFrame uses them to pick the conversion.
     */
    private boolean useNv12Format = false;
    private boolean useNv21Format = false;
    /**
     * Buffer arrays cached from the codec; encodeFrame refreshes outputBuffers when the codec
     * reports that its output buffers changed.
     */
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private RandomAccessFile debugFile = null;
    /**
     * Filled by VideoFrameSink and drained by encodeFrame. poll returns null when it is empty, and
     * encodeFrame then sleeps instead of encoding.
     */
    protected ConcurrentLinkedQueue frameQueue = null;
    private final Object codecLock = new Object();

    public VideoHwEncoder(final VideoConfig videoConfig) {
        super();
        this.tag = "VideoHwEncoder";
        this.config = videoConfig;
        this.frameQueue = new ConcurrentLinkedQueue<Frame>();
    }

    /**
     * Returns 0 on success and -1 when the codec throws IllegalStateException; the callers in this
     * class ignore the result.
     */
    private int queueInputBuffer(final int index, final int offset, final int size, final long presentationTimeUs, final int flags) {
        int result;
        try {
            this.codec.queueInputBuffer(index, offset, size, presentationTimeUs, 0);
            result = 0;
        }
        catch (IllegalStateException ex) {
            ALog.e("VideoHwEncoder", "queueInputBuffer Exception ", ex);
            result = -1;
        }
        return result;
    }

    /**
     * An IllegalStateException becomes -1, the same value MediaCodec returns when no buffer is
     * free, so callers skip the frame rather than fail.
     */
    private int dequeueInputBuffer(final long timeoutUs) {
        try {
            return this.codec.dequeueInputBuffer(timeoutUs);
        }
        catch (IllegalStateException ex) {
            ALog.e("VideoHwEncoder", "dequeueInputBuffer Exception ", ex);
            return -1;
        }
    }

    /**
     * Walks every encoder that lists the MIME type and returns the first color format of the first
     * such codec that appears in the accepted list. The codec list order and each codec's own
     * format order decide the choice, not the order of array. When nothing matches, array[0] is
     * returned.
     */
    private static int getSupportedFormat(final String mimeType) {
        ALog.d("VideoHwEncoder", "getSupportedFormat ...");
        final int[] array = { 19, 21, 39, 20, 2130706688, 2141391872 };
        int colorFormat;
        for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
            final MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
            if (codecInfoAt.isEncoder()) {
                final String[] supportedTypes = codecInfoAt.getSupportedTypes();
                for (int j = 0; j < supportedTypes.length; ++j) {
                    if (supportedTypes[j].equalsIgnoreCase(mimeType)) {
                        ALog.d("VideoHwEncoder", "codec name: " + codecInfoAt.getName());
                        final MediaCodecInfo.CodecCapabilities codecCapabilitiesForType = codecInfoAt.getCapabilitiesForType(mimeType);
                        for (int k = 0; k < codecCapabilitiesForType.colorFormats.length; ++k) {
                            colorFormat = codecCapabilitiesForType.colorFormats[k];
                            ALog.d("VideoHwEncoder", "format " + colorFormat + ", 0x" + Integer.toHexString(colorFormat));
                            for (int l = 0; l < array.length; ++l) {
                                if (colorFormat == array[l]) {
                                    ALog.d("VideoHwEncoder", "supported format " + colorFormat + ", 0x" + Integer.toHexString(colorFormat));
                                    return colorFormat;
                                }
                            }
                        }
                    }
                }
            }
        }
        colorFormat = array[0];
        return colorFormat;
    }

    private int dequeueOutputBuffer(final long timeoutUs) {
        try {
            return this.codec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
        }
        catch (IllegalStateException ex) {
            ALog.e("VideoHwEncoder", "dequeueOutputBuffer Exception ", ex);
            return -1;
        }
    }

    private void createCodec() {
        ALog.d("VideoHwEncoder", "createCodec ...");
        // Milliseconds per frame; 15 fps gives 66.67.
        this.progress = 1000.0 / this.config.frameRate;
        ALog.d("VideoHwEncoder", "video interval: " + this.progress);
        final int colorFormat = getSupportedFormat("video/avc");
        // Only these four formats make encodeFrame convert frames, to NV21 when hasIttiamEncoder
        // finds its codec and to NV12 otherwise. Formats 19 and 20 feed frames unconverted.
        if (colorFormat == 21 || colorFormat == 39 || colorFormat == 2130706688 || colorFormat == 2141391872) {
            if (hasIttiamEncoder()) {
                this.useNv21Format = true;
            }
            else {
                this.useNv12Format = true;
            }
        }
        final MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", this.config.width, this.config.height);
        videoFormat.setInteger("bitrate", this.config.bitrate);
        videoFormat.setInteger("frame-rate", this.config.frameRate);
        videoFormat.setInteger("color-format", colorFormat);
        videoFormat.setInteger("i-frame-interval", 1);
        synchronized (this.codecLock) {
            // The codec is built only when none exists, so a repeated call keeps the current one.
            // If creation fails, an error event is posted and codec stays null, which
            // startEncoding checks for.
            if (this.codec == null) {
                try {
                    this.codec = MediaCodec.createEncoderByType("video/avc");
                }
                catch (Exception ex) {
                    ALog.e("VideoHwEncoder", "MediaCodec.createEncoderByType Exception ", ex);
                    final BaseEvent event = ErrorReporter.create(3343);
                    event.message = "create video encoder exception";
                    event.post();
                    return;
                }
                // Flag 1 configures the codec as an encoder; the buffer arrays are fetched only
                // after start.
                this.codec.configure(videoFormat, null, null, 1);
                this.codec.start();
                this.inputBuffers = this.codec.getInputBuffers();
                this.outputBuffers = this.codec.getOutputBuffers();
            }
        }
    }

    private void releaseCodec() {
        ALog.d("VideoHwEncoder", "releaseCodec ...");
        synchronized (this.codecLock) {
            if (this.codec != null) {
                try {
                    this.codec.stop();
                    this.codec.release();
                }
                catch (Exception ex) {
                    ALog.e("VideoHwEncoder", "stop exception ", ex);
                }
                // codec is cleared even when stop or release throws, so the next createCodec
                // builds a new one.
                this.codec = null;
            }
        }
        this.useNv12Format = false;
        this.useNv21Format = false;
        ALog.d("VideoHwEncoder", "releaseCodec done!");
    }

    /**
     * The labeled break leaves both loops at the first encoder whose name and type match.
     */
    private static boolean hasIttiamEncoder() {
        int i = 0;
        boolean found = false;
    searchCodecs:
        while (i < MediaCodecList.getCodecCount()) {
            final MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
            if (codecInfoAt.isEncoder()) {
                final String[] supportedTypes = codecInfoAt.getSupportedTypes();
                int j = 0;
                while (j < supportedTypes.length) {
                    if (supportedTypes[j].equalsIgnoreCase("video/avc") && codecInfoAt.getName().equalsIgnoreCase("OMX.ittiam.video.encoder.avc")) {
                        found = true;
                        break searchCodecs;
                    }
                    ++j;
                }
            }
            ++i;
        }
        return found;
    }

    @Override
    public final synchronized boolean prepare() {
        try {
            // A failed class lookup means MediaCodec is unavailable, so prepare reports false
            // without creating anything.
            Class.forName("android.media.MediaCodec");
        }
        catch (ClassNotFoundException ex) {
            ALog.i("VideoHwEncoder", "Phone does not support the MediaCodec API");
            return false;
        }
        // A 4:2:0 frame needs 1.5 bytes per pixel; 640x480 gives 307200 pixels and 460800 bytes.
        final int pixelCount = this.config.width * this.config.height;
        final byte[] convertedFrame = new byte[pixelCount * 3 / 2];
        final byte[] testFrame = YuvConvertor.createFrame(pixelCount);
        YuvConvertor.convertI420ToNV12(testFrame, convertedFrame, this.config.width, this.config.height);
        boolean found = false;
        try {
            this.createCodec();
            final int length = testFrame.length;
            ALog.d("VideoHwEncoder", "searchSPSandPPS offset: 0, length: " + length);
            final ByteBuffer[] codecInputBuffers = this.codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = this.codec.getOutputBuffers();
            byte[] sps = null;
            byte[] pps = null;
            final byte[] header = new byte[128];
            long elapsed = 0L;
            final long startTime = System.nanoTime() / 1000L;
            // One frame interval in microseconds, used as both dequeue timeouts; 15 fps gives
            // 66666.
            final long timeoutUs = 1000000 / this.config.frameRate;
            // Both start at 4 to skip the leading start code. They are reset for each output
            // buffer.
            int nalStart = 4;
            int nalEnd = 4;
            // Encode the test frame for up to 3 seconds until SPS and PPS are known
            while (elapsed < 3000000L && (sps == null || pps == null)) {
                final int inputIndex = this.dequeueInputBuffer(timeoutUs);
                if (inputIndex >= 0) {
                    codecInputBuffers[inputIndex].clear();
                    codecInputBuffers[inputIndex].put(testFrame, 0, length);
                    this.queueInputBuffer(inputIndex, 0, length, System.nanoTime() / 1000L, 0);
                }
                // This calls the codec directly rather than the wrapper. An IllegalStateException
                // therefore reaches the catch below, which releases the codec and returns false.
                final int outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
                if (outputIndex == -2) {
                    // SPS and PPS come as csd-0 and csd-1 behind a 4-byte start code
                    final MediaFormat outputFormat = this.codec.getOutputFormat();
                    final ByteBuffer spsBuffer = outputFormat.getByteBuffer("csd-0");
                    final ByteBuffer ppsBuffer = outputFormat.getByteBuffer("csd-1");
                    sps = new byte[spsBuffer.capacity() - 4];
                    spsBuffer.position(4);
                    spsBuffer.get(sps, 0, sps.length);
                    pps = new byte[ppsBuffer.capacity() - 4];
                    ppsBuffer.position(4);
                    ppsBuffer.get(pps, 0, pps.length);
                    break;
                }
                if (outputIndex == -3) {
                    codecOutputBuffers = this.codec.getOutputBuffers();
                }
                else if (outputIndex >= 0) {
                    final int size = this.bufferInfo.size;
                    // Only outputs smaller than the 128-byte header array are parsed; larger ones
                    // are released unread.
                    if (size < 128) {
                        codecOutputBuffers[outputIndex].get(header, 0, size);
                        // Split the output at each 00 00 00 01 start code; NAL type 7 is taken as SPS, any other as PPS
                        if (size > 0 && header[0] == 0 && header[1] == 0 && header[2] == 0 && header[3] == 1) {
                            nalStart = 4;
                            nalEnd = 4;
                            // Traced on a 14-byte output: 00 00 00 01, SPS bytes 67 xx xx, 00 00
                            // 00 01, PPS bytes 68 xx xx. The scan from 4 stops at the start code
                            // at 7, and 0x67 & 0x1F = 7, so bytes 4..6 become sps. nalStart
                            // becomes 11; no start code follows, so nalEnd becomes 14 and bytes
                            // 11..13 become pps. nalStart then moves to 18, which ends the loop.
                            for (; nalEnd < size; nalEnd = nalStart) {
                                for (; (header[nalEnd] != 0 || header[nalEnd + 1] != 0 || header[nalEnd + 2] != 0 || header[nalEnd + 3] != 1)
                                        && nalEnd + 3 < size; nalEnd++) {}
                                if (nalEnd + 3 >= size) {
                                    nalEnd = size;
                                }
                                if ((header[nalStart] & 0x1F) == 7) {
                                    sps = new byte[nalEnd - nalStart];
                                    System.arraycopy(header, nalStart, sps, 0, nalEnd - nalStart);
                                }
                                else {
                                    pps = new byte[nalEnd - nalStart];
                                    System.arraycopy(header, nalStart, pps, 0, nalEnd - nalStart);
                                }
                                nalStart = nalEnd + 4;
                            }
                        }
                    }
                    this.codec.releaseOutputBuffer(outputIndex, false);
                }
                // Elapsed time in microseconds, so the 3000000 limit is 3 seconds.
                elapsed = System.nanoTime() / 1000L - startTime;
            }
            if (sps != null && pps != null) {
                this.config.sps = sps;
                this.config.pps = pps;
                ALog.d("VideoHwEncoder", "search sps " + Base64.encodeToString(sps, 0, sps.length, 2) + ", pps " + Base64.encodeToString(pps, 0, pps.length, 2));
                found = true;
            }
            else {
                found = false;
            }
            // The codec is released here, so startEncoding creates a fresh one.
            this.releaseCodec();
            return found;
        }
        catch (Exception ex) {
            ALog.e("VideoHwEncoder", "Exception ", ex);
            this.releaseCodec();
        }
        return found;
    }

    @Override
    public final synchronized void startEncoding() {
        ALog.d("VideoHwEncoder", "start ...");
        try {
            // The codec is still created when the file cannot be opened; the failure is only
            // logged.
            final File file = new File(Environment.getExternalStorageDirectory(), "test.h264");
            ALog.d("VideoHwEncoder", "to open file " + file.getPath());
            this.debugFile = new RandomAccessFile(file, "rw");
        }
        catch (FileNotFoundException ex) {
            ALog.e("VideoHwEncoder", "open file exception ", ex);
        }
        this.createCodec();
        // When createCodec failed, no sink is installed and the base encoding is not started.
        if (this.codec == null) {
            return;
        }
        final VideoFrameSink observer = new VideoFrameSink(this);
        if (this.preview != null) {
            this.preview.setEncoder(observer);
        }
        super.startEncoding();
    }

    @Override
    public final synchronized void stopEncoding() {
        // Detaching the sink stops new frames from being queued before the codec is released.
        super.stopEncoding();
        if (this.preview != null) {
            this.preview.setEncoder((PreviewHolder.PreviewCallback) null);
        }
        this.releaseCodec();
        try {
            if (this.debugFile != null) {
                this.debugFile.close();
            }
            this.debugFile = null;
        }
        catch (Exception ex) {}
    }

    @Override
    protected final void encodeFrame() {
        int keyFrame = 0;
        // When initialized is set, the current config.bitrate is pushed to the running codec on
        // API 19 and later. The flag is then cleared, so each change is applied once.
        if (this.initialized) {
            if (Build.VERSION.SDK_INT >= 19) {
                final Bundle parameters = new Bundle();
                parameters.putInt("video-bitrate", this.config.bitrate);
                this.codec.setParameters(parameters);
            }
            else {
                ALog.i("VideoHwEncoder", "Ignore adjust video bitrate,This functionality is only available on Android API 19+");
            }
            this.initialized = false;
        }
        final Frame frame = (Frame)this.frameQueue.poll();
        if (frame != null) {
            Frame input;
            if (this.useNv21Format || this.useNv12Format) {
                // The converted copy has the same length as the source frame, which is released as
                // soon as its bytes have been converted.
                input = Frame.obtain(frame.length());
                if (this.useNv21Format) {
                    YuvConvertor.convertI420ToNV21(frame.data(), input.data(), this.config.width, this.config.height);
                }
                else {
                    YuvConvertor.convertI420ToNV12(frame.data(), input.data(), this.config.width, this.config.height);
                }
                input.setLength(frame.length());
                frame.release();
            }
            else {
                input = frame;
            }
            // A timeout of -1 waits without limit for a free input buffer.
            final int inputIndex = this.dequeueInputBuffer(-1L);
            if (inputIndex >= 0) {
                this.inputBuffers[inputIndex].clear();
                this.inputBuffers[inputIndex].put(input.data(), input.offset(), input.length());
                this.queueInputBuffer(inputIndex, input.offset(), input.length(), System.nanoTime() / 1000L, 0);
            }
            // The input frame is released whether or not a codec buffer was obtained, since its
            // bytes have already been copied.
            input.release();
            // Every output buffer that is ready is appended to this one frame, whose capacity is
            // width * height bytes.
            final Frame output = Frame.obtain(this.config.width * this.config.height);
            final byte[] data = output.data();
            int length = 0;
            int outputIndex;
            // The first dequeue waits without limit; later ones use timeout 0, so the loop ends as
            // soon as no output is ready.
            for (outputIndex = this.dequeueOutputBuffer(-1L); outputIndex >= 0; outputIndex = this.dequeueOutputBuffer(0L)) {
                this.outputBuffers[outputIndex].position(this.bufferInfo.offset);
                this.outputBuffers[outputIndex].get(data, length, this.bufferInfo.size);
                length += this.bufferInfo.size;
                try {
                    this.codec.releaseOutputBuffer(outputIndex, false);
                }
                catch (IllegalStateException ex) {
                    ALog.e("VideoHwEncoder", "releaseOutputBuffer Exception ", ex);
                }
            }
            // outputIndex now holds the negative status that ended the loop. A buffers-changed
            // status (-3) refreshes the cached array, and a format-changed status (-2) is only
            // logged.
            if (outputIndex == -3) {
                this.outputBuffers = this.codec.getOutputBuffers();
            }
            else if (outputIndex == -2) {
                ALog.e("VideoHwEncoder", this.codec.getOutputFormat().toString());
            }
            output.setLength(length);
            if (length == 0) {
                ALog.e("VideoHwEncoder", "drop frame");
                output.release();
                return;
            }
            // Output must begin with a 4-byte start code; otherwise an error event is posted and
            // the data is dropped.
            if (data[0] != 0 || data[1] != 0 || data[2] != 0 || data[3] != 1) {
                ALog.e("VideoHwEncoder", "NAL units are not preceeded by 0x00000001");
                final BaseEvent event = ErrorReporter.create(3345);
                event.message = "Video encoding failed";
                event.post();
                output.release();
                return;
            }
            final int nalType = data[4] & 0x1F;
            // The type comes from the first unit's header. Outputs that begin with SPS or PPS are
            // dropped; prepare stores those in config instead.
            if (nalType == 7 || nalType == 8) {
                ALog.d("VideoHwEncoder", "SPS or PPS present in the stream.");
                output.release();
                return;
            }
            // enabled acts as a wait-for-key-frame flag here: while it is true every output is
            // dropped, and the first type-5 output clears it and is passed on.
            if (nalType == 5) {
                Log.d("VideoHwEncoder", "key frame");
                this.enabled = false;
            }
            if (this.enabled) {
                ALog.d("VideoHwEncoder", "waiting key frame");
                output.release();
                return;
            }
            if (nalType == 5) {
                keyFrame = 1;
            }
            // frameType is 1 for a key frame and 0 otherwise. The same output frame goes to both
            // listeners and is not released here.
            output.frameType = keyFrame;
            output.timestamp = this.elapsedSeconds();
            if (this.inputListener != null) {
                this.inputListener.onFrame(output);
            }
            if (this.outputListener != null) {
                this.outputListener.onFrame(output);
            }
        }
        else {
            try {
                // Sleeping 1 ms on an empty queue stops repeated calls from spinning.
                Thread.sleep(1L);
            }
            catch (InterruptedException ex2) {}
        }
    }

    @Override
    protected final void onBitrateChange(final int bitrate) {
        super.onBitrateChange(bitrate);
        // The new rate is stored in config, and encodeFrame applies it to the codec while
        // initialized is set.
        this.config.bitrate = bitrate;
        this.markInitialized();
    }
}
