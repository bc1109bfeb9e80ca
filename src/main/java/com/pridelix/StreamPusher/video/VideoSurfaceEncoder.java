/*
 * Encodes preview textures to H.264 with a MediaCodec fed through an input surface. onStart builds
 * the codec and an EGL surface renderer on the preview view's context. On the first encodeFrame
 * after startEncoding, the encoder makes that context current and registers EncodedFrameQueue with
 * the preview, so VideoSource.deliverFrame queues texture frames. Each encodeFrame drains finished
 * output, applies a pending bitrate and draws one queued texture into the codec surface.
 * stopEncoding detaches from the preview and returns queued frames; onStop releases the codec and
 * GL objects under codecLock.
 */
package com.pridelix.StreamPusher.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.rtc.CameraUtils;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.InputSurfaceRenderer;
import com.pridelix.StreamPusher.rtc.RenderFrame;
import com.pridelix.StreamPusher.rtc.TextureRenderer;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class VideoSurfaceEncoder extends Encoder
{
    private MediaCodec codec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private SPSurfaceView previewView = null;

    private VideoConfig config = null;
    private ByteBuffer[] outputBuffers = null;

    private InputSurfaceRenderer glEncoder;
    
    private TextureRenderer renderer;

    private boolean encoding = false;
    private Surface inputSurface;

    private VideoMagicFilter swEncoder = null;

    /**
     * Filled by EncodedFrameQueue and drained by encodeFrame and stopEncoding; each entry is a
     * Frame wrapping a RenderFrame.
     */
    protected ConcurrentLinkedQueue frameQueue = null;

    @Override
    public final synchronized boolean prepare()
    {
    	// Preparation is delegated to a separate VideoHwEncoder built from the same config; this
    	// instance's codec is created in onStart.
    	return new VideoHwEncoder(config).prepare();
    }

    private Object codecLock = new Object();

    private int dequeueOutput(long timeout)
    {
        // Returns -1 when the codec throws, which the drain loop treats like an empty output
        // queue.
        int index = -1;
        try
        {
            index = codec.dequeueOutputBuffer(bufferInfo, timeout);
        }
        catch (IllegalStateException e)
        {
            ALog.e("VideoSurfaceEncoder", "dequeueOutputBuffer Exception ", e);
        }
        return index;
    }

    private void drainEncodedOutput()
    {
        // All output buffers available in this pass are concatenated into one pooled Frame sized
        // width*height, so one call yields at most one outgoing frame.
        Frame outFrame = Frame.obtain(config.width * config.height);
        int offset = 0;
        byte[] outData = outFrame.data();

        // The first dequeue waits up to 2000 microseconds; later ones do not wait, so the loop
        // stops as soon as the codec has nothing ready.
        int index = dequeueOutput(2000);

        while (index >= 0)
        {
            ByteBuffer buffer = outputBuffers[index];
            buffer.position(bufferInfo.offset);

            buffer.get(outData, offset, bufferInfo.size);
            offset += bufferInfo.size;
            try
            {
                codec.releaseOutputBuffer(index, false);
            }
            catch (IllegalStateException e)
            {
                ALog.e("VideoSurfaceEncoder", "releaseOutputBuffer Exception ", e);
            }
            index = dequeueOutput(0);
        }

        // A negative index ends the loop; a buffers-changed result refreshes the cached array the
        // loop indexes into, while a format change is only logged.
        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        {
            outputBuffers = codec.getOutputBuffers();
        }
        else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
        {
            ALog.e("VideoSurfaceEncoder", codec.getOutputFormat().toString());
        }

        outFrame.setLength(offset);

        // An empty pass returns the unused Frame to its pool.
        if (offset == 0)
        {
            outFrame.release();
            return;
        }

        // Output must start with a 4-byte Annex B start code. The NAL type is the low five bits of
        // the next byte: 0x65 gives 5 (IDR) and 0x67 gives 7 (SPS).
        if (outData[0] == 0 && outData[1] == 0 && outData[2] == 0 && outData[3] == 1)
        {
            int nal_unit_type = (int)(outData[4] & 0x1f);
            if (nal_unit_type == 7 || nal_unit_type == 8)
            {
                ALog.d("VideoSurfaceEncoder", "SPS or PPS present in the stream.");
                outFrame.release();
            }
            else
            {
                // enabled serves as the wait-for-key-frame flag: until a type-5 unit clears it,
                // other units are dropped. While it is false, each unit is sent with frameType 1
                // for IDR and 0 otherwise.
                if (nal_unit_type == 5)
                    this.enabled = false;

                if (this.enabled)
                {
                    ALog.d("VideoSurfaceEncoder", "waiting key frame");
                    outFrame.release();
                }
                else
                {
                    outFrame.frameType = nal_unit_type == 5 ? 1 : 0;
                    outFrame.timestamp = this.elapsedSeconds();
                    if (inputListener != null)
                        inputListener.onFrame(outFrame);
                    if (outputListener != null)
                        outputListener.onFrame(outFrame);
                }
            }
        }
        else
        {
            // Output without a start code is dropped and posted as error event 3345.
            ALog.e("VideoSurfaceEncoder", "NAL units are not preceeded by 0x00000001");
            BaseEvent evt = ErrorReporter.create(3345);
            evt.message = "Video encoding failed";
            evt.post();
            outFrame.release();
        }
    }

    @Override
    public final synchronized void startEncoding()
    {
    	ALog.d("VideoSurfaceEncoder", "start ...");
    	// The flag defers GL setup and preview registration to the next encodeFrame call.
    	this.encoding = true;
        super.startEncoding();
    }
    
    @Override
    public final synchronized void stopEncoding()
    {
        super.stopEncoding();
        
        // Detaching first makes deliverFrame recycle new frames instead of queuing them while the
        // queue is emptied.
        if (preview != null)
            preview.setEncoder(null);

        // Frames still queued hold RenderFrames, which must go back to the camera recycler, and
        // their wrappers go back to the pool; a later start begins with an empty queue.
        for (Object obj : frameQueue)
        {
            Frame frame = (Frame)obj;
            CameraUtils.FrameRecycler.recycle((RenderFrame)frame.source);
            frame.release();
        }
        frameQueue.clear();
    }

    @Override
    protected final void onStart()
    {
    	ALog.d("VideoSurfaceEncoder", "createCodec ...");

        final String mime = "video/avc";
    	final MediaFormat format = MediaFormat.createVideoFormat(mime, config.width, config.height);
    	format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
    	format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
    	format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    	// The surface color format makes the codec take input from createInputSurface rather than
    	// byte buffers; key frames are requested every second.
    	format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        synchronized (codecLock)
        {
        	// A codec left from an earlier start is reused. On failure, error event 3343 is
        	// posted, and the objects created before the exception are kept for onStop to release.
        	if (codec == null)
    		{
				try
				{
    				codec = MediaCodec.createEncoderByType(mime);
					codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					glEncoder = new InputSurfaceRenderer((InputSurfaceRenderer.SharedContext)previewView.getEglContext(), EglCore.CONFIG);
                    // MediaCodec requires the input surface to be created after configure and
                    // before start.
                    inputSurface = codec.createInputSurface();
					glEncoder.setSurface(inputSurface);
	                renderer = new TextureRenderer();
	                codec.start();
	                codec.getInputBuffers();
	                outputBuffers = codec.getOutputBuffers();
				}
				catch (Exception e)
				{
					ALog.e("VideoSurfaceEncoder", "MediaCodec.createEncoderByType Exception ", e);
					BaseEvent evt = ErrorReporter.create(3343);
					evt.message = "create video encoder exception";
					evt.post();
				}
    		}
		}
    }

    @Override
    protected final void onStop()
    {
        ALog.d("VideoSurfaceEncoder", "releaseCodec ...");

        synchronized (codecLock)
        {
        	// codec is cleared even if stop or release throws, so the next onStart builds a new
        	// one.
        	if (codec != null)
        	{
	            try
	            {
	                codec.stop();
	                codec.release();
	            }
	            catch (Exception e)
	            {
	                ALog.e("VideoSurfaceEncoder", "stop exception ", e);
	            }
                codec = null;
        	}
        	
        	if (swEncoder != null)
        	{
        	    swEncoder.release();
        	    swEncoder = null;
        	}
        	
        	if (renderer != null)
        	{
        	    renderer.release();
                renderer = null;
        	}
        	
        	if (glEncoder != null)
            {
                glEncoder.release();
                glEncoder = null;
            }
        	
        	if (inputSurface != null)
        	{
        	    inputSurface.release();
        	    inputSurface = null;
        	}
        }
        
    }

    @Override
    protected final void encodeFrame()
    {
    	if (encoding)
    	{
    	    // Runs once per start: the encoder's EGL surface is made current before the filter is
    	    // built, and enabled true on the listener selects deliverFrame's texture branch
    	    // instead of YUV readback.
    	    glEncoder.makeCurrent();
            if (swEncoder == null)
            {
                swEncoder = new VideoMagicFilter(config);
                swEncoder.draw();
                swEncoder.setSize(config.width, config.height, config.width, config.height);
            }
            
            if (this.preview != null)
            {
                frameListener.enabled = true;
                this.preview.setEncoder(frameListener);
            }
            encoding = false;
    	}
    	
        // adjust H.264 encoding bitrate at runtime (API 19+)
        if (initialized)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Bundle param = new Bundle();
                param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, config.bitrate);
                codec.setParameters(param);
            }
            else
            {
                ALog.i("VideoSurfaceEncoder", "Ignore adjust video bitrate,This functionality is only available on Android API 19+");
            }
            initialized = false;
        }
        
        // Output is drained before drawing, so each call collects what earlier frames produced;
        // with no queued frame, the thread sleeps 1 ms before returning.
        drainEncodedOutput();

        Frame frame = (Frame)frameQueue.poll();
        if (frame == null)
        {
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException ignored){}

            return;
        }

        RenderFrame glFrame = (RenderFrame)frame.source;

        try
        {
            // A drawing failure is only logged; the RenderFrame and its wrapper are still returned
            // below.
            swEncoder.setSize(config.width, config.height, config.width, config.height);
            swEncoder.onDraw(glFrame.textureId);
            glEncoder.drawFrame();
        }
        catch (RuntimeException e)
        {
            ALog.e("VideoSurfaceEncoder", "drawByFilter failed", e);
        }
        
        CameraUtils.FrameRecycler.recycle(glFrame);
        frame.release();
    }
    
    private PreviewHolder.PreviewCallback frameListener = new EncodedFrameQueue(this);

    public VideoSurfaceEncoder(VideoConfig config, SPSurfaceView view)
    {
    	this.tag = "VideoSurfaceEncoder";
        this.config = config;
        this.previewView = view;
        frameQueue = new ConcurrentLinkedQueue();
    }

	@Override
	protected final void onBitrateChange(int bitrate)
	{
		super.onBitrateChange(bitrate);
    	// The bitrate reaches the codec on the next encodeFrame, not here.
    	config.bitrate = bitrate;
    	markInitialized();
	}
}
