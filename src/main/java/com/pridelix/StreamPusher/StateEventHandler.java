/*
 * Turns state and error events into client callbacks and, when a track changes, rebinds the RTMP
 * pusher. Ids 5301, 5303, 5304 and 5305 go to the state listener. Id 5306 attaches video and
 * updates the preview size, 3305 stops pushing, 3341/3342 detach video, 3371/3372 detach audio,
 * and all other ids reach the error listener. Rebinding happens under manager.pushLock, and while
 * pushing the pusher is stopped, rebound and restarted around the change.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;

/*
 * 将系统和错误相关事件反馈给客户端应用
 * 
 */
final class StateEventHandler extends EventHandler2 {
	private PushManager manager;

	StateEventHandler(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onEvent(BaseEvent event) {
		SPManager.OnStateListener listener = SPManager.getOnStateListener();
		OnErrorListener errorListener = SPManager.getOnErrorListener();
		switch (event.id) {
		case 5301:
			if (listener != null) {
				listener.onState(event.id, event.message);
			}
			break;
		case 5303:
			if (listener != null) {
				listener.onState(event.id, event.message);
			}
			break;
		case 5304:
			if (listener != null) {
				listener.onState(event.id, event.message);
			}
			break;
		case 5305:
			if (listener != null) {
				listener.onState(event.id, event.message);
			}
			break;
		case 5306:
			// Video is attached only when the push config asks for it and only if it is not
			// already ready; the state listener is told either way, with event.data as text.
			if (manager.pushConfig.hasVideo) {
				synchronized (manager.pushLock) {
					if (!manager.rtmpPusher.isVideoReady()) {
						if (manager.state.isPushing) {
							// Binding while pushing is wrapped in onStop and onStart, so the
							// pusher restarts with the new video source.
							manager.rtmpPusher.onStop();
							manager.rtmpPusher.bindVideo(manager.videoEncoder, manager.videoSource);
							manager.rtmpPusher.onStart();
						} else {
							manager.rtmpPusher.bindVideo(manager.videoEncoder, manager.videoSource);
						}
						manager.state.hasVideo = true;
					}
					// A rotation of 90 or 270 degrees swaps width and height; for example, a
					// 1280x720 source rotated 90 gives a preview 720 wide and 1280 high.
					if (manager.videoSource.rotation == 90 || manager.videoSource.rotation == 270) {
						manager.state.preview_width = manager.videoSource.defaultHeight;
						manager.state.preview_height = manager.videoSource.defaultWidth;
					} else {
						manager.state.preview_height = manager.videoSource.defaultHeight;
						manager.state.preview_width = manager.videoSource.defaultWidth;
					}
				}
			}
			if (listener != null) {
				listener.onState(event.id, String.valueOf(event.data));
			}
			break;

		case 3305:
			// Pushing is stopped before the error is reported.
			PushManager.stopPushStreamIndeed(manager);
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		case 3341:
		case 3342:
			synchronized (manager.pushLock) {
				// 未就绪时直接结束处理，不回调错误
				if (!manager.rtmpPusher.isVideoReady()) {
					break;
				}
				// While pushing, the pusher is restarted around the unbind so that it carries on
				// with no video track.
				if (manager.state.isPushing) {
					manager.rtmpPusher.onStop();
					manager.rtmpPusher.bindVideo(null, null);
					manager.rtmpPusher.onStart();
				} else {
					manager.rtmpPusher.bindVideo(null, null);
				}
				// Records in shared state that the video track is gone.
				manager.state.hasVideo = false;
			}
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		case 3371:
		case 3372:
			synchronized (manager.pushLock) {
				if (!manager.rtmpPusher.isAudioReady()) {
					// As with video, this break leaves the switch and skips the error callback
					// when audio is already unbound.
					break;
				}
				if (manager.state.isPushing) {
					manager.rtmpPusher.onStop();
					manager.rtmpPusher.bindAudio(null, null);
					manager.rtmpPusher.onStart();
				} else {
					manager.rtmpPusher.bindAudio(null, null);
				}
				// Records in shared state that the audio track is gone.
				manager.state.hasAudio = false;
			}
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		default:
			if (errorListener != null) {
				errorListener.onError(event.id, event.message);
			}
			break;
		}
	}
}
