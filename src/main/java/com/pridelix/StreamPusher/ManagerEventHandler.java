/*
 * Dispatches request events to PushManager operations by id, on whichever thread delivers the
 * event. Each event is first removed from UniqueEvent by its id. Except for ids 0, 9 and 10, an
 * event is then dropped unless the manager authenticates. The remaining ids map to the static
 * Indeed methods or to the recording calls, with event.data cast to Integer or SPConfig as each
 * case needs.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.event.UniqueEvent;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.utils.ALog;

/*
 * 将请求事件分发给 PushManager
 * 
 */
final class ManagerEventHandler extends EventHandler2 {
	private PushManager manager;

	ManagerEventHandler(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onEvent(BaseEvent event) {
		ALog.d("Manager", "event id = " + event.id + ", " + Thread.currentThread());
		UniqueEvent.removeById(event.id);
		// 事件 0、9、10 不经过认证检查
		if ((event.id != 0) && (event.id != 9) && (event.id != 10)) {
			if (!manager.authenticate()) return;
		}
		switch (event.id) {
		// The video source comes first, then the encoders, then the pusher that binds them.
		case 0:
			PushManager.initVideoSource(manager);
			PushManager.initVideoEncoder(manager);
			PushManager.initAudioEncoder(manager);
			PushManager.initRtmpPusher(manager);
			break;
		case 1:
			PushManager.stopPushStreamIndeed(manager);
			break;
		case 2:
			PushManager.startPushStreamIndeed(manager);
			break;
		case 3:
			PushManager.flipCameraIndeed(manager);
			break;
		case 4:
			// event.data must be an Integer here and in cases 5, 7, 11, 12 and 13; any other type
			// makes the cast throw ClassCastException.
			PushManager.muteMicIndeed(manager, (Integer) (event.data));
			break;
		case 5:
			PushManager.flashCameraIndeed(manager, (Integer) (event.data));
			break;
		case 6:
			PushManager.switchCameraIndeed(manager);
			break;
		case 7:
			PushManager.switchFilterIndeed(manager, (Integer) (event.data));
			break;
		case 8:
			// Case 8 expects an SPConfig in event.data.
			PushManager.changeConfigIndeed(manager, (SPConfig) (event.data));
			break;
		case 9:
			PushManager.onResumeIndeed(manager);
			break;
		case 10:
			PushManager.onPauseIndeed(manager);
			break;
		case 11:
			PushManager.setManualFocusIndeed(manager, (Integer) (event.data));
			break;
		case 12:
			PushManager.switchAudioLoopIndeed(manager, (Integer) (event.data));
			break;
		case 13:
			manager.startRecording((Integer) (event.data));
			break;
		case 14:
			manager.stopRecording();
			break;
		// Unknown ids are ignored, but only after the authentication check has already run.
		default:
			break;
		}
	}
}
