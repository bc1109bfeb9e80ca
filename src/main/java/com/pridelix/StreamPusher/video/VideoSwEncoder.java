/*
 * Software video encoder driven through native methods that operate on a codec handle. prepare
 * creates a codec, encodes a generated probe frame until a key frame yields SPS and PPS, stores
 * them in the VideoConfig and destroys the codec. startEncoding recreates the codec and registers
 * a SwEncoderFrameListener with the preview. encodeFrame drains frameQueue and hands typed,
 * timestamped output frames to the listeners. lock4 guards the creation and destruction of
 * codecHandle and the probe encoding.
 */
package com.pridelix.StreamPusher.video;

import android.os.Environment;
import android.util.Base64;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.pool.FrameBuffer;
import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.utils.ALog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoSwEncoder extends Encoder
{
  private VideoConfig config = null;
  private long codecHandle = 0L;
  /**
   * encodeVideo fills this array; element 0 equal to 1 marks the output as a key frame.
   */
  private byte[] keyFrameFlag = new byte[2];
  ConcurrentLinkedQueue frameQueue = null;
  private RandomAccessFile debugFile = null;
  private final Object lock4 = new Object();

  public VideoSwEncoder(VideoConfig videoConfig)
  {
    this.tag = "VideoSwEncoder";
    this.config = videoConfig;
    this.frameQueue = new ConcurrentLinkedQueue();
  }

  public native long initVideo(int width, int height, int frameRate, int gopSize, int bitrate);

  public native int resetVideo(long handle, int width, int height, int frameRate, int gopSize, int bitrate);

  public native int encodeVideo(long handle, byte[] input, int inputLength, byte[] output, byte[] flags);

  public native void getSPSAndPPS(byte[] encoded, int encodedLength, byte[] sps, byte[] pps);

  public native void uninitVideo(long handle);

  private boolean searchSpsPps(byte[] input, int offset, int length)
  {
    ALog.d("VideoSwEncoder", "searchSPSandPPS offset: 0, length: " + length);
    FrameBuffer spsBuffer = FrameBuffer.allocate(128);
    FrameBuffer ppsBuffer = FrameBuffer.allocate(128);
    // The encoded output gets width*height bytes, the same capacity encodeFrame uses for its
    // output frames.
    FrameBuffer outputBuffer = FrameBuffer.allocate(this.config.width * this.config.height);
    int spsSize;
    int ppsSize = 0;
    long elapsed = 0L;
    // Times are in microseconds (nanoTime / 1000), so the 3000000 limit is three seconds.
    long start = System.nanoTime() / 1000L;
    // Keep encoding the frame for up to three seconds until a key frame comes out
    while (true)
    {
      if (elapsed >= 3000000L)
      {
        spsSize = 0;
        break;
      }
      synchronized (this.lock4)
      {
        // The handle is checked inside the lock because destroyCodec may clear it from another
        // thread; a zero handle ends the search as a failure.
        if (this.codecHandle == 0L)
        {
          spsSize = 0;
          break;
        }
        int encodedSize = encodeVideo(this.codecHandle, input, length, outputBuffer.data(), this.keyFrameFlag);
        if (this.keyFrameFlag[0] == 1)
        {
          getSPSAndPPS(outputBuffer.data(), encodedSize, spsBuffer.data(), ppsBuffer.data());
          // Sizes are read from the FrameBuffers after the native call fills them; a zero for
          // either one makes the search fail below.
          spsSize = spsBuffer.length();
          ppsSize = ppsBuffer.length();
          Object[] sizeArgs = new Object[2];
          sizeArgs[0] = Integer.valueOf(spsSize);
          sizeArgs[1] = Integer.valueOf(ppsSize);
          ALog.d("VideoSwEncoder", String.format("spsSize:%1$d, ppsSize:%2$d", sizeArgs));
          break;
        }
      }
      elapsed = System.nanoTime() / 1000L - start;
    }
    if ((spsSize == 0) || (ppsSize == 0))
      return false;
    // Copying starts at each buffer's offset, so config.sps and config.pps hold exactly the
    // parameter-set bytes.
    this.config.sps = new byte[spsSize];
    this.config.pps = new byte[ppsSize];
    System.arraycopy(spsBuffer.data(), spsBuffer.offset(), this.config.sps, 0, spsSize);
    System.arraycopy(ppsBuffer.data(), ppsBuffer.offset(), this.config.pps, 0, ppsSize);
    ALog.d("VideoSwEncoder", "search sps " + Base64.encodeToString(this.config.sps, 0, this.config.sps.length, 2)
        + ", pps " + Base64.encodeToString(this.config.pps, 0, this.config.pps.length, 2));
    return true;
  }

  private void createCodec()
  {
    synchronized (this.lock4)
    {
      if (this.codecHandle == 0L)
      {
        ALog.d("VideoSwEncoder", "createCodec ...");
        // The GOP size equals the frame rate, so 25 fps gives a GOP of 25. If initVideo returns 0,
        // the handle stays 0 and a later call retries.
        long handle = initVideo(this.config.width, this.config.height, this.config.frameRate, this.config.frameRate * 1, this.config.bitrate);
        this.codecHandle = handle;
      }
    }
  }

  private void destroyCodec()
  {
    synchronized (this.lock4)
    {
      if (this.codecHandle != 0L)
      {
        uninitVideo(this.codecHandle);
        this.codecHandle = 0L;
      }
    }
  }

  @Override
  public final boolean prepare()
  {
    ALog.d("VideoSwEncoder", "probe ...");
    int pixels = this.config.width * this.config.height;
    // Both I420 and NV12 use 3/2 bytes per pixel; for example, 640x480 needs 460800 bytes.
    byte[] scratchFrame = new byte[pixels * 3 / 2];
    byte[] probeFrame = YuvConvertor.createFrame(pixels);
    YuvConvertor.convertI420ToNV12(probeFrame, scratchFrame, this.config.width, this.config.height);
    boolean found = false;
    try
    {
      // The codec exists only for the probe; startEncoding creates a fresh one afterwards.
      createCodec();
      found = searchSpsPps(probeFrame, 0, probeFrame.length);
      destroyCodec();
    }
    catch (Exception exception)
    {
      ALog.e("VideoSwEncoder", "Exception ", exception);
    }
    return found;
  }

  @Override
  public final synchronized void startEncoding()
  {
    ALog.d("VideoSwEncoder", "start ...");
    try
    {
      File file = new File(Environment.getExternalStorageDirectory(), "test3.h264");
      ALog.d("VideoSwEncoder", "to open file " + file.getPath());
      // If the file cannot be opened, the failure is only logged and encoding starts anyway with
      // debugFile null.
      this.debugFile = new RandomAccessFile(file, "rw");
    }
    catch (FileNotFoundException exception)
    {
      ALog.e("VideoSwEncoder", "open file exception ", exception);
    }
    createCodec();
    PreviewHolder.PreviewCallback previewHolder = new SwEncoderFrameListener(this);
    // The frame listener is attached only when a preview is present.
    if (this.preview != null)
      this.preview.setEncoder(previewHolder);
    super.startEncoding();
  }

  @Override
  public final synchronized void stopEncoding()
  {
    ALog.d("VideoSwEncoder", "stop ...");
    // The base encoding stops before the listener is detached and the codec is destroyed under
    // lock4.
    super.stopEncoding();
    if (this.preview != null)
      this.preview.setEncoder((PreviewHolder.PreviewCallback) null);
    destroyCodec();
    try
    {
      if (this.debugFile != null)
        this.debugFile.close();
      this.debugFile = null;
    }
    catch (Exception exception)
    {
    }
  }

  @Override
  protected final void encodeFrame()
  {
    // initialized is set by markInitialized after a bitrate change. resetVideo then applies the
    // updated config once, and clearing the flag prevents a reset on every frame.
    if (this.initialized)
    {
      resetVideo(this.codecHandle, this.config.width, this.config.height, this.config.frameRate, this.config.frameRate * 1, this.config.bitrate);
      this.initialized = false;
    }
    Frame inputFrame = (Frame)this.frameQueue.poll();
    if (inputFrame == null)
    {
      try
      {
        // Sleeping 1 ms when the queue is empty keeps the loop from spinning at full CPU.
        Thread.sleep(1L);
      }
      catch (InterruptedException exception)
      {
      }
    }
    else
    {
      Frame outputFrame = Frame.obtain(this.config.width * this.config.height);
      int encodedSize = encodeVideo(this.codecHandle, inputFrame.data(), inputFrame.length(), outputFrame.data(), this.keyFrameFlag);
      outputFrame.setLength(encodedSize);
      // The input frame is released as soon as encodeVideo returns, whether or not output was
      // produced.
      inputFrame.release();
      if (encodedSize == 0)
      {
        ALog.e("VideoSwEncoder", "drop frame");
        outputFrame.release();
      }
      else
      {
        // While enabled is true, output is discarded. The first key frame clears it, so the frames
        // delivered to listeners begin with a key frame.
        if (this.keyFrameFlag[0] == 1)
          this.enabled = false;
        if (this.enabled)
        {
          ALog.d("VideoSwEncoder", "waiting key frame");
          outputFrame.release();
        }
        else
        {
          int frameType;
          if (this.keyFrameFlag[0] == 1)
            frameType = 1;
          else
            frameType = 0;
          outputFrame.frameType = frameType;
          outputFrame.timestamp = elapsedSeconds();
          // Both listeners receive the same Frame object, and this method does not release it
          // afterwards.
          if (this.inputListener != null)
            this.inputListener.onFrame(outputFrame);
          if (this.outputListener != null)
            this.outputListener.onFrame(outputFrame);
        }
      }
    }
  }

  @Override
  protected void onBitrateChange(int bitrate)
  {
    super.onBitrateChange(bitrate);
    // The config bitrate is updated before markInitialized, so the resetVideo in encodeFrame
    // already uses the new value.
    this.config.bitrate = bitrate;
    markInitialized();
  }
}
