/*
 * Handles the outcome of a camera switch for a VideoSource, writing directly into its
 * package-visible fields. A failure is logged and posted as error event 3342 with the camera's
 * description. A success records the new facing, mirrors the preview for the front camera, turns
 * the flash off and rereads the stored flip flag.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.display.DisplayRotation;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.StreamCamera;
import com.pridelix.StreamPusher.utils.ALog;

final class CameraSwitchCallback implements StreamCamera.CameraSwitchListener
{
	private VideoSource source;
	CameraSwitchCallback(VideoSource source)
	{
		this.source = source;
	}
	
	@Override
	public final void onCameraSwitchError(String errDesc)
	{
		ALog.e("VideoSource", "onCameraSwitchError: " + errDesc);
		BaseEvent evt = ErrorReporter.create(3342);
		evt.message = errDesc;
		evt.post();
	}

	@Override
	public final void onCameraSwitchDone(boolean isFrontCamera)
	{
		ALog.d("VideoSource", "onCameraSwitchDone isFrontCamera = " + isFrontCamera);
		source.config.cameraFacing = isFrontCamera ? 1 : 0;
	    source.previewView.setMirror(source.config.cameraFacing == 1);
	    
	    source.camera.setFlashMode("off");

    	source.rotation = DisplayRotation.currentRotation();
        // Flip flags are keyed by orientation and facing, so a switch needs a fresh read; rotation
        // 90 with the front camera reads camera_portrait_rotation_flip_1.
        String key = ((source.rotation != 90 && source.rotation != 270) ?
        		"camera_landscape_rotation_flip_" : "camera_portrait_rotation_flip_") + source.config.cameraFacing;
        		source.sharedPrefs = source.previewView.getContext().getSharedPreferences("ws_config", Context.MODE_PRIVATE);
        if (source.sharedPrefs != null)
        	source.flipped = source.sharedPrefs.getBoolean(key, false);
	}
}
