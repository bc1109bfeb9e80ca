/*
 * Handles "GAG" messages, which mute a user. It shows a toast to the user who is muted and adds a
 * mute notice to the room chat.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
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

        String userInfo = JsonUtils.getString(message, "body");
        long userId = JsonUtils.getLong(message, "userid");
        int level = JsonUtils.getInt(message, "level");

        // An empty body counts as a failed mute: the fail toast is shown and no chat line is
        // added.
        if (StringUtils.isEmpty(userInfo)) {

            ToastHelper.get().show(R.string.manager_setting_channel_slient_fail);
            return;
        }

        // The body is compared with the current user's name, so only the muted user sees the
        // success toast.
        if (StringUtils.isEquals(userInfo, XxSp.getUserInfo().getUserName())) {

            ToastHelper.get().show(GalriDexUtils.stringFormat(R.string.manager_setting_channel_slient_success));
        }

        // Every non-empty GAG message adds the chat line, whether or not the current user is the
        // one muted.
        mRoomChatAdapter.addSlientInfo(level, userId, userInfo);
    }
}
