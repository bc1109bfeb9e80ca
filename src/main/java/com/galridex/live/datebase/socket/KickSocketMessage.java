/*
 * Handles "KICK" messages, which remove a user from a channel. A kicked current user gets a toast,
 * the channel is stored, and an event is posted; every other client adds a kick notice to the
 * chat.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;
import com.galridex.live.utils.EventUtils;

/**
 * 踢出房间
 */

public class KickSocketMessage implements SocketMessage {

    private RoomChatAdapter mRoomChatAdapter;

    public KickSocketMessage(RoomChatAdapter adapter) {
        mRoomChatAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "KICK";
    }

    @Override
    public void handleMessage(String message) {

        String channelName = JsonUtils.getString(message, "channel");
        String userInfo = JsonUtils.getString(message, "body");
        String operUsername = JsonUtils.getString(message, "username");
        int level = JsonUtils.getInt(message, "level");

        // Without both a channel and a body in the message, nothing happens.
        if (StringUtils.isEmpty(channelName) || StringUtils.isEmpty(userInfo)) {

            return;
        }

        // The body holds the kicked user's id and is compared with the current user's id as text.
        if (StringUtils.isEquals(userInfo, XxSp.getUserInfo().getUserId() + "")) {

            ToastHelper.get().show(R.string.manager_kick_user);

            // The channel is saved before the "kick_channel_user_finish" event is posted.
            XxSp.saveKickChannel(channelName);

            EventUtils.postDefult("kick_channel_user_finish");
        } else {

            // The chat line receives the kicked user's id from the body and the name from
            // "username".
            mRoomChatAdapter.addKickInfo(level, NumberUtils.toInt(userInfo), operUsername);
        }
    }
}
