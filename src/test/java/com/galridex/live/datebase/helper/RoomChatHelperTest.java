package com.galridex.live.datebase.helper;

import android.os.Bundle;
import android.os.Parcel;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.JobTestBase;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.socket.SocketMessage;
import com.galridex.live.datebase.socket.SocketType;
import com.galridex.live.ui.activity.ActivityBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The room socket through RoomChatHelper: the host's way in (socket-info call), chat, combo gifts, mutes, the end of a live. */
public class RoomChatHelperTest extends JobTestBase {

    @Test
    public void roomSocketRelaysChatAndGiftsMutesAndEndsTheLive() {
        login("13800000001");
        ActivityBase screen = (ActivityBase) openApp();
        String hostUrl = socketUrl("10001");
        XxSp.loginOut();
        login("13800000003");
        String viewerUrl = socketUrl("10001");
        // 连接参数可以放进 Bundle 交给别的页面
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", JsonUtils.fromJson("{url:'" + viewerUrl + "'}", RoomChatHelper.WebSocketInfo.class));
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(RoomChatHelper.WebSocketInfo.class.getClassLoader());
        assertEquals(viewerUrl, read.<RoomChatHelper.WebSocketInfo>getParcelable("info").getUrl());

        List<String> host = new ArrayList<>();
        List<String> viewer = new ArrayList<>();
        RoomChatHelper hostChat = new RoomChatHelper();
        hostChat.connect(screen, hostUrl, frames(host, "CONNECT", "BD", "GIFT"));
        RoomChatHelper viewerChat = new RoomChatHelper();
        viewerChat.connect(screen, viewerUrl, frames(viewer, "CONNECT", "GAG", "EP"));
        waitUntil("both in the room", () -> host.contains("CONNECT") && viewer.contains("CONNECT"));

        viewerChat.sendChatMessage("你好");
        waitUntil("chat reaches the host", () -> host.contains("BD 你好"));
        // 引号和反斜杠原样送到
        viewerChat.sendChatMessage("在 C:\\new 里");
        waitUntil("backslash kept", () -> host.contains("BD 在 C:\\new 里"));
        viewerChat.sendChatMessage("Tom's");
        waitUntil("quote kept", () -> host.contains("BD Tom's"));
        // 连击礼物发的是累计数，只收差价
        int money = server.state().userById(10003).money;
        viewerChat.sendGiftMessage(10001, 1, 1, false);
        viewerChat.sendGiftMessage(10001, 1, 3, true);
        waitUntil("combo ends", () -> host.contains("GIFT 10001#1#3"));
        assertEquals(money - 3, server.state().userById(10003).money);

        hostChat.setChannelSlient(true, "10003");
        waitUntil("muted", () -> viewer.contains("GAG 观众小王"));
        viewerChat.sendChatMessage("还能说吗");
        waitUntil("refused", () -> "你已被禁言".equals(lastToast()));

        int income = server.state().channel("10001").session.income;
        server.endLive("10001");
        waitUntil("live ends", () -> viewer.stream().anyMatch(f -> f.startsWith("EP ") && JsonUtils.getInt(f.substring(3), "income") == income));
        hostChat.disconnect();
        viewerChat.disconnect();
    }

    /** The frames of the given types as the room's handlers get them: "TYPE body". */
    private static SocketType frames(List<String> into, String... types) {
        SocketType socketType = new SocketType();
        for (final String type : types) {
            socketType.put(new SocketMessage() {
                @Override
                public String getMessageType() {
                    return type;
                }

                @Override
                public void handleMessage(String message) {
                    into.add(message == null ? type : type + " " + JsonUtils.getString(message, "body"));
                }
            });
        }
        return socketType;
    }

    private static String socketUrl(String room) {
        String[] url = new String[1];
        RoomChatHelper.getWebSocketUrl(room, new XLoadListener<RoomChatHelper.WebSocketInfo>() {
            @Override
            public void onSucc(RoomChatHelper.WebSocketInfo info) {
                url[0] = info.getUrl();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitUntil("socket url", () -> url[0] != null);
        return url[0];
    }
}
