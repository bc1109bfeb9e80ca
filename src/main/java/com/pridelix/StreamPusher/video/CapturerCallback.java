/*
 * Receives camera capture events for a VideoSource. Each captured texture frame is copied into the
 * source's single shared RenderFrame. It is then shown on the preview view or, when the frame
 * throttle asks for a drop, reported to the PreviewHelper as dropped. Once capture starts
 * successfully, the stored flip flag for the current orientation and camera is reloaded, as the
 * camera switch callback also does.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.display.DisplayRotation;
import com.pridelix.StreamPusher.rtc.CaptureListeners;
import com.pridelix.StreamPusher.utils.ALog;

final class CapturerCallback implements CaptureListeners.CaptureListener
{
	private VideoSource source;
	
	CapturerCallback(VideoSource source)
	{
		this.source = source;
	}
	
    @Override
    public final void onFrameCaptured(int width, int height, int stride, float[] transform, int surfaceTextureId)
    {
        source.frame.update(width, height, surfaceTextureId, stride, transform, source.previewHelper);
        source.frame.ready = true;
        // The frame is updated and marked ready before the throttle check, so a dropped frame
        // still leaves its data in the shared RenderFrame.
        if (source.throttle.shouldDrop())
        {
            if (source.previewHelper != null)
                source.previewHelper.markDropped();
        }
        else
        {
        	source.previewView.renderFrame(source.frame);
        }
    }

    @Override
    public final void onByteBufferFrameCaptured()
    {
        ALog.d("VideoSource", "onByteBufferFrameCaptured ...");
    }

    @Override
    public final void onCapturerStarted(boolean success)
    {
        ALog.d("VideoSource", "onCapturerStarted " + success);
        if (success)
        {
        	// reload the stored flip setting for the current orientation and camera
        	source.rotation = DisplayRotation.currentRotation();
            String key = ((source.rotation != 90 && source.rotation != 270) ?
            		"camera_landscape_rotation_flip_" : "camera_portrait_rotation_flip_") + source.config.cameraFacing;
            		source.sharedPrefs = source.previewView.getContext().getSharedPreferences("ws_config", Context.MODE_PRIVATE);
            if (source.sharedPrefs != null)
            	source.flipped = source.sharedPrefs.getBoolean(key, false);
        }
    }
}
