/*
 * Handles "CCGAG" messages, which lift a user's mute. The message gives the affected user in
 * "body" and a name in "username", and the only effect is a toast.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;

/**
 * 取消禁言
 */

public class CcgagSocketMessage implements SocketMessage {
    @Override
    public String getMessageType() {
        return "CCGAG";
    }

    @Override
    public void handleMessage(String message) {

        String userid = JsonUtils.getString(message, "body");
        String userName = JsonUtils.getString(message, "username");

        // If either field is empty, the fail toast is shown and the handler returns.
        if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(userName)) {

            ToastHelper.get().show(R.string.follows_cancel_fail);
            return;
        }

        // The current user's name is compared with "username" first. Only when they differ is
        // "body" compared with that same name for the second toast, and if neither matches nothing
        // is shown.
        if (StringUtils.isEquals(userName, XxSp.getUserInfo().getUserName() + "")) {

            ToastHelper.get().show(R.string.follows_cancel_success);
        } else {

            if (StringUtils.isEquals(userid, XxSp.getUserInfo().getUserName() + "")) {

                ToastHelper.get().show(R.string.manager_del_channel_slient);
            }
        }
    }
}
