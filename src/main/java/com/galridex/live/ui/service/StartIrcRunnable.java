/*
 * Runs the blocking IRC connect on whichever thread executes it, passing a server that replaces
 * the client's current one when not null.
 */
package com.galridex.live.ui.service;

import com.galridex.live.irc.mode.IrcServer;

/**
 * 在子线程里连接 IRC 服务器，连接期间一直阻塞在读取上
 */
public class StartIrcRunnable implements Runnable {

	private final ServiceIrc service;
	private final IrcServer server;

	public StartIrcRunnable(ServiceIrc service, IrcServer server) {
		this.service = service;
		this.server = server;
	}

	@Override
	public void run() {
		// Returns only when the connection ends.
		service.getIrcClient().connect(server);
	}
}
