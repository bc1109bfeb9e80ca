package com.galridex.live.datebase.socket;

import com.fast.library.ui.e_2;
import com.fast.library.utils.h;
import com.fast.library.utils.m;
import com.fast.library.utils.r;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.multi.adapter.RoomChatAdapter;

/**
 * 加管理
 */

public class AdmgSocketMessage implements SocketMessage {

    /**
     * The manager line added to the chat goes through this adapter.
     */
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

        String userid = h.d(message, "userid");
        String userName = h.d(message, "username");
        int level = h.e(message, "level");

        if (!r.a(userid)) {

            // Outside a master room, any grant gets a generic success toast. Inside one, only a
            // grant to the current user shows a toast and sets isManager.
            if (!UserCardDialogHelper.isMasterRoom) {

                e_2.a().a(R.string.setting_success);
            } else {

                if (r.a(userid, XxSp.getUserInfo().getUserId() + "")) {

                    e_2.a().a(R.string.manager_channel_manager_setting_success);
                    UserCardDialogHelper.isManager = true;
                }
            }

            // The manager line is added for every message that passes the userid check, whatever
            // the room type.
            mAdapter.addManagerInfo(level, m.a(userid), userName);
        }
    }
}
