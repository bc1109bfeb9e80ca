/*
 * Keeps one IRC connection for ServiceIrc and reads it line by line on the calling thread until
 * the stream ends or fails. It first sends PASS (when a password is set), NICK and USER. On the
 * 001 reply it marks the server connected and joins its channel. It answers PING, and passes each
 * PRIVMSG to ServiceIrc.dispatchMessage as an IrcMessage. The socket and writer are shared with
 * other threads through the object's lock, so disconnect() can close the socket and end the
 * blocking read from outside.
 */
package com.galridex.live.irc;

import android.text.TextUtils;

import com.galridex.live.datebase.XxSp;
import com.galridex.live.irc.mode.IrcMessage;
import com.galridex.live.irc.mode.IrcServer;
import com.galridex.live.ui.service.ServiceIrc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * IRC 客户端：连接 IrcServer，登录（NICK/USER）后加入频道，回应 PING，
 * 收到的 PRIVMSG 转成 IrcMessage 交给 ServiceIrc 分发
 */
public class IrcClient {

	private static final String logTag = IrcClient.class.getSimpleName();

	private final ServiceIrc service;
	/**
	 * Not final because connect() swaps in a non-null server passed to it.
	 */
	private IrcServer server;
	private Socket socket;
	private BufferedWriter writer;

	public IrcClient(ServiceIrc service, IrcServer server) {
		this.service = service;
		this.server = server;
	}

	public IrcServer getServer() {
		return server;
	}

	/**
	 * 连接并一直读取服务器的消息，直到断开；在调用者的线程里阻塞
	 */
	public void connect(IrcServer ircServer) {
		if (ircServer != null) {
			server = ircServer;
		}
		try {
			Socket s = new Socket(server.getServerHost(), server.getServerPort());
			// Socket and writer are published under the same lock that send() and disconnect()
			// take, so another thread never sees one without the other.
			synchronized (this) {
				socket = s;
				writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			if (!TextUtils.isEmpty(server.getServerPassword())) {
				send("PASS " + server.getServerPassword());
			}
			// 昵称用登录用户的用户名
			String nick = XxSp.isLogin() ? XxSp.getUserInfo().getUserName() : "guest";
			send("NICK " + nick);
			send("USER " + nick + " 0 * :" + nick);
			String line;
			// Ends when the server closes the stream (null) or when disconnect() closes the socket
			// from another thread, which makes readLine throw.
			while ((line = reader.readLine()) != null) {
				handleLine(line);
			}
		} catch (IOException e) {
			LogUtil.log(logTag, "connect::" + e.getMessage());
		} finally {
			// Runs on every exit path; the trailing disconnect() is a no-op if the socket was
			// already cleared.
			server.setConnected(false);
			disconnect();
		}
	}

	/**
	 * 一行消息：[:prefix] command params [:trailing]
	 */
	private void handleLine(String line) throws IOException {
		LogUtil.log(logTag, line);
		// Example ":nick!u@h PRIVMSG #room :hi there" gives prefix "nick!u@h", trailing "hi there"
		// and params ["PRIVMSG", "#room"].
		String prefix = "";
		String rest = line;
		if (rest.startsWith(":")) {
			int i = rest.indexOf(' ');
			if (i < 0) {
				// A line that is only a prefix has no command and is dropped.
				return;
			}
			prefix = rest.substring(1, i);
			rest = rest.substring(i + 1);
		}
		String trailing = "";
		// Only the first " :" splits off the trailing part, so a colon inside the trailing text is
		// kept.
		int t = rest.indexOf(" :");
		if (t >= 0) {
			trailing = rest.substring(t + 2);
			rest = rest.substring(0, t);
		}
		String[] params = rest.split(" ");
		String command = params[0];
		// "PING srv" yields "PONG srv"; "PING :abc" leaves rest "PING", so the reply is "PONG
		// :abc".
		if ("PING".equals(command)) {
			// PONG 带回 PING 的参数
			send("PONG" + rest.substring(4) + (t >= 0 ? " :" + trailing : ""));
		} else if ("001".equals(command)) {
			// 登录成功，加入频道
			server.setConnected(true);
			if (!TextUtils.isEmpty(server.getChannel())) {
				send("JOIN " + server.getChannel());
			}
		} else if ("PRIVMSG".equals(command) && params.length > 1) {
			// The nick is the prefix up to '!'; a prefix without '!' is used whole.
			int n = prefix.indexOf('!');
			String userName = n < 0 ? prefix : prefix.substring(0, n);
			IrcMessage message = new IrcMessage();
			message.setChannel(params[1]);
			message.setUserName(userName);
			message.setUserDisplayName(userName);
			message.setMessage(trailing);
			service.dispatchMessage(message);
		}
	}

	private synchronized void send(String line) throws IOException {
		// Writes after disconnect() are silently dropped.
		if (writer == null) {
			return;
		}
		writer.write(line + "\r\n");
		writer.flush();
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				LogUtil.log(logTag, "disconnect::" + e.getMessage());
			}
			socket = null;
			writer = null;
		}
	}
}
