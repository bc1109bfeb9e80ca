/*
 * Hands the running ServiceIrc to components that bind to it locally, through getService().
 */
package com.galridex.live.irc;

import android.os.Binder;

import com.galridex.live.ui.service.ServiceIrc;

/**
 * ServiceIrc 的本地 Binder，绑定者通过它拿到 service
 */
public class IrcBinder extends Binder {

	private final ServiceIrc service;

	public IrcBinder(ServiceIrc service) {
		this.service = service;
	}

	public ServiceIrc getService() {
		return service;
	}
}
