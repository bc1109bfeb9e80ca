/*
 * Handles "ADMG" messages that name a user who has been made room manager. It reads userid,
 * username and level from the message JSON, shows a toast, and adds a manager notice to the room
 * chat through the adapter passed to the constructor.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * 加管理
 */

public class AdmgSocketMessage implements SocketMessage {

    private RoomChatAdapter mAdapter;

    public AdmgSocketMessage(RoomChatAdapter adapter) {

        mAdapter = adapter;
    }

    @Override
    public String getMessageType() {
        return "ADMG";
    }

    @Override
    public void handleMessage(String message) {

        String userid = JsonUtils.getString(message, "userid");
        String userName = JsonUtils.getString(message, "username");
        int level = JsonUtils.getInt(message, "level");

        // Messages with an empty userid are dropped: no toast is shown and no chat line is added.
        if (!StringUtils.isEmpty(userid)) {

            if (!UserCardDialogHelper.isMasterRoom) {

                ToastHelper.get().show(R.string.setting_success);
            } else {

                // Appending "" turns the numeric id into text so it can be compared with the JSON
                // string, e.g. id 1024 becomes "1024". Only the promoted user sees this toast, and
                // only for that user is the static isManager flag set.
                if (StringUtils.isEquals(userid, XxSp.getUserInfo().getUserId() + "")) {

                    ToastHelper.get().show(R.string.manager_channel_manager_setting_success);
                    UserCardDialogHelper.isManager = true;
                }
            }

            // The chat line is added in both room modes, with the userid string converted to an
            // int for the adapter.
            mAdapter.addManagerInfo(level, NumberUtils.toInt(userid), userName);
        }
    }
}
