package com.galridex.live.datebase.socket;

import com.fast.library.ui.e_2;
import com.fast.library.utils.h;
import com.fast.library.utils.r;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;
import com.galridex.live.utils.GalriDexUtils;

/**
 * 禁言
 */

public class GagSocketMessage implements SocketMessage {

    private RoomChatAdapter mRoomChatAdapter;

    public GagSocketMessage(RoomChatAdapter adapter) {
        mRoomChatAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "GAG";
    }

    @Override
    public void handleMessage(String message) {

        // The body holds the muted user's name, which is compared below with the current user's
        // name.
        String userInfo = h.d(message, "body");
        long userId = h.g(message, "userid");
        int level = h.e(message, "level");

        // A failing body ends handling with a failure toast, so no silence line is added to the
        // chat.
        if (r.a(userInfo)) {

            e_2.a().a(R.string.manager_setting_channel_slient_fail);
            return;
        }

        // Only the muted user gets the success toast, but the chat line below is added for
        // everyone.
        if (r.a(userInfo, XxSp.getUserInfo().getUserName())) {

            e_2.a().a(GalriDexUtils.stringFormat(R.string.manager_setting_channel_slient_success));
        }

        mRoomChatAdapter.addSlientInfo(level, userId, userInfo);
    }
}
