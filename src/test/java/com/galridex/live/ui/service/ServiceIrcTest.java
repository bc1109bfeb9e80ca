/*
 * Drives `ServiceIrc` against a loopback `ServerSocket` that plays the IRC server. The test builds
 * an `IrcServer` from JSON with the socket's port and channel "#10001" and puts it in the start
 * intent with a `ResultReceiverIrc`; the service is then created, started and bound, and
 * `startIrc` makes it connect. The test reads NICK and USER, sends PING and the 001 welcome, and
 * expects PONG and then JOIN. It sends a PRIVMSG and waits for the receiver to hand it over.
 * `stopIrc` must close the connection and stop the service itself.
 */
package com.galridex.live.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galridex.live.JobTestBase;
import com.galridex.live.irc.IrcBinder;
import com.galridex.live.irc.mode.IrcMessage;
import com.galridex.live.irc.mode.IrcServer;
import com.galridex.live.ui.receiver.ResultReceiverIrc;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old IRC chat service (nothing starts it now): started and bound, it joins the channel, answers PING and hands each message to its receiver; stopping it leaves the server. */
public class ServiceIrcTest extends JobTestBase {

    @Test
    public void joinsChannelDeliversMessagesAndStops() throws Exception {
        login("13800000003");
        // Port 0 lets the system choose a free port, and the backlog of 1 is enough for the single
        // client. Try-with-resources closes the socket at the end.
        try (ServerSocket irc = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            IrcServer ircServer = new Gson().fromJson("{\"serverHost\":\"127.0.0.1\",\"serverPort\":" + irc.getLocalPort()
                    + ",\"channel\":\"#10001\"}", IrcServer.class);
            List<IrcMessage> received = new ArrayList<>();
            // The callback is posted to the main looper, so `received` fills only while that
            // looper runs, during the later wait.
            ResultReceiverIrc receiver = new ResultReceiverIrc(new Handler(Looper.getMainLooper()));
            receiver.setCallback(new ResultReceiverIrc.ResultCallback() {
                @Override
                public void onResult(int resultCode, Bundle resultData) {
                    assertEquals(1001, resultCode);
                    received.add((IrcMessage) resultData.getParcelable("extra_irc_message_changed"));
                }
            });
            // The service reads both the receiver and the server settings from these extras.
            Intent intent = new Intent().putExtra("extra_result_receiver_irc", receiver).putExtra("extra_irc_server", ircServer);
            ServiceController<ServiceIrc> controller = Robolectric.buildService(ServiceIrc.class, intent).create().startCommand(0, 1);
            ServiceIrc service = ((IrcBinder) controller.get().onBind(intent)).getService();
            // `getIrcServer` hands back the settings read from the start intent, so the connection
            // goes to the loopback port.
            service.startIrc(service.getIrcServer());

            Socket client = irc.accept();
            // With a 15-second read timeout, a client that never writes fails the test instead of
            // hanging it.
            client.setSoTimeout(15000);
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            assertEquals("NICK 观众小王", in.readLine());
            assertTrue(in.readLine().startsWith("USER 观众小王 "));
            // PING and the 001 welcome go out in one write. The order of the asserts below
            // requires the PONG before the JOIN.
            out.write("PING :irc.test\r\n:irc.test 001 观众小王 :Welcome\r\n");
            out.flush();
            assertEquals("PONG :irc.test", in.readLine());
            assertEquals("JOIN #10001", in.readLine());
            // The prefix names the sender 富豪老李; the text after the second colon is the message
            // body that the receiver must get.
            out.write(":富豪老李!li@host PRIVMSG #10001 :主播好\r\n");
            out.flush();
            waitUntil("message handed to the receiver", () -> received.size() == 1);
            assertEquals("主播好", received.get(0).getMessage());
            assertEquals("#10001", received.get(0).getChannel());

            service.stopIrc();
            // `readLine` returns null at end of stream, which here means the service closed its
            // socket.
            assertNull("left the server", in.readLine());
            assertTrue(shadowOf(service).isStoppedBySelf());
            // Ends the service lifecycle; the socket itself is closed when the try block exits.
            controller.destroy();
        }
    }
}
