/*
 * Handles "CCMG" messages, which remove a user's manager role. It shows a toast and, in a master
 * room, clears the static manager flag for the demoted user.
 */
package com.galridex.live.datebase.socket;

import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.StringUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.dialog.UserCardDialogHelper;

/**
 * cancel manager 取消管理
 */

public class CcmgSocketMessage implements SocketMessage {
    @Override
    public String getMessageType() {
        return "CCMG";
    }

    @Override
    public void handleMessage(String message) {


        String userid = JsonUtils.getString(message, "userid");
        String userName = JsonUtils.getString(message, "username");

        // Both fields must be present; otherwise the fail toast is shown and nothing else happens.
        if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(userName)) {

            ToastHelper.get().show(R.string.manager_cancel_fail);
            return;
        }

        // Outside a master room every client sees the success toast. Inside one, only the client
        // whose id equals "userid" reacts.
        if (!UserCardDialogHelper.isMasterRoom) {

            ToastHelper.get().show(R.string.manager_cancel_success);
        } else {

            if (StringUtils.isEquals(userid, XxSp.getUserInfo().getUserId() + "")) {

                ToastHelper.get().show(R.string.manager_channel_manager_setting_fail);

                // This undoes the true value that AdmgSocketMessage or PmgSocketManager can set.
                UserCardDialogHelper.isManager = false;
            }
        }
    }
}
