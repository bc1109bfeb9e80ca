package com.galridex.live.datebase.socket;

import com.fast.library.ui.e_2;
import com.fast.library.utils.h;
import com.fast.library.utils.m;
import com.fast.library.utils.r;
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

        String channelName = h.d(message, "channel");
        String userInfo = h.d(message, "body");
        String operUsername = h.d(message, "username");
        int level = h.e(message, "level");

        // Without both channel and body nothing is done, not even a chat line.
        if (r.a(channelName) || r.a(userInfo)) {

            return;
        }

        // The body holds the kicked user's id. When it is the current user, a toast is shown
        // instead of a chat line.
        if (r.a(userInfo, XxSp.getUserInfo().getUserId() + "")) {

            e_2.a().a(R.string.manager_kick_user);

            // The channel is stored before the event is posted, so it is already saved when the
            // event goes out.
            XxSp.saveKickChannel(channelName);

            EventUtils.postDefult("kick_channel_user_finish");
        } else {

            // Other users only see a chat line naming the operator from the username field.
            mRoomChatAdapter.addKickInfo(level, m.a(userInfo), operUsername);
        }
    }
}
