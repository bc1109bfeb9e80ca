package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.pridelix.StreamPusher.rtc.StreamCamera;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * Camera events for a VideoSource. A camera that cannot be used is reported as 3341, the same as a
 * missing camera permission: StateEventHandler then takes video out of the push.
 */
final class CameraEventsCallback implements StreamCamera.CameraCallback
{
	CameraEventsCallback(VideoSource source)
	{
	}

	@Override
	public final void onCameraError(String errorDescription)
	{
		ALog.e("VideoSource", "onCameraError: " + errorDescription);
		BaseEvent evt = ErrorReporter.create(3341);
		evt.message = errorDescription;
		evt.post();
	}
}
