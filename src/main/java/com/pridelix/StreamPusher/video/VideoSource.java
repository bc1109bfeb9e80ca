/*
 * Owns the camera preview pipeline and hands its frames to an encoder. attachSurface creates the
 * EGL context shared by the preview view, the PreviewHelper and the encoders, and installs
 * SurfaceCallback. startPreview then opens the camera with CapturerCallback. Its frames are
 * filtered in SurfaceCallback and passed back to deliverFrame, which sends the current encoder
 * either the texture or a YUV readback. Camera access is guarded by lock5 inside the instance
 * monitor; stopPreview and onPause undo the two setup steps.
 */
package com.pridelix.StreamPusher.video;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.PreviewHolder;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.pool.Frame;
import com.pridelix.StreamPusher.rtc.CameraUtils;
import com.pridelix.StreamPusher.rtc.CaptureListeners;
import com.pridelix.StreamPusher.rtc.EglCore;
import com.pridelix.StreamPusher.rtc.PreviewHelper;
import com.pridelix.StreamPusher.rtc.RenderFrame;
import com.pridelix.StreamPusher.rtc.RendererUtils;
import com.pridelix.StreamPusher.rtc.StreamCamera;
import com.pridelix.StreamPusher.rtc.YuvRenderer;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.FrameThrottle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class VideoSource extends PreviewHolder
{
    VideoConfig config = null;
    SPSurfaceView previewView = null;
    private EglCore eglCore = null;

    RenderFrame frame = null;
    private YuvRenderer glRenderer = null;
    private ByteBuffer yPlane = null;
    private ByteBuffer uPlane = null;
    private ByteBuffer vPlane = null;
    private int frameSize = 0;
    private int ySize = 0;
    private int uSize = 0;
    private int vSize = 0;
    private RandomAccessFile testFile = null;
    
    StreamCamera camera = null;
    PreviewHelper previewHelper = null;
    int rotation = -1;
    boolean flipped = false;
    SharedPreferences sharedPrefs = null;
    FrameThrottle throttle = null;
    
    private CaptureListeners.CaptureListener capturerCallback;
    private RendererUtils.SurfaceListener surfaceListener;
    private StreamCamera.CameraCallback cameraCallback;
    private StreamCamera.CameraSwitchListener cameraSwitchCallback;
    
    private final Object lock5 = new Object();
    
    public VideoSource(VideoConfig config)
    {
    	this.config = config;
        // YUV 4:2:0 sizes: for 1280x720, ySize is 921600, each chroma plane is 230400 and
        // frameSize is 1382400, with the Y, U and V planes laid back to back.
        frameSize = config.width * config.height * 3 / 2;
        ySize = config.width * config.height;
        uSize = ySize / 4;
        vSize = ySize / 4;
        
        // The test file is optional; if it cannot be opened it stays null and onPause skips it.
        try
        {
            File f = new File(Environment.getExternalStorageDirectory(), "test.yuv");
            this.testFile = new RandomAccessFile(f, "rw");
        }
        catch (FileNotFoundException e) {}

        throttle = new FrameThrottle(config.frameRate);
        frame = new RenderFrame();
    }

    public final synchronized void setExposure(int position, boolean lock)
    {
    	// Every camera call in this class goes through lock5, so it cannot overlap startPreview or
    	// stopPreview, which create and null the camera under the same lock.
    	synchronized (lock5)
    	{
	    	if (camera != null)
	    		camera.setExposure(position, lock);
    	}
    }

    @Override
    public final void setEncoder(PreviewHolder.PreviewCallback encoder)
    {
        ALog.d("VideoSource", "setDataListener " + encoder);
        throttle.setTargetFps(config.frameRate);
        // An encoder with enabled false takes YUV bytes through direct plane buffers; one with
        // enabled true takes textures. The old encoder's planes are reset, and fresh planes are
        // allocated only for a new byte encoder, so the readback branch in deliverFrame has planes
        // to fill.
        if (this.encoder != null && this.encoder.enabled == false)
        {
        	yPlane.clear();
        	uPlane.clear();
        	vPlane.clear();
        }
        this.encoder = encoder;
        if (this.encoder != null && this.encoder.enabled == false)
        {
            yPlane = ByteBuffer.allocateDirect(ySize);
            uPlane = ByteBuffer.allocateDirect(uSize);
            vPlane = ByteBuffer.allocateDirect(vSize);
        }
        ALog.d("VideoSource", "setDataListener done ...");
    }

    @Override
    public final void attachSurface(SPSurfaceView view)
    {
        if (view == null)
        {
            ALog.e("VideoSource", "Invalid view!");
            return;
        }

        ALog.d("VideoSource", "setDisplayPreview ... " + this);
        previewView = view;
        
        eglCore = EglCore.create();
        // The view drives SurfaceCallback, which renders each camera frame and calls deliverFrame.
        previewView.init(eglCore.getSharedContext(), surfaceListener = new SurfaceCallback(this));
        previewView.setScalingType(RendererUtils.ScalingType.SCALE_ASPECT_FIT);
        previewView.setMirror(config.cameraFacing == 1);
        
        ALog.d("VideoSource", "setDisplayPreview done ... " + this);
    }
    
    
    @Override
    public final synchronized void onResume()
    {
    	synchronized (lock5)
    	{
	    	if (this.camera != null)
	    	{
	    		// One CameraSwitchCallback is created and reused across resumes; nothing is
	    		// registered if the camera has not been started.
	    		camera.setCameraSwitchListener(cameraSwitchCallback != null ? cameraSwitchCallback : (cameraSwitchCallback = new CameraSwitchCallback(this)));
	    	}
    	}
    }
    
    @Override
    public final synchronized void onPause()
    {
        ALog.d("VideoSource", "close ... " + this);

		// Releasing eglCore makes a later startPreview return early until attachSurface creates a
		// new one.
		if (eglCore != null)
		{
			eglCore.release();
			eglCore = null;
		}

		if (previewView != null)
		    previewView.release();
		
		try
		{
		    if (this.testFile != null)
		        this.testFile.close();
		    testFile = null;
		}
		catch (Exception e) {}

        ALog.d("VideoSource", "close done... " + this);
    }
    
    @Override
    public final synchronized void onFpsChanged(int fps)
    {
    	synchronized (lock5)
    	{
	    	if (camera != null)
	    	{
	    		camera.setFrameRate(fps);
	    	}
    	}
    }
    
    @Override
    public final synchronized void onFrameRotated(int degree)
    {
    	synchronized (lock5)
    	{
	    	if (this.camera != null)
	    	{
	    		// degree 1 turns the torch on; any other value turns it off.
	    		camera.setFlashMode(degree == 1 ? "torch" : "off");
	    	}
    	}
    }
    
    @Override
    public final synchronized void onRelease()
    {
    	// Inverts the stored flip flag for the current orientation and facing and commits it at
    	// once; SurfaceCallback uses the new flipped value on the next frame. While rotation is
    	// still -1 the landscape key is used. If sharedPrefs has not yet been loaded by the
    	// capture or switch callback, nothing changes.
    	String key = ((rotation != 90 && rotation != 270) ?
    			"camera_landscape_rotation_flip_" :
    				"camera_portrait_rotation_flip_") + config.cameraFacing;
    			if (sharedPrefs != null)
    			{
    				flipped = sharedPrefs.getBoolean(key, false);
    				flipped = flipped == true ? false : true;
    				SharedPreferences.Editor editor = sharedPrefs.edit();
    				editor.putBoolean(key, flipped);
    				editor.commit();
    			}
    }

    FilterRenderer filter = null;
    int orientation = 0;
    
    @Override
    public final void onBitrateChanged(int orientation)
    {
    	// The value is only stored here; SurfaceCallback compares it with the filter's type and
    	// swaps filters on the next frame.
    	this.orientation = orientation;
    }

    @Override
    public final synchronized void setManualFocus(int mode)
    {
    	// 1 turns tap-to-focus on. PushManager.fillConfig reads the mode back from config.flip.
    	config.flip = mode == 1;
    }

    /**
     * Called from SurfaceCallback after each filtered frame. Without an encoder, the frame goes
     * straight back to the camera recycler. A texture encoder (enabled true) gets a one-byte
     * pooled Frame whose source is the shared RenderFrame, and the encoder recycles it after
     * drawing. Otherwise the texture is read back as YUV into the three planes, the RenderFrame is
     * recycled at once, and the planes are copied into a pooled Frame of frameSize bytes.
     */
    public final void deliverFrame()
    {
    	if (encoder == null)
    	{
    	    CameraUtils.FrameRecycler.recycle(frame);
    		return;
    	}

    	if (encoder.enabled)
    	{
    		int textureId = frame.textureId;
    		float[] transform = frame.transformMatrix;
    		RenderFrame source = frame;
    		Frame out = Frame.obtain(1);
    		out.source = frame;
    		out.timestamp = 0L;
			if (encoder != null)
				encoder.onFrame(out);
    	}
    	else
    	{
    		int texId = frame.textureId;
    		float[] transform = frame.transformMatrix;
    		RenderFrame source = frame;

            yPlane.rewind();
            uPlane.rewind();
            vPlane.rewind();
            if (glRenderer == null)
                glRenderer = new YuvRenderer(previewView.getEglContext());
            glRenderer.drawYuv(yPlane, uPlane, vPlane, config.width, config.height, config.width, texId, transform);
            
            CameraUtils.FrameRecycler.recycle(frame);

            Frame out = Frame.obtain(frameSize);
            out.setLength(frameSize);
            // The copies lay the planes out as Y, U, V; for 1280x720, U starts at 921600 and V at
            // 1152000.
            yPlane.get(out.data(), 0, ySize);
            uPlane.get(out.data(), ySize, uSize);
            vPlane.get(out.data(), ySize + uSize, vSize);
            out.timestamp = 0L;
            if (encoder != null)
                encoder.onFrame(out);
            previewView.switchCurrent();
        }
    }

    public final synchronized void startPreview()
    {
    	ALog.i("VideoSource", "onResume ...");
        ALog.d("VideoSource", "startPreview ...");
        
		// Without camera permission, error event 3341 is posted and the camera is not opened.
		if(PermissionChecker.checkCallingOrSelfPermission(previewView.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			ALog.e("VideoSource", "Without permission to open camera !");
			BaseEvent event = ErrorReporter.create(3341);
			event.message = "Without permission to open camera !";
			event.post();
		}
		else
		{
			synchronized (lock5)
			{
		        // A released EGL context or an already running camera ends the call without
		        // changes.
		        if (eglCore == null)
		        {
		            ALog.e("VideoSource", "Egl has already been released!");
		            return;
		        }
		
		        if (this.camera != null)
		        {
		            ALog.e("VideoSource", "Camera has already been started!");
		            return;
		        }
		
		        // The PreviewHelper is built on the shared EGL context and handed to startCapture;
		        // CapturerCallback marks dropped frames on it.
		        previewHelper = PreviewHelper.create("preview helper", eglCore.getSharedContext());
		
		        String cameraId = CameraUtils.getCameraId(config.cameraFacing);
		        
		        this.camera = StreamCamera.create(cameraId, cameraCallback = new CameraEventsCallback(this), true);
		        camera.init(config);
		        
		        // A failed capture start is ignored, so the camera stays set and the view still
		        // receives it; only stopPreview clears it.
		        try
		        {
		            camera.startCapture(config.defaultWidth, config.defaultHeight, config.frameRate, previewHelper, previewView.getContext(),
		                    capturerCallback = new CapturerCallback(this));
		        }
		        catch (Exception ignored) {}
		        
		        previewView.setCameraProxy(this.camera);
			}
		}
    }
    
    public final synchronized void stopPreview()
    {
        ALog.i("VideoSource", "onPause ...");
        ALog.d("VideoSource", "stopPreview ...");
        
        synchronized (lock5)
        {
	        // Stop and release failures are ignored, so the camera reference is cleared and a
	        // later startPreview can open a new one.
	        if (this.camera != null)
	        {
	            try
	            {
	                camera.stopCapture();
	            }
	            catch (Exception e) {}
	            try
	            {
	                camera.release();
	            }
	            catch (Exception e) {}
	            camera = null;
	        }
	
	        if (previewHelper != null)
	        {
	            previewHelper.release();
	            previewHelper = null;
	        }
	        previewView.setCameraProxy(null);
        }
        
    	// GL objects are released after lock5 is left but still under the instance monitor;
    	// SurfaceCallback and deliverFrame create them again lazily on later frames.
    	if (glRenderer != null)
    	{
    		glRenderer.release();
    		glRenderer = null;
    	}

    	if (filter != null)
    	{
    		filter.release();
    		filter = null;
    	}

    	if (rotationFilter != null)
    	{
    		rotationFilter.release();
    		rotationFilter = null;
    	}
    	
        ALog.d("VideoSource", "stopPreview done ...");
    }
    
    VideoMagicFilter rotationFilter = null;
}
