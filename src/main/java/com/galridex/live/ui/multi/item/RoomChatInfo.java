/*
 * Holds one user chat line for the room chat list, copied field by field from a RoomMessageInfo
 * and drawn by RoomChatProvider.
 */
package com.galridex.live.ui.multi.item;

import com.fast.library.adapter.multi.MultiItem;
import com.galridex.live.pojo.RoomMessageInfo;

/**
 * RoomChatAdapter 聊天数据
 */
public class RoomChatInfo implements MultiItem {
    public int userId;
    public String userName;
    public String content;
    public String icon;
    public int level;
    public int income;
    public int arich;
    /**
     * Makes RoomChatProvider show the manager badge, unless the sender is the host.
     */
    public boolean manager;

    /**
     * Returns null for a null message; RoomChatAdapter.addChatMessage ignores that null.
     */
    public static RoomChatInfo create(RoomMessageInfo messageInfo) {
        if (messageInfo != null) {
            RoomChatInfo messageItem = new RoomChatInfo();
            messageItem.userId = messageInfo.getUserId();
            messageItem.userName = messageInfo.getUserName();
            messageItem.content = messageInfo.getBody();
            messageItem.income = messageInfo.getIncome();
            messageItem.level = messageInfo.getLevel();
            messageItem.arich = messageInfo.getArich();
            messageItem.manager = messageInfo.isManager();
            messageItem.icon = messageInfo.getIcon();
            return messageItem;
        }
        return null;
    }
}
