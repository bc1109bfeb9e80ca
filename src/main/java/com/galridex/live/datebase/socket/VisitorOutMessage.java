/*
 * Handles "COUT" messages, which report that a visitor has left. The visitor is removed by name
 * from the shared online map and the online-person list is refreshed.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.utils.JsonUtils;
import com.galridex.live.datebase.config.XxDebug;
import com.galridex.live.pojo.VisitorBean;
import com.galridex.live.ui.adapter.OnlinePersonAdapter;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户离开
 */

public class VisitorOutMessage implements SocketMessage {

    private ConcurrentHashMap<VisitorBean, VisitorBean> onLineVistor;
    private OnlinePersonAdapter onlinePersonAdapter;
    private boolean hasMy;
    private RoomChatAdapter roomChatAdapter;

    public VisitorOutMessage(ConcurrentHashMap<VisitorBean, VisitorBean> onLineVistor, OnlinePersonAdapter onlinePersonAdapter, RoomChatAdapter adapter, boolean hasMy) {
        this.onLineVistor = onLineVistor;
        this.onlinePersonAdapter = onlinePersonAdapter;
        this.hasMy = hasMy;
        this.roomChatAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "COUT";
    }

    @Override
    public void handleMessage(String message) {

        // Only the username is read, and it serves both as the name in the log and as the key for
        // removal.
        String addMessage = JsonUtils.getString(message, "username");

        // The debug line is added only when room logging is on and a chat adapter exists.
        if (XxDebug.isOpenRoomLog() && roomChatAdapter != null) {

            roomChatAdapter.addLog(addMessage + "离开");
        }

        VisitorBean.remove(onLineVistor, addMessage);
        // The list is refreshed after every COUT message, with the remaining visitors sorted by
        // VisitorBean.sort.
        onlinePersonAdapter.refresh(VisitorBean.sort(onLineVistor), hasMy);
    }
}
