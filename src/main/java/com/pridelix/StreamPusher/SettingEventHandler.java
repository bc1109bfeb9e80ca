/*
 * Copies setting events into the manager's shared state. Ids 5000 to 5005 each set one field from
 * event.data: pushing, mute, flash, filter, flash support and audio loop. Other ids are ignored.
 */
package com.pridelix.StreamPusher;

import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.EventHandler2;
import com.pridelix.StreamPusher.sdk.SPManager;

/*
 * 根据设置事件更新推流状态
 * 
 */
final class SettingEventHandler extends EventHandler2 {
	private PushManager manager;

	SettingEventHandler(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onEvent(BaseEvent event) {
		switch (event.id) {
		case 5000:
			// event.data must hold a Boolean for these ids and a FilterType for 5003; otherwise
			// the cast throws.
			manager.state.isPushing = (boolean) (event.data);
			break;
		case 5001:
			manager.state.isMute = (boolean) (event.data);
			break;
		case 5002:
			manager.state.isFlashing = (boolean) (event.data);
			break;
		case 5003:
			manager.state.filter = (SPManager.FilterType) (event.data);
			break;
		case 5004:
			manager.state.isSupportFlash = (boolean) (event.data);
			break;
		case 5005:
			manager.state.audioLoopActive = (boolean) (event.data);
			break;
		default:
			break;
		}
	}
}
