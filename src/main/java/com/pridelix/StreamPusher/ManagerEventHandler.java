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
		// This happens before the authentication check, so it also runs for events that are later
		// dropped.
		UniqueEvent.removeById(event.id);
		// 事件 0、9、10 不经过认证检查
		if ((event.id != 0) && (event.id != 9) && (event.id != 10)) {
			// Any other event is dropped silently when authentication fails.
			if (!manager.authenticate()) return;
		}
		switch (event.id) {
		// Encoders start before the sender, encode and watch chains.
		case 0:
			manager.startEncoders();
			manager.startSenderChain();
			manager.startEncodeChain();
			manager.startWatchChain();
			break;
		case 1:
			manager.getLiveAddr();
			break;
		case 2:
			manager.stopAll();
			break;
		case 3:
			manager.restartEncodeChain();
			break;
		case 4:
			// Ids 4, 5, 7, 11, 12 and 13 need Integer data and 8 needs SPConfig. Any other type
			// throws ClassCastException.
			manager.setPreview((Integer) (event.data));
			break;
		case 5:
			manager.switchAudio((Integer) (event.data));
			break;
		case 6:
			manager.reConnect();
			break;
		case 7:
			manager.onSenderError((Integer) (event.data));
			break;
		case 8:
			manager.setUrl((SPConfig) (event.data));
			break;
		case 9:
			manager.onSenderConnected();
			break;
		case 10:
			manager.onSenderClosed();
			break;
		case 11:
			manager.onVideoEncoderError((Integer) (event.data));
			break;
		case 12:
			manager.onAudioEncoderError((Integer) (event.data));
			break;
		case 13:
			manager.startRecording((Integer) (event.data));
			break;
		case 14:
			manager.stopRecording();
			break;
		// Unknown ids are ignored, but only after they pass the authentication check.
		default:
			break;
		}
	}
}
