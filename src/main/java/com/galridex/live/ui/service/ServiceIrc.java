/*
 * Started and bound service that holds one IRC client and forwards its messages to a
 * ResultReceiver. The start intent supplies the receiver and server settings, and onBind hands out
 * an IrcBinder built around this service. startIrc records the server and runs a StartIrcRunnable
 * on a new thread. stopIrc disconnects and stops the service. dispatchMessage sends each message
 * with code 1001, so the receiver must arrive through onStartCommand before any message is
 * dispatched.
 */
package com.galridex.live.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

import com.galridex.live.irc.mode.IrcMessage;
import com.galridex.live.irc.mode.IrcServer;

import com.galridex.live.irc.IrcBinder;
import com.galridex.live.irc.IrcClient;
import com.galridex.live.irc.LogUtil;

public class ServiceIrc extends Service {

	private static final String logTag = ServiceIrc.class.getSimpleName();

	private final IrcBinder binder = new IrcBinder(this);
	private IrcClient ircClient;
	private IrcServer ircServer = new IrcServer();
	private ResultReceiver resultReceiver;

	private final byte[] lock = new byte[0];

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a sticky restart the system passes a null intent, which keeps the earlier receiver
		// and server.
		if (intent != null) {
			resultReceiver = intent.getParcelableExtra("extra_result_receiver_irc");
			ircServer = intent.getParcelableExtra("extra_irc_server");
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	public synchronized IrcClient getIrcClient() {
		if (ircClient == null) {
			// The client is built once, with whichever server is current at the first call. Later
			// startIrc calls do not replace it.
			ircClient = new IrcClient(this, ircServer);
		}
		return ircClient;
	}

	public void startIrc(IrcServer ServerBeanIrc) {
		ircServer = ServerBeanIrc;
		new Thread(new StartIrcRunnable(this, ServerBeanIrc)).start();
	}

	public void stopIrc() {
		IrcClient ircClient = getIrcClient();
		if (ircClient != null) {
			ircClient.disconnect();
		}
		stopSelf();
	}

	public void dispatchMessage(IrcMessage message) {
		// Serializes sends so that messages from different threads reach the receiver one at a
		// time.
		synchronized (lock) {
			LogUtil.log(logTag + "IrcMessage::", message.toString());
			Bundle resultData = new Bundle();
			resultData.putParcelable("extra_irc_message_changed", message);
			resultReceiver.send(1001, resultData);
		}
	}


	public IrcServer getIrcServer() {
		// This is null when the start intent lacked the server extra. The client's own server is
		// then used, creating the client if needed.
		if (ircServer == null) {
			ircServer = getIrcClient().getServer();
		}
		return ircServer;
	}

}
